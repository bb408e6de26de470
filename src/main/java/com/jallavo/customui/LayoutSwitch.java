/*
 * A LayoutBase row with an added SwitchCompat: it swaps in its own layout, binds the switch after
 * the base views, keeps the title, description and icon handling, and exposes the switch's checked
 * state directly.
 */
package com.jallavo.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 可以設定 title, description, icon
 */
public class LayoutSwitch extends LayoutBase {

    private SwitchCompat switchCompat;

    public LayoutSwitch(Context context) {
        super(context);
    }

    public LayoutSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_switch_layout;
    }

    @Override
    protected void getViewItems() {
        // getViewItems runs inside the LayoutBase constructor, before this class's field
        // initialisers. switchCompat must therefore stay without an initializer, or the bound view
        // would be overwritten with null.
        super.getViewItems();   //還是需要先super 來getBase 的items
        switchCompat = findViewById(R.id.switchCompat);
    }

    @Override
    protected void setViewItems(TypedArray typedArray) {
        super.setViewItems(typedArray);

    }

    public SwitchCompat getSwitchCompat() {
        return switchCompat;
    }

    public boolean isChecked() {
        return switchCompat.isChecked();
    }

    public void setChecked(boolean b) {
        switchCompat.setChecked(b);
    }
}
