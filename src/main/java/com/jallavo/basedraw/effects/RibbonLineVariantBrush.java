/*
 * Draws a three-colour ribbon, with one group of spring-driven dots per colour, each chasing the
 * pointer. setPattern sets the three colours and splits a total dot count across the groups by
 * their ratios. It then builds fresh dots at (0,0), so begin must follow before a stroke. extend
 * runs the same damped-spring step as a single-colour ribbon over the red, yellow and green groups
 * in turn. The running index carries across groups, so damping keeps rising from the first red dot
 * to the last green one.
 */
package com.jallavo.basedraw.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.util.Map;

public class RibbonLineVariantBrush extends BaseBrush {

    /**
     * Each array holds one colour's dots and is rebuilt whenever setPattern runs. A group with a
     * ratio of 0 gets an empty array and draws nothing.
     */
    private Dot[] redDots;
    private Dot[] yellowDots;
    private Dot[] greenDots;
    private float lastX;
    private float lastY;
    private int mRedColor = 0xFFFF0000;
    private int mYellowColor = 0xFFFFFF00;
    private int mGreenColor = 0xFF00FF00;
    /**
     * These counts are overwritten at once, because the constructor passes them through setPattern
     * as ratios.
     */
    private int mRedCount = 30;
    private int mYellowCount = 60;
    private int mGreenCount = 30;
    /**
     * The total dot budget that setPattern derives; extend also divides by it to scale the damping
     * spread.
     */
    private int mCount = 50;
    private float mLag = 0.2f;

    public RibbonLineVariantBrush() {
        setPattern(mRedColor, mYellowColor, mGreenColor, mRedCount, mYellowCount, mGreenCount);
    }

    @Override
    public void setPattern(int... colorAndPattern) {
        // At least six values are needed (three colours, then three ratios). Fewer throw
        // ArrayIndexOutOfBoundsException.
        mRedColor = colorAndPattern[0];
        mYellowColor = colorAndPattern[1];
        mGreenColor = colorAndPattern[2];
        int countRat1 = colorAndPattern[3];
        int countRat2 = colorAndPattern[4];
        int countRat3 = colorAndPattern[5];
        // The +1 keeps the divisor above zero when all ratios are 0. With the defaults 30, 60 and
        // 30 the total is 121, so mCount = (int)(150*121/300) = 60. The groups come out as 14, 29
        // and 14 after flooring, 57 dots in all.
        float totalRat = countRat1 + countRat2 + countRat3 + 1;
        mCount = (int) (150f * totalRat / 300f);
        mRedCount = (int) (countRat1 / totalRat * mCount);
        mYellowCount = (int) (countRat2 / totalRat * mCount);
        mGreenCount = (int) (countRat3 / totalRat * mCount);
        paint.setAntiAlias(true);
        redDots = new Dot[mRedCount];
        for (int i = 0; i < mRedCount; i++) {
            redDots[i] = new Dot();
        }
        yellowDots = new Dot[mYellowCount];
        for (int i = 0; i < mYellowCount; i++) {
            yellowDots[i] = new Dot();
        }
        greenDots = new Dot[mGreenCount];
        for (int i = 0; i < mGreenCount; i++) {
            greenDots[i] = new Dot();
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width / 5 + 1);
    }

    @Override
    public void setAlpha(int a) {
        super.setAlpha(a);
    }

    @Override
    public void extend(Canvas canvas, float x, float y) {
        lastX = x;
        lastY = y;
        // With mCount 60 the step is about 0.00167. Over 57 dots, damping rises from about 0.6 to
        // about 0.695, the same spread whatever the count.
        float factorRat = 0.1f / mCount;
        int i = 0;
        paint.setColor(mRedColor);
        // setColor replaces the paint's alpha with the colour's own alpha byte, so the brush alpha
        // is applied again after every colour change.
        paint.setAlpha(alpha);
        for (Dot dot : redDots) {
            float oldX = dot.x;
            float oldY = dot.y;
            i++;
            dot.damping = (float) (Math.random() * factorRat + 0.6 + i * factorRat);
            dot.velocityX += (dot.x - x) * dot.drag;
            dot.velocityX *= dot.damping;
            dot.x -= dot.velocityX;
            dot.velocityY += (dot.y - y) * dot.drag;
            dot.velocityY *= dot.damping;
            dot.y -= dot.velocityY;
            canvas.drawLine(oldX, oldY, dot.x, dot.y, paint);
        }
        paint.setColor(mYellowColor);
        paint.setAlpha(alpha);
        for (Dot dot : yellowDots) {
            float oldX = dot.x;
            float oldY = dot.y;
            // i is not reset between groups, so the yellow dots continue the damping ramp where
            // the red ones stopped.
            i++;
            dot.damping = (float) (Math.random() * factorRat + 0.6 + i * factorRat);
            dot.velocityX += (dot.x - x) * dot.drag;
            dot.velocityX *= dot.damping;
            dot.x -= dot.velocityX;
            dot.velocityY += (dot.y - y) * dot.drag;
            dot.velocityY *= dot.damping;
            dot.y -= dot.velocityY;
            canvas.drawLine(oldX, oldY, dot.x, dot.y, paint);
        }
        paint.setColor(mGreenColor);
        paint.setAlpha(alpha);
        for (Dot dot : greenDots) {
            float oldX = dot.x;
            float oldY = dot.y;
            i++;
            dot.damping = (float) (Math.random() * factorRat + 0.6 + i * factorRat);
            dot.velocityX += (dot.x - x) * dot.drag;
            dot.velocityX *= dot.damping;
            dot.x -= dot.velocityX;
            dot.velocityY += (dot.y - y) * dot.drag;
            dot.velocityY *= dot.damping;
            dot.y -= dot.velocityY;
            canvas.drawLine(oldX, oldY, dot.x, dot.y, paint);
        }
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        lastX = x;
        lastY = y;
        // All three groups start on the same point, so the colours fan out only as their damping
        // differs.
        for (Dot dot : redDots) {
            dot.x = x;
            dot.y = y;
        }
        for (Dot dot : yellowDots) {
            dot.x = x;
            dot.y = y;
        }
        for (Dot dot : greenDots) {
            dot.x = x;
            dot.y = y;
        }
    }

    private class Dot {
        float x = 0;
        float y = 0;
        float velocityX = 0;
        float velocityY = 0;
        float drag = 0.1f;
        float damping;
    }

    @Override
    public void setBitmaps(Bitmap[] foregrounds, Bitmap[] backgrounds) {
    }

    @Override
    public void drawPreview(Canvas canvas) {
    }

    @Override
    public void flush(Canvas canvas) {
    }

    @Override
    public void applyParams(Map<StyleRegistry.Style, Object> style) {
    }

    @Override
    public void updateParams(Map<StyleRegistry.Style, Object> style) {

    }
}
