package com.jallavo.magicdoodle.custombackground;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the rotation in degrees that an image's EXIF orientation asks for; 0 when it asks for none
 * or can't be read. Closes the stream.
 */
public class ExifOrientationReader {
    public static int readOrientation(InputStream in) {
        try (InputStream stream = in) {
            switch (new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
