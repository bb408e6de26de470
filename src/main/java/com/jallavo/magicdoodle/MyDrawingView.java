/*
 * A drawing canvas that clears FunctionsActivity's saved flag on every touch, so the next gallery
 * save writes a new file instead of returning the previous one.
 */
package com.jallavo.magicdoodle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jallavo.basedraw.DoodleView;

public class MyDrawingView extends DoodleView {

    SharedPreferences prefs2;

    public MyDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs2 = context.getSharedPreferences("MyGlow_Doodle", Context.MODE_PRIVATE);
    }

    @Override
    public void clearCanvas() {
        super.clearCanvas();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Cleared before delegating, on every touch action, even ones that draw nothing.
        FunctionsActivity.setImageSaved(false);
        return super.onTouchEvent(event);
    }


}
