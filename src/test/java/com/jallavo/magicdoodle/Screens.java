package com.jallavo.magicdoodle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.jallavo.basedraw.processdata.UndoManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Starts the screens and works them as a user does: menu items, list dialogs and finger strokes. */
final class Screens {

    /**
     * The main screen, started fresh; the undo history is static, so it starts empty too. Robolectric
     * puts the external storage root and its public folders in two places, new for each test; on a
     * device the public folders lie under the root, where the FileProvider's external-path finds
     * them, and the FileProvider keeps the roots it read in a static cache, emptied here.
     */
    static ActivityController<MainActivity> startMain() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        UndoManager.getInstance().clear();
        FunctionsActivity.setImageSaved(false);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static ActivityController<MainActivity> restart(ActivityController<MainActivity> main) {
        main.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MyDrawingView canvas(Activity main) {
        return main.findViewById(R.id.drawingView);
    }

    static Bitmap pixels(Activity main) {
        return canvas(main).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
    }

    /** Opens a menu item's list dialog and taps its entry. */
    static void choose(Activity activity, int itemId, int entry) {
        menu(activity, itemId);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    /** A finger down at the first point, moved through the others, and up at the last. */
    static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i <= last; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** A stroke across the canvas at height y. */
    static void line(Activity main, float y) {
        stroke(canvas(main), 40, y, 80, y + 10, 120, y, 160, y + 10, 200, y, 240, y + 10);
    }

    /** The background screen, opened from the main screen's menu. */
    static ActivityController<BackgroundSettingActivity> openSettings(Activity main) {
        menu(main, R.id.action_background);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(BackgroundSettingActivity.class, intent).setup();
    }

    /** Hands the settings screen's result back to the main screen, as Android does when it closes. */
    static void closeSettings(Activity main, BackgroundSettingActivity settings) {
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
    }

    private Screens() {
    }
}
