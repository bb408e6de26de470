/*
 * Stand-in for the particle-system library that the app bundled under the shrunk name com.a.a.d;
 * no registry serves it. It keeps only the members ParticleAnimator calls: one burst of a
 * drawable's particles over the activity's content, each flying out from a point in a random
 * direction, scaled, turning and fading out at the end of its life, and removed when its time is
 * up.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class d extends View {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1, maxScale = 1;
    private float minSpeed, maxSpeed;
    private float minRotationSpeed, maxRotationSpeed;
    private long fadeOut;
    private Interpolator fadeInterpolator = new LinearInterpolator();
    /** Each particle: start x, start y, speed x and y in px per ms, scale, degrees per ms. */
    private float[][] particles = new float[0][];
    private float elapsed;

    public d(Activity activity, int maxParticles, int drawableId, long timeToLive) {
        super(activity);
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableId, activity.getTheme()).mutate();
        this.timeToLive = timeToLive;
    }

    /** The range each particle's scale is picked from. */
    public d b(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    /** The range each particle's speed is picked from, in px per ms. */
    public d a(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    /** The range each particle's rotation speed is picked from, in degrees per second. */
    public d c(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    /** Fades each particle out over the last ms of its life. */
    public d a(long ms, Interpolator interpolator) {
        fadeOut = ms;
        fadeInterpolator = interpolator;
        return this;
    }

    /** Sends count particles, at most maxParticles, out from x, y once. */
    public d a(int x, int y, int count) {
        particles = new float[Math.min(count, maxParticles)][];
        for (int i = 0; i < particles.length; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = pick(minSpeed, maxSpeed);
            particles[i] = new float[]{x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed,
                    pick(minScale, maxScale), pick(minRotationSpeed, maxRotationSpeed) / 1000};
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive).setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                elapsed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(d.this);
            }
        });
        animator.start();
        return this;
    }

    private float pick(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = timeToLive - elapsed;
        float alpha = left >= fadeOut ? 1 : 1 - fadeInterpolator.getInterpolation(1 - left / fadeOut);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        drawable.setAlpha((int) (255 * alpha));
        for (float[] p : particles) {
            canvas.save();
            canvas.translate(p[0] + p[2] * elapsed, p[1] + p[3] * elapsed);
            canvas.rotate(p[5] * elapsed);
            canvas.scale(p[4], p[4]);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
