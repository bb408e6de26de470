/*
 * Star stamp brush that takes its images from the second array given to setBitmaps and ignores the
 * first.
 */
package com.jallavo.basedraw.brush2;

import android.graphics.Bitmap;

public class BitmapStar extends BitmapStamp {
    @Override
    public void setBitmaps(Bitmap[] bitmaps2, Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
        if (this.bitmaps != null) {
            bitmapCount = this.bitmaps.length;
            spacing = this.bitmaps[0].getWidth() * sizeScale * width / 60;
        }
    }
}
