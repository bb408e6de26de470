/*
 * Holds one constant that both LayoutBase and LayoutSeekBar check to choose between colouring the
 * icon image and colouring an oval background behind it.
 */
package com.jallavo.customui;

/**
 * Class to determine the default tint mode app wide.
 */
public class TintConfig {

    /**
     * The tint mode enumeration. Either the image will be tinted or the background
     */
    public enum TintMode {
        TINT_BG, TINT_IMAGE
    }

    // Change this to TintMode.TINT_IMAGE to tint the image instead of the background circle
    public static final TintMode defaultTintMode = TintMode.TINT_BG;
}
