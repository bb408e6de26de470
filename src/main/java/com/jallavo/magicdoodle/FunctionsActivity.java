/*
 * Provides image file helpers for activities: exporting a bitmap as a JPEG into a public Pictures
 * subfolder, building a share intent for a file, and keeping a private temporary drawing. A static
 * imageSaved flag, which MyDrawingView resets on each touch, lets repeated saves of an unchanged
 * drawing return the file already written. On Android M and later, saving first needs write
 * permission; onRequestPermissionsResult answers request 30 and records the outcome in
 * permissionGranted for the next save attempt.
 */
package com.jallavo.magicdoodle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.jallavo.magicdoodle.common.BrushPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FunctionsActivity extends Activity {

    public static String TAG = "IMAGE_PROCESSING";
    /**
     * Static, so it is shared by every instance and by MyDrawingView, which clears it on touch.
     */
    private static boolean imageSaved = false;
    private File savedFile = null;
    private boolean permissionGranted = false;

    public static boolean isImageSaved() {
        return imageSaved;
    }

    public static void setImageSaved(boolean b) {
        imageSaved = b;
    }

    public static File getPicturesDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), BrushPrefs.APP_FOLDER);
        // mkdirs also returns false when the folder already exists, so this log alone does not
        // mean the folder is missing.
        if (!dir.mkdirs()) {
            Log.e(TAG, "Directory not created");
        }
        return dir;
    }

    public File saveToGallery(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The permission request is asynchronous. This method returns null at once unless an
            // earlier callback already set permissionGranted, so the user has to save again after
            // granting.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission[0]}, 30);
                if (!permissionGranted) {
                    return null;
                }
            }
        }

        // When the drawing hasn't changed since the last save, the previous file is returned
        // without writing anything.
        if (isImageSaved() && savedFile != null) {
            return savedFile;
        }

        // Names have one-second resolution; if a file with the same name exists, the older file is
        // deleted first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String name = "IMG_" + timeStamp + ".jpg";
        savedFile = new File(getPicturesDirectory(), name);
        if (savedFile.exists()) {
            savedFile.delete();
        }

        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scanner broadcast makes the new file visible to gallery apps.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile));
            sendBroadcast(i);
            Toast.makeText(this, getString(R.string.your_image_was_saved) + getPicturesDirectory().getAbsolutePath(), Toast.LENGTH_SHORT).show();
            // Set only after the write succeeds, so a failed write is tried again on the next
            // save.
            setImageSaved(true);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return savedFile;
    }

    public Intent createShareIntent(File file) {

        if (file == null) {
            Toast.makeText(FunctionsActivity.this, getString(R.string.no_selected_file), Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.setType("image/*");
        Uri fileUri;
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = uri;
            share.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else {
            File newFile = new File(uri.getPath());
            fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider",
                    newFile);
            share.putExtra(Intent.EXTRA_STREAM, fileUri);
        }

        // Lets the receiving app read the content Uri without its own storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reset first, so any result other than a grant for request 30 leaves saving disabled.
        permissionGranted = false;
        switch (requestCode) {
            case 30: {
                // grantResults is empty when the request was interrupted, and that counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Permission Granted");
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                    permissionGranted = true;
                } else {
                    Log.d(TAG, "Permission Failed");
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_failed), Toast.LENGTH_SHORT).show();
                    permissionGranted = false;
                }
            }
        }
    }

    /**
     * Overwrites one fixed file in an app-private directory; loadTempDrawing reads the same path
     * back.
     */
    public void saveTempDrawing(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("myTempSketch", Context.MODE_PRIVATE);
        File f = new File(directory, "my_drawing.jpg");
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or can't be decoded, since the exception is caught or
     * decodeStream yields null.
     */
    public Bitmap loadTempDrawing() {
        ContextWrapper contextWrapper = new ContextWrapper(this);
        Bitmap mBitmap = null;
        try {
            File directory = contextWrapper.getDir("myTempSketch", Context.MODE_PRIVATE);
            File f = new File(directory, "my_drawing.jpg");
            FileInputStream in = new FileInputStream(f);
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

}
