package com.jallavo.magicdoodle;

import static com.jallavo.magicdoodle.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallavo.customui.LayoutSeekBar;
import com.jallavo.customui.LayoutSwitch;
import com.jallavo.magicdoodle.custombackground.CustomBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/** The background screen, opened from the main screen, and what the main screen shows after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundSettingTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyGlow_Doodle", 0);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo of 60 by 30 pixels whose EXIF asks for a quarter turn, as a content Uri. */
    private static Uri photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.jallavo.magicdoodle.provider", file);
    }

    @Test
    public void aChosenColourBecomesTheBackground() throws Exception {
        MainActivity main = startMain().get();
        BackgroundSettingActivity settings = openSettings(main).get();
        settings.findViewById(R.id.btnColorPicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prefs().getInt("BACKGROUND_MODE", 0));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        closeSettings(main, settings);
        ColorDrawable background = (ColorDrawable) main.findViewById(R.id.canvasFrame).getBackground();
        assertEquals(prefs().getInt("BACKGROUND_COLOR", 0), background.getColor());
    }

    @Test
    public void aTappedPatternIsTiledBehindTheCanvas() throws Exception {
        MainActivity main = startMain().get();
        BackgroundSettingActivity settings = openSettings(main).get();
        RecyclerView grid = settings.findViewById(R.id.recycleView);
        assertEquals(9, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imgEffectType).performClick();

        assertEquals(2, prefs().getInt("BACKGROUND_MODE", 0));
        assertEquals(4, prefs().getInt("BACKGROUND_PATTERN", 0));
        assertTrue(settings.isFinishing());
        closeSettings(main, settings);
        BitmapDrawable tile = (BitmapDrawable) main.findViewById(R.id.canvasFrame).getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertTrue(tile.getBitmap().sameAs(BitmapFactory.decodeResource(main.getResources(), R.drawable.pattern5)));
    }

    @Test
    public void aGalleryImageIsTurnedAsItsExifSaysAndShown() throws Exception {
        grantStorage();
        MainActivity main = startMain().get();
        BackgroundSettingActivity settings = openSettings(main).get();
        settings.findViewById(R.id.ibGallery).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri picked = photo(new File(CustomBackground.getImageDir(), "picked.jpg"));
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(3, prefs().getInt("BACKGROUND_MODE", 0));
        assertTrue(settings.isFinishing());
        closeSettings(main, settings);
        Bitmap shown = ((BitmapDrawable) main.findViewById(R.id.canvasFrame).getBackground()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(60, shown.getHeight());

        File text = new File(CustomBackground.getImageDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        settings = openSettings(main).get();
        settings.findViewById(R.id.ibGallery).performClick();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(settings, "com.jallavo.magicdoodle.provider", text)));
        assertTrue("a file that is no picture doesn't stop the screen", settings.isFinishing());
    }

    @Test
    public void aCameraPhotoBecomesTheBackground() throws Exception {
        grantStorage();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        MainActivity main = startMain().get();
        BackgroundSettingActivity settings = openSettings(main).get();
        settings.findViewById(R.id.ibCamera).performClick();

        Intent capture = shadowOf(settings).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = new File(CustomBackground.getImageDir(), output.getLastPathSegment());
        photo(taken);
        shadowOf(settings).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(3, prefs().getInt("BACKGROUND_MODE", 0));
        Bitmap saved = CustomBackground.loadSavedBitmap(settings);
        assertEquals(30, saved.getWidth());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void particleSettingsAreSavedOnPauseAndReadOnResume() throws Exception {
        MainActivity main = startMain().get();
        ActivityController<BackgroundSettingActivity> controller = openSettings(main);
        BackgroundSettingActivity settings = controller.get();
        LayoutSwitch animation = settings.findViewById(R.id.switchAnimation);
        RadioGroup types = settings.findViewById(R.id.rgAnimationType);
        assertFalse(animation.isChecked());
        assertFalse(types.getChildAt(2).isEnabled());
        animation.performClick();
        assertTrue(animation.isChecked());
        assertTrue(types.getChildAt(2).isEnabled());
        types.check(types.getChildAt(2).getId());
        ((LayoutSeekBar) settings.findViewById(R.id.sbAnimationTime)).setSbValue(2000);
        ((LayoutSeekBar) settings.findViewById(R.id.sbAnimationAmount)).setSbValue(5);
        controller.pause().stop().destroy();
        assertEquals(2, prefs().getInt("tam_animationKey", 4));
        assertEquals(2000, prefs().getInt("time_to_live_animation", 0));
        assertEquals(5, prefs().getInt("num_particles_animation", 0));

        settings = Robolectric.buildActivity(BackgroundSettingActivity.class).setup().get();
        types = settings.findViewById(R.id.rgAnimationType);
        assertTrue(((LayoutSwitch) settings.findViewById(R.id.switchAnimation)).isChecked());
        assertEquals(types.getChildAt(2).getId(), types.getCheckedRadioButtonId());
        LayoutSeekBar time = settings.findViewById(R.id.sbAnimationTime);
        assertEquals(2000, time.getCurrentValue());
        assertEquals("2000", ((TextView) time.findViewById(R.id.valueOfSeekBar)).getText().toString());
    }

    @Test
    public void fourDifferentAppTilesOpenTheStoreOrElseTheWebPage() throws Exception {
        BackgroundSettingActivity settings = openSettings(startMain().get()).get();
        int[] texts = {R.id.tvAds1, R.id.tvAds2, R.id.tvAds3, R.id.tvAds4};
        Set<String> titles = new HashSet<>();
        for (int id : texts) {
            titles.add(((TextView) settings.findViewById(id)).getText().toString());
        }
        assertEquals(4, titles.size());

        settings.findViewById(R.id.ibAds1).performClick();
        assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.View");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.ibAds2).performClick();
        String page = shadowOf(settings).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith(settings.getString(R.string.base_ads_link) + "com.example."));
    }

    @Test
    public void theUpArrowClosesTheScreen() throws Exception {
        BackgroundSettingActivity settings = openSettings(startMain().get()).get();
        assertNotEquals(0, settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void picturesAreScaledToAtMost1080() throws Exception {
        BackgroundSettingActivity settings = Robolectric.buildActivity(BackgroundSettingActivity.class).get();
        assertTrue(settings.scaleToFit(2160, 1620, 1080));
        assertEquals(1080, settings.width);
        assertEquals(810, settings.height);
        assertTrue(settings.scaleToFit(1000, 4000, 1080));
        assertEquals(270, settings.width);
        assertEquals(1080, settings.height);
        assertFalse(settings.scaleToFit(1080, 700, 1080));
        assertEquals(1080, settings.width);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.outWidth = 1000;
        size.outHeight = 4000;
        assertEquals(4, settings.calculateSampleSize(size));
        size.outWidth = 1080;
        size.outHeight = 800;
        assertEquals(1, settings.calculateSampleSize(size));
    }
}
