/*
 * Corrects a decoded image's orientation from its EXIF data. applyExifRotation resolves a file
 * path for the uri, getExifMatrix turns the orientation tag into a Matrix, and a transformed copy
 * replaces the original bitmap. The path comes from a document id looked up through MediaStore, or
 * from UriPathResolver when that lookup throws. An undefined tag falls back to the MediaStore
 * orientation column, then to ExifOrientationReader on the raw stream.
 */
package com.jallavo.magicdoodle.custombackground;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapOrientation {
    public static Bitmap applyExifRotation(Context context, Uri uri, Bitmap origin)
    {
        String fileName;
        try {
            // Any exception in the lookup, such as a null second cursor or a missing column,
            // switches to UriPathResolver.
            fileName = getRealPathFromUri(context, uri);
        }
        catch (Exception e)
        {
            fileName = UriPathResolver.resolvePath(context,uri);
        }
        Matrix matrix = getExifMatrix(fileName, context, uri);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        // createBitmap can return the same object when nothing changes. The original is recycled
        // only when a new bitmap was made, so the returned bitmap stays valid.
        if (origin != newBitmap) origin.recycle();
        return newBitmap;
    }
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            // When the provider returns no cursor, the uri's own path is taken as the file path.
            return contentUri.getPath();
        } else {
            String documentId;
            try {
                cursor.moveToFirst();
                documentId = cursor.getString(0);
            } finally {
                cursor.close();
            }
            // Keeps the text after the last colon, e.g. "image:1234" becomes "1234", and looks up
            // that id in external MediaStore images to read its DATA path.
            documentId = documentId.substring(documentId.lastIndexOf(":") + 1);
            cursor = context.getContentResolver().query(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media._ID + " = ? ", new String[]{documentId}, null);
            String path;
            try {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            } finally {
                cursor.close();
            }

            return path;
        }
    }
    public static Matrix getExifMatrix(String fileName, Context context, Uri uri)
    {
        // Starts as identity, which is what is returned for normal orientation, for unknown tags,
        // and when anything throws.
        Matrix matrix = new Matrix();
        try {
            ExifInterface ei = new ExifInterface(fileName);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    // Prefers the orientation degrees stored by MediaStore. When that value is 0,
                    // the degrees are read directly from the image stream instead.
                    if (context != null && uri != null) {
                        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                        try {
                            if (cursor.moveToFirst()) {
                                if (cursor.getInt(0) != 0) {
                                    matrix.postRotate(cursor.getInt(0));
                                } else {
                                    matrix.postRotate(ExifOrientationReader.readOrientation(context.getContentResolver().openInputStream(uri)));
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Rotating by -90 degrees equals the tag's 270 degrees clockwise.
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // A 180-degree rotation followed by a horizontal mirror produces a vertical
                    // mirror.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Transpose is a 90-degree rotation followed by a horizontal mirror.
                    // Transverse below is the same with -90 degrees.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
            }
        }
        catch (Exception e)
        {
            // unreadable file or query: keep the identity matrix
        }

        return matrix;
    }
}
