/*
 * Drives MainActivity under Robolectric as a user would, through the Screens helpers for starting,
 * restarting, menu clicks and strokes. Each test begins with startMain, which resets the external
 * storage root, the FileProvider root cache, the undo history and the saved flag. restart destroys
 * the running activity and builds a new one, so checks made after it show that a value outlived
 * the destroyed instance.
 */
package com.jallavo.magicdoodle;

import static com.jallavo.magicdoodle.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jallavo.basedraw.DoodleView;
import com.jallavo.basedraw.brush.StyleRegistry;
import com.jallavo.magicdoodle.common.CustomSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** The main screen as a user works it: its start, brush settings, save, share and the kept drawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void theLauncherOpensTheDrawingScreen() throws Exception {
        // The package name is the app's own, so this is the intent a home screen would fire; it
        // must resolve to MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallavo.magicdoodle");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = startMain().get();
        assertNotNull(main.getActionBar());
        // Both sizes are positive only once setup has laid the canvas out, and the later strokes
        // and saves need a sized bitmap.
        assertTrue(canvas(main).getWidth() > 0 && canvas(main).getHeight() > 0);
        ColorDrawable background = (ColorDrawable) main.findViewById(R.id.canvasFrame).getBackground();
        assertEquals(DoodleView.BACKGROUND_COLOR, background.getColor());
    }

    @Test
    public void brushSettingsComeBackAtTheNextStart() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // The entry index is the enum ordinal, so this holds only while the brush dialog lists its
        // styles in StyleRegistry.Style order.
        choose(main, R.id.action_brush, StyleRegistry.Style.FILL_LINE.ordinal());
        menu(main, R.id.action_color);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The touch lands at 80% of the width and 30% of the height of the saturation-brightness
        // square, a point that gives a colour other than black.
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                square.getWidth() * 0.8f, square.getHeight() * 0.3f, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int color = canvas(main).getPaintColor();
        // Ruling out black keeps the check after the restart from passing on the default colour
        // alone.
        assertNotEquals(DoodleView.BLACK_COLOR, color);
        ((CustomSeekBar) main.findViewById(R.id.sbSize)).setCurrentProgress(37);
        ((CustomSeekBar) main.findViewById(R.id.sbOpacity)).setCurrentProgress(120);
        menu(main, R.id.action_colorful);

        // The new instance has no link to the old one, so every assert below reads a setting that
        // was stored.
        main = restart(controller).get();
        assertEquals(StyleRegistry.Style.FILL_LINE, StyleRegistry.getCurrent());
        assertEquals(color, canvas(main).getPaintColor());
        // The stroke width follows the size bar, so 37 on the bar shows up as a 37 px width.
        assertEquals(37, (int) canvas(main).getStrokeWidth());
        assertEquals(37, ((CustomSeekBar) main.findViewById(R.id.sbSize)).getProgress());
        assertEquals(120, canvas(main).getOpacity());
        assertTrue(canvas(main).getColorfulMode());
    }

    @Test
    public void saveWritesAJpegOnceTheWritePermissionIsGranted() throws Exception {
        MainActivity main = startMain().get();
        line(main, 60);
        menu(main, R.id.action_save);
        // Without the permission, save asks for it with request code 30 instead of writing.
        assertEquals(30, shadowOf(main).getLastRequestedPermission().requestCode);
        File folder = FunctionsActivity.getPicturesDirectory();
        // Each test gets a new storage place from Robolectric, so the folder starts empty and any
        // file in it comes from this save.
        assertEquals("nothing is written without the permission", 0, folder.listFiles().length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(main, R.id.action_save);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The JPEG has the frame's width, so the whole canvas was written and not a cropped part.
        assertEquals(main.findViewById(R.id.canvasFrame).getWidth(), picture.getWidth());

        // Putting the time back to 0 shows whether the next save rewrites the file: an unchanged
        // drawing must leave it at 0.
        saved[0].setLastModified(0);
        menu(main, R.id.action_save);
        assertEquals("the unchanged drawing gives the same file", 0, saved[0].lastModified());
        line(main, 160);
        menu(main, R.id.action_save);
        // anyMatch is used because the new save may reuse the old name or write a new file; either
        // way some file gets a nonzero time.
        assertTrue("a changed drawing is written again",
                Arrays.stream(folder.listFiles()).anyMatch(file -> file.lastModified() != 0));
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() throws Exception {
        // The permission is granted before the first start, so the save below writes a file, and
        // share after the restart can find it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = startMain();
        line(controller.get(), 60);
        menu(controller.get(), R.id.action_save);
        MainActivity main = restart(controller).get();
        menu(main, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with the provider's authority means the picture goes out through the
        // FileProvider and not as a file path.
        assertEquals("content", picture.getScheme());
        assertEquals("com.jallavo.magicdoodle.provider", picture.getAuthority());
    }

    @Test
    public void theDrawingComesBackAtTheNextStart() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        line(controller.get(), 60);
        // The copy is taken from the first instance, so the restart cannot change it.
        Bitmap drawing = pixels(controller.get());

        MainActivity main = restart(controller).get();
        assertTrue(pixels(main).sameAs(drawing));
    }
}
