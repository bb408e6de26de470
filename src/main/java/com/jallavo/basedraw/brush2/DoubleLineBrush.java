/*
 * Draws a two-tone stroke: a main path in the chosen color and a copy shifted down and right by an
 * offset, stroked wider and darker so it reads as a shadow underneath. begin starts both paths at
 * the touch point, and extend appends a midpoint-smoothed quad to each. flush draws the shifted
 * copy first and the main path over it, then clears both. setWidth and setColor derive the offset
 * and the dark paint's width and color, so they should be called before a stroke starts.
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

public class DoubleLineBrush extends BaseBrush {

    private Path mainPath=new Path();
    private Path offsetPath=new Path();
    private Path mirrorPath=new Path();
    private Path mirrorOffsetPath=new Path();

    private float lastX;
    private float lastY;

    private float offsetX;
    private float offsetY;
    /**
     * Shift applied to both axes of the shadow path, set to width minus 4 in setWidth; e.g. width
     * 10 gives a 6 px shift. Widths under 4 make it negative, which moves the copy up and left.
     */
    private float offset;

    /**
     * Shadow paint at 1.4 times the main width, with the same hue and saturation and 40% of the
     * brightness.
     */
    private Paint darkPaint =new Paint();
    private int pointCount;

    public DoubleLineBrush(){
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAlpha(255);
        this.paint.setShadowLayer(0.0f,0.0f,0.0f,0);

        darkPaint.setAntiAlias(true);
        darkPaint.setDither(true);
        darkPaint.setFilterBitmap(true);
        darkPaint.setStyle(Paint.Style.STROKE);
        darkPaint.setStrokeJoin(Paint.Join.MITER);
        darkPaint.setStrokeCap(Paint.Cap.ROUND);
        darkPaint.setAlpha(255);
        darkPaint.setShadowLayer(0.0f,0.0f,0.0f,0);
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        this.mainPath.moveTo(x,y);
        offsetPath.moveTo(offset+x,offset+y);
        mirrorPath.moveTo(width-x,y);
        mirrorOffsetPath.moveTo(width-x-offset,offset+y);
        this.lastX=x;
        this.lastY=y;
        // Tracks the previous shadow point separately; it is always the last touch point plus the
        // offset.
        offsetX=offset+x;
        offsetY=offset+y;
    }

    @Override
    public void extend(Canvas canvas, float x, float y) {

        // Each point adds a quad whose control is the previous point and whose end is the midpoint
        // to the new one, so the curve passes through midpoints and stays smooth. Unlike the other
        // line brushes, there is no distance threshold here.
        this.mainPath.quadTo(this.lastX, this.lastY, (this.lastX + x)/2, (this.lastY + y)/ 2);
        offsetPath.quadTo(offsetX, offsetY, (offsetX+ x + offset)/ 2.001f, (offsetY+ y +offset)/ 2.001f);
        this.lastX=x;
        this.lastY=y;
        offsetX=x + offset;
        offsetY=y + offset;
        this.pointCount++;

        //更新颜色
        if(randomColor){
            // Random mode recolors both paints together so the shadow stays a darker shade of the
            // new main color.
            int newColor= Palette.skipColor();
            this.paint.setColor(newColor);
            float hsv[]=new float[3];
            Color.colorToHSV(newColor,hsv);
            // Scaling V by 0.4 darkens the color without changing its hue; e.g. a V of 1.0 becomes
            // 0.4.
            hsv[2]*=0.4f;
            this.darkPaint.setColor(Color.HSVToColor(hsv));
        }

    }

    @Override
    public void flush(Canvas canvas) {
        pointCount=0;
        // The shadow is drawn first so the main stroke covers it where they overlap.
        canvas.drawPath(offsetPath, darkPaint);
        canvas.drawPath(this.mainPath, this.paint);

        mainPath.reset();
        offsetPath.reset();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        canvas.drawPath(offsetPath, darkPaint);
        canvas.drawPath(this.mainPath, this.paint);

    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha=alpha;
        this.paint.setAlpha(alpha);
        this.darkPaint.setAlpha(alpha);
    }

    @Override
    public void setWidth(float width) {
        this.width=width;
        this.paint.setStrokeWidth(width);
        this.darkPaint.setStrokeWidth(width*1.4f);
        this.offset=width-4;

    }

    @Override
    public void setColor(int color) {

        this.color=color;
        this.paint.setColor(this.color);
        float hsv[]=new float[3];
        Color.colorToHSV(this.color,hsv);
        hsv[2]*=0.4f;
        this.darkPaint.setColor(Color.HSVToColor(hsv));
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
    public void setBitmaps(Bitmap[] bitmaps, Bitmap[] bitmaps2) {
        super.setBitmaps(bitmaps, bitmaps2);
    }

    @Override
    public void plot(Canvas canvas, float x, float y) {
        super.plot(canvas, x, y);
    }

    @Override
    public void applyParams(Map<StyleRegistry.Style, Object> params) {

    }

    @Override
    public void updateParams(Map<StyleRegistry.Style, Object> params) {

    }
}
