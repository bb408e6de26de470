/*
 * Spawns small particle bursts at a screen point, picking one random drawable from one of four
 * sprite sets according to a type code. DoodleView calls spawnOnUiThread on each touch move, which
 * hands spawn to the activity's UI thread. spawn then builds a d from the activity, count, chosen
 * drawable and ttl, and runs its chained calls with fixed values, ending with the position and
 * count.
 */
package com.jallavo.basedraw;

import android.app.Activity;
import android.view.animation.AccelerateInterpolator;

import com.a.a.d;

import java.util.Random;

public class ParticleAnimator {
    /**
     * ANIMATION_COUNT is taken from this array's length, so the random bound for type 0 tracks the
     * array.
     */
    private static final int[] ANIMATION_IDS = new int[]{ ResourceIds.DrawableIds.animation_1, ResourceIds.DrawableIds.animation_2, ResourceIds.DrawableIds.animation_3, ResourceIds.DrawableIds.animation_4, ResourceIds.DrawableIds.animation_5, ResourceIds.DrawableIds.animation_6, ResourceIds.DrawableIds.animation_7, ResourceIds.DrawableIds.animation_8 };
    private static final int ANIMATION_COUNT = ANIMATION_IDS.length;
    /**
     * The bounds used in spawn for this array and the next two are literals (7, 6 and 8), and each
     * must equal its array's length.
     */
    private static final int[] STAR_IDS = new int[]{ ResourceIds.DrawableIds.star_blue, ResourceIds.DrawableIds.star_green, ResourceIds.DrawableIds.star_orange, ResourceIds.DrawableIds.star_pink, ResourceIds.DrawableIds.star_purple, ResourceIds.DrawableIds.star_red, ResourceIds.DrawableIds.star_yellow };
    private static final int[] BUBBLE_IDS = new int[]{ ResourceIds.DrawableIds.bubble_1, ResourceIds.DrawableIds.bubble_2, ResourceIds.DrawableIds.bubble_3, ResourceIds.DrawableIds.bubble_4, ResourceIds.DrawableIds.bubble_5, ResourceIds.DrawableIds.bubble_6 };
    private static final int[] SPARK_IDS = new int[]{ ResourceIds.DrawableIds.spark_1, ResourceIds.DrawableIds.spark_2, ResourceIds.DrawableIds.spark_3, ResourceIds.DrawableIds.spark_4, ResourceIds.DrawableIds.spark_5, ResourceIds.DrawableIds.spark_6, ResourceIds.DrawableIds.spark_7, ResourceIds.DrawableIds.spark_8 };

    /**
     * @param x          x position
     * @param y          y position
     * @param type       Particle type
     * @param count      Number of particles to create
     * @param ttl        Time to live
     */

    public static void spawn(final Activity activity, final int type, final int x, final int y, final int count, final int ttl) {
        // Type 0 uses ANIMATION_IDS, 1 bubbles, 2 stars and 3 sparks; any other type returns
        // without spawning. Only the drawable array differs between cases, and the chained
        // settings are the same. A new Random picks the index on each call.
        switch (type) {
            case 0:
                new d(activity, count, ANIMATION_IDS[new Random().nextInt(ANIMATION_COUNT)], ttl)
                        .b(0.7F, 1.3F)
                        .a(0.08F, 0.15F)
                        .c(90.0F, 180.0F)
                        .a(200L, new AccelerateInterpolator())
                        .a(x, y, count);
                break;
            case 1:
                // The bound 6 matches the six entries of BUBBLE_IDS, so the index stays between 0
                // and 5.
                new d(activity, count, BUBBLE_IDS[new Random().nextInt(6)], ttl)
                        .b(0.7F, 1.3F)
                        .a(0.08F, 0.15F)
                        .c(90.0F, 180.0F)
                        .a(200L, new AccelerateInterpolator())
                        .a(x, y, count);
                break;
            case 2:
                new d(activity, count, STAR_IDS[new Random().nextInt(7)], ttl)
                        .b(0.7F, 1.3F)
                        .a(0.08F, 0.15F)
                        .c(90.0F, 180.0F)
                        .a(200L, new AccelerateInterpolator())
                        .a(x, y, count);
                break;
            case 3:
                new d(activity, count, SPARK_IDS[new Random().nextInt(8)], ttl)
                        .b(0.7F, 1.3F)
                        .a(0.08F, 0.15F)
                        .c(90.0F, 180.0F)
                        .a(200L, new AccelerateInterpolator())
                        .a(x, y, count);
                break;
            default:
                break;
        }
    }

    public static void spawnOnUiThread(final Activity activity, final int type, final int x, final int y, final int count, final int ttl) {
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise posts it
        // to the UI thread's queue.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spawn(activity, type, x, y, count, ttl);
            }
        });
    }
}
