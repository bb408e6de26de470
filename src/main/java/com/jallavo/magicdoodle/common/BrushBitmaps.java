/*
 * Decodes the bitmaps each brush type draws with from drawable resources, chosen by a numeric
 * brush index. loadBrushMasks and loadGlowMasks each pick an id array with a switch, decode every
 * resource as mutable, and store the result in a static field as well as returning it.
 * recycleBitmaps frees whatever those fields currently hold, so arrays already handed to callers
 * become unusable after it runs. Glow masks are kept only as alpha-only copies.
 */
package com.jallavo.magicdoodle.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jallavo.magicdoodle.R;

public class BrushBitmaps {

    /**
     * The last arrays returned by the load methods. They share their bitmaps with the callers'
     * references, and each load replaces the field.
     */
    private static Bitmap[] brushBitmaps, glowBitmaps;
    private static final int[] circleBubbleBrushMaskIds = {R.drawable.soap_bubble_circle_brush_mask};
    private static final int[] circleBubbleGlowIds = {R.drawable.soap_bubble_circle_glow_mask};
    private static final int[] bubble2BrushMaskIds = {R.drawable.soap_bubble_2_brush_mask};
    private static final int[] bubble2GlowIds = {R.drawable.soap_bubble_2_glow_mask};
    private static final int[] starBrushMaskIds = {R.drawable.star_b_mask};
    private static final int[] starGlowIds = {R.drawable.star_b_glow};
    private static final int[] musicMaskIds = {R.drawable.music_sign_mask_1, R.drawable.music_sign_mask_2};
    private static final int[] musicGlowIds = {R.drawable.music_sign_glow_1, R.drawable.music_sign_glow_2};

    /**
     * The light brush uses the same drawable for its mask and its glow.
     */
    private static final int[] lightBrushIds = {R.drawable.yingguangbi_4};

    private static final int[] lightGlowIds = {R.drawable.yingguangbi_4};
    private static final int[] starWhiteIds = {
            R.drawable.star_white_1,
            R.drawable.star_white_2,
            R.drawable.star_white_3,
            R.drawable.star_white_4,
            R.drawable.star_white_5,
            R.drawable.star_white_6,
            R.drawable.star_white_7,
            R.drawable.star_white_8,
            R.drawable.star_white_9,
            R.drawable.star_white_10,
            R.drawable.star_white_11,
            R.drawable.star_white_12
    };
    private static final int[] textureIds = {
            R.drawable.t1,
            R.drawable.t2,
            R.drawable.t3,
            R.drawable.t4,
            R.drawable.t5,
            R.drawable.t6,
            R.drawable.t7,
            R.drawable.t8,
            R.drawable.t9,
            R.drawable.t10,
            R.drawable.t11,
            R.drawable.t11,
            R.drawable.t12,
            R.drawable.t13,
            R.drawable.t14,
            R.drawable.t15,
            R.drawable.t16,
            R.drawable.t17,
            R.drawable.t18
    };

    // brushIndex selects the brush type whose mask bitmaps are loaded
    public static Bitmap[] loadBrushMasks(Context context, int brushIndex) {
        int[] brushMaskIds;
        // 1 is light, 2 is star, 4 is circle bubble, 5 is bubble 2 and 6 is textures. Every other
        // index, including 0 and 3, gets the music masks. loadGlowMasks maps 3 to white stars and
        // has no case 6, so brush 6 gets music glows.
        switch (brushIndex) {
            case 1:
                brushMaskIds = lightBrushIds;
                break;
            case 2:
                brushMaskIds = starBrushMaskIds;
                break;
            case 4:
                brushMaskIds = circleBubbleBrushMaskIds;
                break;
            case 5:
                brushMaskIds = bubble2BrushMaskIds;
                break;
            case 6:
                brushMaskIds = textureIds;
                break;
            default:
                brushMaskIds = musicMaskIds;
                break;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inMutable makes the decoded bitmaps mutable, so they can be changed or drawn into after
        // loading.
        options.inMutable = true;
        int len = brushMaskIds.length;
        brushBitmaps = new Bitmap[len];
        for (int i = 0; i < len; i++) {
            brushBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), brushMaskIds[i], options);
        }
        return brushBitmaps;
    }

    public static Bitmap[] loadGlowMasks(Context context, int brushIndex) {
        int[] maskIds;
        switch (brushIndex) {
            case 1:
                maskIds = lightGlowIds;
                break;
            case 2:
                maskIds = starGlowIds;
                break;
            case 3:
                maskIds = starWhiteIds;
                break;
            case 4:
                maskIds = circleBubbleGlowIds;
                break;
            case 5:
                maskIds = bubble2GlowIds;
                break;
            default:
                maskIds = musicGlowIds;
                break;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        int len = maskIds.length;
        glowBitmaps = new Bitmap[len];
        for (int i = 0; i < len; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), maskIds[i], options);
            // extractAlpha creates a new bitmap holding only the alpha channel. The decoded source
            // is then recycled because nothing else references it.
            glowBitmaps[i] = bitmap.extractAlpha();
            bitmap.recycle();
        }
        return glowBitmaps;
    }

    public static void recycleBitmaps() {
        // Returns before touching glowBitmaps when no brush masks are held, so glows loaded on
        // their own are not freed here.
        if (brushBitmaps == null) {
            return;
        }
        for (Bitmap bitmap : brushBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        brushBitmaps = null;

        if (glowBitmaps == null) {
            return;
        }
        for (Bitmap bitmap : glowBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        glowBitmaps = null;
    }

}
