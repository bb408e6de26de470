/*
 * Draws a glowing freehand stroke. begin and extend build one smoothed Path from the touch points,
 * and flush paints it twice before clearing it: first with a wide blurred paint carrying the
 * chosen color, then with a narrow white core on top. drawPreview paints the same two layers
 * without clearing, so the stroke in progress can be shown. The two paints share alpha but differ
 * in width and color, and setWidth and setColor keep them in step.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.util.Map;

public class BlurLineBrush extends BaseBrush {

    private Path path =new Path();
    private Path secondPath=new Path();

    private float lastX;
    private float lastY;

    /**
     * Halo paint that takes the user color and a blur mask, while the inherited paint stays as the
     * sharp core.
     */
    private Paint blurPaint;


    public BlurLineBrush(){
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);

        paint.setXfermode(null);

        blurPaint=new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setDither(true);

        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setAlpha(255);

        blurPaint.setXfermode(null);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        blurPaint.setAlpha(alpha);
    }

    @Override
    public void setWidth(float width) {
        this.width=width;
        paint.setStrokeWidth(width);
        // The halo is three times the core width and blurred by the same amount; e.g. width 4
        // gives a 12 px stroke with a 12 px blur radius. The mask filter is rebuilt on each call
        // so it tracks the width.
        blurPaint.setStrokeWidth(width*3);
        blurPaint.setMaskFilter(new BlurMaskFilter(width*3, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void setColor(int color) {
        // The core is forced back to white whatever color is passed, so only the halo carries the
        // color.
        this.paint.setColor(Color.WHITE);
        this.blurPaint.setColor(color);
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

        // Moves of 5 px or more on either axis are curved and smaller ones are joined straight;
        // e.g. a move from (0,0) to (8,2) adds a quad with control (0,0) ending at the midpoint
        // (4,1).
        if(dx>=5||dy>=5){
            path.quadTo(this.lastX, this.lastY, (this.lastX + x)/2, (this.lastY + y)/ 2);
            this.lastX=x;
            this.lastY=y;
        }else{
            path.lineTo(x, y);
            this.lastX=x;
            this.lastY=y;
        }
        // With random color on, the halo color changes on each point. The whole path is drawn with
        // one paint, so the last color set tints the full stroke.
        if(randomColor){
            blurPaint.setColor(Palette.skipColor());
        }

    }



    @Override
    public void flush(Canvas canvas) {

        // The halo is drawn first so the white core lands on top of it.
        canvas.drawPath(path,blurPaint);
        canvas.drawPath(path, paint);
        path.reset();
        secondPath.reset();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        canvas.drawPath(path,blurPaint);
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyParams(Map<StyleRegistry.Style, Object> params) {

    }

    @Override
    public void updateParams(Map<StyleRegistry.Style, Object> params) {

    }
}
