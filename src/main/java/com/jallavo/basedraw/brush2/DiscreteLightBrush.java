/*
 * Glowing jagged-line brush that keeps one smoothed path twice. One copy is a white core roughened
 * by DiscretePathEffect, the other a blurred colored halo three times wider. Touch events flow
 * through begin and extend to flush, which draws the halo under the core and clears both paths.
 * drawPreview draws the same way without clearing.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

public class DiscreteLightBrush extends BaseBrush {
    private Path path = new Path();
    private Path blurPath = new Path();
    private Paint glowPaint = new Paint();
    private float lastX;
    private float lastY;

    public DiscreteLightBrush() {
        glowPaint.setAntiAlias(true);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setAlpha(255);
        glowPaint.setXfermode(null);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);
        paint.setColor(0xFFFFFFFF);
        paint.setXfermode(null);
        // This dash applies only until setWidth swaps in a DiscretePathEffect, so strokes drawn
        // before setWidth come out dashed rather than jagged.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 40}, 0));
    }

    @Override
    public void setAlpha(int a) {
        paint.setAlpha(a);
        glowPaint.setAlpha(a);
    }

    @Override
    public void setWidth(float w) {
        width = w;
        paint.setStrokeWidth(w);
        // Example: w = 6 breaks the core into 6 px segments with random deviation 6, and gives an
        // 18 px halo blurred with radius 18.
        paint.setPathEffect(new DiscretePathEffect(w, w));
        glowPaint.setStrokeWidth(w * 3);
        glowPaint.setMaskFilter(new BlurMaskFilter(w * 3, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void setColor(int c) {
        // The core stays white; c colors only the halo, and the inherited color field is left
        // unchanged.
        paint.setColor(0xFFFFFFFF);
        glowPaint.setColor(c);
    }

    @Override
    public void plot(Canvas canvas, float x, float y) {
        super.plot(canvas, x, y);
    }

    @Override
    public void flush(Canvas canvas) {
        // Drawing the halo before the core keeps the white line visible on top.
        canvas.drawPath(blurPath, glowPaint);
        canvas.drawPath(path, paint);
        path.reset();
        blurPath.reset();
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        path.moveTo(x, y);
        blurPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void extend(Canvas canvas, float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves of at least 5 px on either axis become a quad curve ending at the midpoint of the
        // last and new points; shorter ones become straight lines. In both cases the new point
        // becomes the anchor.
        if (dx >= 5 || dy >= 5) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            blurPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        } else {
            path.lineTo(x, y);
            blurPath.lineTo(x, y);
            lastX = x;
            lastY = y;
        }
        // Recolors the halo on every extend; since each drawPath call uses one color, the whole
        // halo takes the last color set.
        if (randomColor)
            glowPaint.setColor(Palette.skipColor());
    }

    @Override
    public void drawPreview(Canvas canvas) {
        canvas.drawPath(blurPath, glowPaint);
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
}
