/*
 * Draws a stroke as a trail of bitmap stamps, each with a random image, rotation and scale, placed
 * at a fixed spacing along the finger path. setBitmaps and setWidth both derive that spacing from
 * the first bitmap's width, so their order does not matter once both have run. begin stamps at the
 * touch point and extend stamps straight onto the canvas as the finger moves. Because of that,
 * flush and drawPreview have nothing pending to draw.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.util.Random;

/**
 * 平铺贴图画笔。
 */
public class BitmapStamp extends BaseBrush {

    protected Bitmap[] bitmaps;
    protected int bitmapCount;
    private float lastX;
    private float lastY;
    /**
     * setSizeScale does not recompute spacing; the next setWidth or setBitmaps call picks up the
     * new value.
     */
    protected float sizeScale = 1.0f;
    /**
     * Stamps rotate by a random whole number of degrees in [-angleRange, angleRange].
     */
    private int angleRange = 30;
    /**
     * Lower bound, in percent, of the random stamp scale; the upper bound is fixed at 100, so a
     * value above 100 gives plot's nextInt a negative bound and it throws.
     */
    private int scaleMin = 50;
    /**
     * Distance in pixels between stamp centers; it stays 0 until setWidth or setBitmaps runs with
     * bitmaps present.
     */
    protected float spacing = 0;
    private Random random = new Random();
    private Matrix matrix = new Matrix();

    public BitmapStamp() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(255);
    }

    public BitmapStamp setAngleRange(int angleRange) {
        this.angleRange = angleRange;
        return this;
    }

    public BitmapStamp setScaleMin(int scaleMin) {
        this.scaleMin = scaleMin;
        return this;
    }
    public BitmapStamp setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        return this;
    }

    @Override
    public void setAlpha(int a) {
        super.setAlpha(a);
    }

    @Override
    public void setWidth(float w) {
        this.width = w;
        if (bitmaps != null && bitmaps.length > 0) {
            // Example: a 60 px wide first bitmap, sizeScale 0.5 and width 30 give 60 * 0.5 * 30 /
            // 60 = 15 px between stamps.
            spacing = this.bitmaps[0].getWidth() * sizeScale * w / 60;
        }
    }

    @Override
    public void setColor(int c) {
        super.setColor(c);
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps, Bitmap[] bitmaps2) {
        this.bitmaps = bitmaps;
        if (this.bitmaps != null) {
            bitmapCount = this.bitmaps.length;
            // A non-null but empty array throws at index 0; plot's random index also needs
            // bitmapCount to be at least 1.
            spacing = this.bitmaps[0].getWidth() * sizeScale * width / 60;
        }
    }

    @Override
    public void flush(Canvas canvas) {
        
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        lastX = x;
        lastY = y;
        plot(canvas, lastX, lastY);
    }

    @Override
    public void extend(Canvas canvas, float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        // Nothing is stamped until the finger has moved more than one spacing along either axis,
        // so short moves accumulate.
        if (!(Math.abs(dx) > spacing) && !(Math.abs(dy) > spacing)) {
            return;
        }
        float dis = (float) Math.sqrt(dx * dx + dy * dy);
        float xx = dx / dis;
        float yy = dy / dis;
        // Steps from the last stamp along the unit direction. Example: a 40 px move with 15 px
        // spacing runs i = 0, 1, 2 because 40 / 15 ≈ 2.67, placing stamps 15, 30 and 45 px away,
        // and lastX/lastY end at the last stamp.
        for (int i = 0; i < dis / spacing; ++i) {
            lastX += spacing * xx;
            lastY += spacing * yy;
            plot(canvas, lastX, lastY);
        }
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
    public void plot(Canvas canvas, float x, float y) {
        // With randomColor each stamp gets its own palette color; otherwise it uses the color
        // stored by setColor.
        if (randomColor)
            paint.setColor(Palette.pickRandomColor());
        else
            paint.setColor(color);
        int i = random.nextInt(bitmapCount);
        // Example: angleRange 90 gives nextInt(181) - 90, a rotation from -90 to 90 degrees.
        int rotation = random.nextInt(angleRange * 2 + 1) - angleRange;
        // Example: scaleMin 50 and sizeScale 0.5 give (50..100) / 100 * 0.5, so a scale from 0.25
        // to 0.5; width / 60 then scales that by stroke width.
        float scale = (random.nextInt(100 - scaleMin + 1) + scaleMin) / 100.0f * sizeScale;
        float p = width / 60;
        float width2 = bitmaps[i].getWidth() * scale * p;
        float height2 = bitmaps[i].getHeight() * scale * p;
        matrix.reset();
        // The bitmap is rotated about its own center, then scaled, then shifted back by half its
        // scaled size so the stamp is centered on (x, y).
        matrix.postRotate(rotation, bitmaps[i].getWidth() / 2, bitmaps[i].getHeight() / 2);
        matrix.postScale(scale * p, scale * p);
        matrix.postTranslate(x - width2 / 2, y - height2 / 2);
        canvas.save();
        canvas.drawBitmap(bitmaps[i], matrix, paint);
        canvas.restore();
    }

    @Override
    public void drawPreview(Canvas canvas) {
        }
}
