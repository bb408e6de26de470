/*
 * Checks MainActivity's particle bursts. With the particle preferences stored, each finger move
 * adds one particle view to the activity's content view, and it is removed once its time to live
 * has passed. With nothing stored, no view is added. Each particle drawable field in ResourceIds
 * names its own resource.
 */
package com.jallavo.magicdoodle;

import static com.jallavo.magicdoodle.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.jallavo.basedraw.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/** Particles fly out of the finger while it moves on the canvas, as the settings screen stores them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleTest {

    @Test
    public void aMoveSendsParticlesOverTheContentThatGoWhenTheirTimeIsUp() throws Exception {
        // These keys go into the file the settings screen stores them in, before the activity
        // starts and reads them; the 500 ms time to live sets the timing checks below.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyGlow_Doodle", 0).edit()
                .putInt("tam_animationKey", 1)
                .putInt("num_particles_animation", 3)
                .putInt("time_to_live_animation", 500)
                .commit();
        MainActivity main = startMain().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        stroke(canvas(main), 60, 60, 120, 60, 180, 60);
        // stroke with six values sends a down, moves at index 2 and 4, and an up, so there are two
        // moves and two bursts, hence two more views.
        assertEquals("one burst a move", views + 2, content.getChildCount());

        long start = SystemClock.uptimeMillis();
        // The loop runs main-looper tasks until 400 ms have passed, which is under the 500 ms
        // life, so both bursts must still be attached.
        while (SystemClock.uptimeMillis() < start + 400) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("still flying before their time is up", views + 2, content.getChildCount());
        // The next 200 ms take the clock past 500 ms, so the animations end and each burst removes
        // its own view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void noParticlesWhileTheyAreOff() throws Exception {
        MainActivity main = startMain().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        stroke(canvas(main), 60, 60, 120, 60, 180, 60);
        // Nothing was put into the preferences here, so the same stroke must leave the child count
        // unchanged.
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void theParticleIdsNameTheirDrawables() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Field field : ResourceIds.DrawableIds.class.getFields()) {
            // Only the particle families are checked; each field's name must equal its resource
            // entry name and decode to a bitmap.
            if (field.getName().matches("(animation|bubble|spark|star)_.*")) {
                int id = field.getInt(null);
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                assertNotNull(field.getName(), BitmapFactory.decodeResource(resources, id));
            }
        }
    }
}
