/*
 * Gives a SeekBar a lower bound by storing progress shifted down by minProgress. The widget's
 * internal range is 0 to max minus min, while the getters and setters here take and return the
 * real values.
 */
package com.jallavo.magicdoodle.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {
    private int minProgress = 0;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Call this before setMaxProgress and setCurrentProgress, since both subtract the current
     * minimum. For example, min 5 with max 50 gives setMax(45), and setCurrentProgress(20) stores
     * 15.
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }
    public void setMaxProgress(int maxProgress) {
        this.setMax(maxProgress - this.minProgress);
    }
    public int getValueProgress(){
        return super.getProgress() + minProgress;
    }

    /**
     * Adds the offset back, so getProgress and getValueProgress return the same real value, e.g.
     * internal 15 plus 5 gives 20.
     */
    @Override
    public int getProgress() {
        return super.getProgress() + minProgress;
    }
    public void setCurrentProgress(int progress)
    {
        setProgress(progress - this.minProgress);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
    }
}
