/*
 * The resource ids that the customui views read, taken from the R that aapt generates for this
 * package.
 */
package com.jallavo.customui;

public final class AppResources {

    public static final class LayoutRes {
        public static final int item_base_layout = R.layout.item_base_layout;
        public static final int item_seekbar_layout = R.layout.item_seekbar_layout;
        public static final int item_switch_layout = R.layout.item_switch_layout;
    }

    public static final class IdRes {
        public static final int title = R.id.title;
        public static final int description = R.id.description;
        public static final int icon = R.id.icon;
        public static final int valueOfSeekBar = R.id.valueOfSeekBar;
        public static final int seekbar = R.id.seekbar;
        public static final int switchCompat = R.id.switchCompat;
    }

    public static final class StyleableRes {
        public static final int[] LayoutBase = R.styleable.LayoutBase;
        public static final int LayoutBase_title = R.styleable.LayoutBase_title;
        public static final int LayoutBase_description = R.styleable.LayoutBase_description;
        public static final int LayoutBase_iconId = R.styleable.LayoutBase_iconId;
        public static final int LayoutBase_iconColorTint = R.styleable.LayoutBase_iconColorTint;
        public static final int LayoutBase_sbValue = R.styleable.LayoutBase_sbValue;
        public static final int LayoutBase_sbMinValue = R.styleable.LayoutBase_sbMinValue;
        public static final int LayoutBase_sbMaxValue = R.styleable.LayoutBase_sbMaxValue;
    }

    public static final class MipmapRes {
        public static final int ic_launcher = R.mipmap.ic_launcher;
    }

    public static final class DrawableRes {
        public static final int oval_view = R.drawable.oval_view;
    }

    public static final class StringRes {
        public static final int number_format = R.string.number_format;
    }
}
