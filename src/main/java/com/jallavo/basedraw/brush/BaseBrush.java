/*
 * Abstract base that holds one shared Paint plus width, color, alpha and random-color settings for
 * concrete brushes to read. Each setter stores its value and copies it into the paint. setPattern,
 * plot and setBitmaps are empty, so subclasses override only what they need.
 */
package com.jallavo.basedraw.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseBrush implements Brush{
    protected Paint paint = new Paint();
    protected boolean randomColor = false;
    protected int alpha;
    protected float width;
    protected int color;

    /**
     * Besides alpha, this also turns on anti-aliasing and round joins and caps. A subclass that
     * keeps this method gets those settings on its first setAlpha call.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setWidth(float w) {
        width = w;
        paint.setStrokeWidth(w);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public void setRandomColor(boolean randomColor) {
        this.randomColor = randomColor;
    }

    @Override
    public void setPattern(int... n) {

    }

    @Override
    public void plot(Canvas canvas, float x, float y) {

    }

    public void setBitmaps(Bitmap[] bitmaps, Bitmap[] bitmaps2) {

    }
}
