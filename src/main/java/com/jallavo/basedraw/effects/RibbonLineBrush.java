/*
 * Draws a ribbon stroke from 50 particles that spring toward the pointer. begin snaps every
 * particle onto the touch point. Each extend call then pulls each particle toward the new point,
 * damps its velocity, moves it, and draws a segment from its old to its new position. Positions
 * and velocities persist between calls, so begin has to run first or the particles start from
 * where the last stroke left them (0,0 after construction).
 */
package com.jallavo.basedraw.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jallavo.basedraw.brush.BaseBrush;
import com.jallavo.basedraw.brush.Palette;
import com.jallavo.basedraw.brush.StyleRegistry;

import java.util.Map;

public class RibbonLineBrush extends BaseBrush {
    private Particle[] particles = new Particle[50];
    private float lastX;
    private float lastY;

    public RibbonLineBrush() {
        paint.setAntiAlias(true);
        for (int i = 0; i < 50; i++) {
            particles[i] = new Particle();
        }
    }

    @Override
    public void drawPreview(Canvas canvas) {

    }

    @Override
    public void flush(Canvas canvas) {

    }

    @Override
    public void setBitmaps(Bitmap[] frames, Bitmap[] foregrounds) {

    }

    @Override
    public void setWidth(float width) {
        // The incoming width is scaled down before it reaches the base brush, e.g. 20 becomes
        // 20/5+1 = 5, and 0 still gives 1.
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
        if (randomColor) {
            // The colour is picked once per call, so all 50 segments of one step share it.
            paint.setColor(Palette.nextColor());
        }
        int i =0;
        for (Particle particle : particles) {
            float oldX = particle.x;
            float oldY = particle.y;
            i++;
            // With i counted from 1, damping runs from about 0.602 for the first particle to about
            // 0.7 for the 50th, plus a random part under 0.002. Later particles keep more of their
            // velocity, so they lag and swing wider.
            particle.damping = (float) (Math.random() * 0.002f + 0.6 + i * 0.002f);
            // Velocity gathers the offset from the target times drag and is then subtracted,
            // moving the particle toward the target. For example, x=100, target 0, velocity 0 and
            // damping 0.6 give velocity 10, then 6, so x becomes 94.
            particle.velocityX += (particle.x - x) * particle.drag;
            particle.velocityX *= particle.damping;
            particle.x -= particle.velocityX;
            particle.velocityY += (particle.y - y) * particle.drag;
            particle.velocityY *= particle.damping;
            particle.y -= particle.velocityY;
            canvas.drawLine(oldX, oldY, particle.x, particle.y, paint);
        }
    }

    @Override
    public void begin(Canvas canvas, float x, float y) {
        lastX = x;
        lastY = y;
        for (Particle particle : particles) {
            particle.x = x;
            particle.y = y;
        }
    }

    private class Particle {
        float x = 0;
        float y = 0;
        float velocityX = 0;
        float velocityY = 0;
        float drag = 0.1f;
        float damping;
    }

    @Override
    public void updateParams(Map<StyleRegistry.Style, Object> style) {

    }

    @Override
    public void applyParams(Map<StyleRegistry.Style, Object> style) {

    }
}
