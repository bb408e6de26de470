/*
 * Draws each stroke as one smoothed path with FILL_AND_STROKE, so the region the path encloses is
 * filled as well as outlined. begin anchors the path, extend appends quad curves, drawPreview
 * shows the stroke in progress, and flush draws it and clears it.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

/**
 * 填充线条画笔。
 * 以 FILL_AND_STROKE 样式绘制平滑路径。
 */
public class FillLineBrush extends BaseBrush {
    private float lastX;
    private float lastY;
    private Path path = new Path();

    public FillLineBrush() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);
        // Filling closes the open path implicitly, so a curved stroke also fills the area between
        // its line and the chord joining its ends.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void setAlpha(int a) {
        // Stores alpha in the field as well as the paint, unlike setColor below, which leaves the
        // color field untouched.
        this.alpha = a;
        paint.setAlpha(a);
    }

    @Override
    public void setWidth(float w) {
        width = w;
        paint.setStrokeWidth(w);
    }

    @Override
    public void setColor(int c) {
        paint.setColor(c);
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void extend(Canvas canvas, float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 5 px on both axes are dropped without moving lastX/lastY, so they build up
        // until the offset reaches 5. For example, from (0,0) a move to (3,0) is ignored, and a
        // move to (6,0) adds a quad with control (0,0) ending at (3,0).
        if (dx >= 5 || dy >= 5) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
        // This runs on every extend, including dropped moves; the single path paints in whatever
        // color was set last.
        if (randomColor)
            paint.setColor(Palette.skipColor());
    }

    @Override
    public void flush(Canvas canvas) {
        canvas.drawPath(path, paint);
        // Clearing after drawing keeps the next begin from joining onto this stroke.
        path.reset();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyParams(java.util.Map<StyleRegistry.Style, Object> parms) {

    }

    @Override
    public void updateParams(java.util.Map<StyleRegistry.Style, Object> parms) {

    }

    @Override
    public void setPattern(int... n) {
        super.setPattern(n);
    }

    @Override
    public void setRandomColor(boolean r) {
        super.setRandomColor(r);
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps, Bitmap[] bitmaps2) {
        super.setBitmaps(bitmaps, bitmaps2);
    }

    @Override
    public void plot(Canvas canvas, float x, float y) {
        super.plot(canvas, x, y);
    }
}
