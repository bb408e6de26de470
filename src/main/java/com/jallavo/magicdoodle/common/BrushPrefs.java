/*
 * Writes the drawing tool's current brush, opacity, colour mode and colour into the private
 * preferences file "MyGlow_Doodle". The brush size is stored per brush, keyed by that brush's
 * name.
 */
package com.jallavo.magicdoodle.common;

import android.content.Context;
import android.content.SharedPreferences;

public class BrushPrefs {
    public static String APP_FOLDER = "Glow_Doodle";
    /**
     * A name's position is the brush index used as its size key. With 16 names, brushIndex must be
     * 0–15 or saveBrushSettings throws.
     */
    public static final String[] BRUSH_NAMES = {
            "SIMPLE_GLOW", "DASH_LIGHT", "DISCRETE_LIGHT",
            "FILL_LINE", "SHADOW", "RIBBON_LINE",
            "SHAPE_MUSIC", "SHAPE_FIREWORK", "SHAPE_STAR",
            "BITMAP_STAR", "SHAPE_BUBBLE", "SHAPE_HEART",
            "RIBBON_LINE2",  "RIBBON_OPACITY", "BITMAP_FLOWER", "SIMPLE"
    };
    public static void saveBrushSettings(Context context, int brushIndex, int opacity, int brushSize, boolean colorful, int color)
    {
        SharedPreferences settings = context.getSharedPreferences("MyGlow_Doodle", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("CURRENT_BRUSH", brushIndex);
        editor.putInt("CURRENT_OPACITY", opacity);
        // For example, brushIndex 4 stores the size under "SHADOW", so each brush keeps its own
        // size.
        editor.putInt(BRUSH_NAMES[brushIndex], brushSize);
        editor.putBoolean("COLORFUL_MODE", colorful);
        // The colour is written only outside colourful mode, so the last plain colour stays stored
        // while colourful mode is on.
        if (!colorful)
        {
            editor.putInt("CURRENT_COLOR", color);
        }
        // apply commits the edits asynchronously and reports no result.
        editor.apply();
    }
}
