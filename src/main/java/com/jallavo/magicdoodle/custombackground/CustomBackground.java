/*
 * Base activity for choosing a background picture from the gallery or the camera, loading it small
 * and upright, and keeping a copy in app-private storage. pickImage and openCamera start external
 * activities with request codes 11 and 12. Both first check write-storage permission and return
 * early until an earlier request has been granted. loadScaledBitmap decodes with a sample size,
 * shrinks the result to at most 1080 px on its longer side using the width and height fields, then
 * applies EXIF rotation. saveBitmap and loadSavedBitmap share one JPEG file in a private
 * directory.
 */
package com.jallavo.magicdoodle.custombackground;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.jallavo.magicdoodle.common.BrushPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomBackground extends AppCompatActivity {

    public static int PICK_IMAGE_REQUEST = 11;
    public static int CAPTURE_IMAGE_REQUEST = 12;
    /**
     * Holds a file: uri below Android N, and a FileProvider content uri from N on.
     */
    public Uri captureUri = null;

    /**
     * The target size written by scaleToFit and read by loadScaledBitmap.
     */
    public int width, height;
    private boolean storagePermissionGranted = false;
    /**
     * Keeps the aspect ratio with the longer side capped at maxSize. For example, 4000x3000 with
     * 1080 gives 1080x810 and returns true, while 800x600 stays unchanged and returns false.
     */
    public boolean scaleToFit(int width, int height, int maxSize) {
        if (width > maxSize || height > maxSize) {
            if (width > height) {
                this.height = (int)(((float)height * maxSize )/ width);
                this.width = maxSize;
            }
            else
            {
                this.width = (int)(((float)width * maxSize) / height);
                this.height = maxSize;
            }
            return true;
        }
        else {
            this.height = height;
            this.width = width;
            return false;
        }
    }


    public Bitmap loadScaledBitmap(Uri uri) {
        int maxSize = getMaxSize();
        Bitmap tempBitmap;
        boolean mustRecycle;
        try {
            tempBitmap = decodeUri(uri);
            if (tempBitmap == null) return null;

            // Recycles only when the size shrinks. When no scaling is needed, createScaledBitmap
            // can return tempBitmap itself, so recycling it would destroy the result.
            mustRecycle = scaleToFit(tempBitmap.getWidth(), tempBitmap.getHeight(), maxSize);

            Bitmap realScaledBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
            if (mustRecycle) tempBitmap.recycle();

            return BitmapOrientation.applyExifRotation(this, uri, realScaledBitmap);
        } catch (IOException e) {
            // An IOException from opening or closing a stream is only logged, and the method
            // returns null.
            Log.d("GlowDrawing", "Unexpected exception: " + e.toString());
        }
        return null;
    }

    private int getMaxSize() {
        // A single cap of 1080 px used both for the sample size and for the final scale.
        return 1080;
    }

    public File createImageFile() throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The permission request is asynchronous. This check sees only a flag set by an
            // earlier callback, so the first attempt returns null, and the user must tap again
            // after the grant toast.
            if (ContextCompat.checkSelfPermission(this, perms[0])
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{perms[0]},
                        31);
                if (!storagePermissionGranted) {
                    return null;
                }
            }
        }
        File imageDir = getImageDir();
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // Creates a uniquely named "capture…jpg" file in Pictures/Glow_Doodle, which is created
        // first if missing.
        return File.createTempFile("capture", ".jpg", imageDir);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Reset on every callback, so any other request code also leaves the flag false.
        storagePermissionGranted = false;
// If request is cancelled, the result arrays are empty.
        if (requestCode == 31) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Permission granted, click again to capture photo", Toast.LENGTH_SHORT).show();
                storagePermissionGranted = true;
            } else {
                Toast.makeText(getApplicationContext(), "You must allow permission write external storage to your mobile device to use this function!", Toast.LENGTH_SHORT).show();
                storagePermissionGranted = false;
            }
        }
    }

    public static File getImageDir() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), BrushPrefs.APP_FOLDER);
    }

    public void openCamera() {
        File imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Null here means the permission is not yet granted, so no camera is launched.
        if (imageFile == null)
            return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureUri = Uri.fromFile(imageFile);
        // From N on, a file: uri cannot be passed to another app, so it is wrapped by FileProvider
        // under the authority package name plus ".provider", which must match the manifest.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        } else {
            File photoFile = new File(captureUri.getPath());
            captureUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starts the camera only when some installed app can handle the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAPTURE_IMAGE_REQUEST);
        }
    }

    public void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(this, perms[0])
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{perms[0]}, 31);
                if (!storagePermissionGranted) {
                    return;
                }
            }
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);

    }

    private Bitmap decodeUri(Uri selectedImage) throws IOException {
        Log.d("GlowDrawing", "decodeUri: " + selectedImage);
//Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The stream is then reopened because the first
        // read consumed it, and the second pass decodes with the computed sample size.
        o.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(in, null, o);
        in.close();
        o.inSampleSize = calculateSampleSize(o);
//Decode with inSampleSize
        o.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
        in.close();
        return bitmap;
    }



    /**
     * Divides the longer side by 1080 and rounds. For example, 4000x3000 gives round(3.70) = 4,
     * and 1200x900 gives round(1.11) = 1. BitmapFactory rounds a sample size down to a power of
     * two, so 3 acts as 2.
     */
    public int calculateSampleSize(BitmapFactory.Options options) {
        final int maxSize = getMaxSize();
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > maxSize || outWidth > maxSize) {
            if (outWidth < outHeight)
                inSampleSize = Math.round((float) outHeight / maxSize);
            else
                inSampleSize = Math.round((float) outWidth / maxSize);
        }
        return inSampleSize;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Reads the file saveBitmap writes. Any failure, including a file that does not exist yet,
     * returns null.
     */
    public static Bitmap loadSavedBitmap(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        Bitmap b;
        try {
            File directory = cw.getDir("myTempGlow", Context.MODE_PRIVATE);
            File myPath = new File(directory, "my_glow_drawing.jpg");
            FileInputStream in = new FileInputStream(myPath);
            b = BitmapFactory.decodeStream(in);
            in.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("myTempGlow", Context.MODE_PRIVATE);
        File myPath = new File(directory, "my_glow_drawing.jpg");
        // Writes JPEG at quality 100 and overwrites the previous file. try-with-resources closes
        // the stream even on error, and errors are only printed.
        try (FileOutputStream fos = new FileOutputStream(myPath)) {
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
