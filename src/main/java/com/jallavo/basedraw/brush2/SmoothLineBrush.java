/*
 * Draws a single-color freehand stroke. begin opens a Path at the touch point, and extend appends
 * to it. flush strokes the path with the inherited paint and clears it, while drawPreview strokes
 * it without clearing so the unfinished stroke can be shown. Width, color and alpha go through the
 * base class setters.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.util.Map;

public class SmoothLineBrush extends BaseBrush {

    private Path path =new Path();

    private float lastX;
    private float lastY;

    public SmoothLineBrush(){
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);

        paint.setXfermode(null);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

    @Override
    public void setPattern(int... pattern) {
        super.setPattern(pattern);
    }

    @Override
    public void setRandomColor(boolean randomColor) {
        super.setRandomColor(randomColor);
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps, Bitmap[] altBitmaps) {
        super.setBitmaps(bitmaps, altBitmaps);
    }

    @Override
    public void plot(Canvas canvas, float x, float y) {
        super.plot(canvas, x, y);
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        path.moveTo(x,y);
        this.lastX=x;
        this.lastY=y;
    }

    @Override
    public void extend(Canvas canvas, float x, float y) {
        float dx= Math.abs(x-lastX);
        float dy= Math.abs(y-lastY);

        // Moves of 5 px or more on either axis add a quad with the previous point as control and
        // the midpoint as end; smaller moves add a straight segment. For example, last point (0,0)
        // and new point (10,4) end the curve at (5,2). Both branches store the raw touch point,
        // which becomes the next curve's control.
        if(dx>=5||dy>=5){
            path.quadTo(this.lastX, this.lastY, (this.lastX + x)/2, (this.lastY + y)/ 2);
            this.lastX=x;
            this.lastY=y;
        }else{
            path.lineTo(x, y);
            this.lastX=x;
            this.lastY=y;
        }
        // The path is drawn with one paint, so in random mode the color set last applies to the
        // whole stroke.
        if(randomColor){
            paint.setColor(Palette.nextColor());
        }


    }

    @Override
    public void applyParams(Map<StyleRegistry.Style, Object> params) {

    }

    @Override
    public void updateParams(Map<StyleRegistry.Style, Object> params) {

    }

    @Override
    public void flush(Canvas canvas) {
        canvas.drawPath(path,paint);
        // The path is reset after drawing so the next begin starts a fresh one.
        path.reset();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        canvas.drawPath(path,paint);
    }
}
