/*
 * Builds a seek bar row that inflates a layout with a title, an icon, a value text and a seek bar,
 * then sets them up from the LayoutBase styleable attributes. The two-argument constructor
 * inflates, binds the views and then reads the attributes, in that order, because setViewItems
 * writes into the views that getViewItems binds. The inner seek bar always runs from 0 to
 * maxValue-minValue. toDisplayValue, setSbValue and getCurrentValue shift by minValue, so callers
 * work in displayed values. The icon tint follows the app-wide TintConfig mode.
 */
package com.jallavo.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar with a title, a value text and an icon.
 */
public class LayoutSeekBar extends LinearLayout {

    private TextView titleView, valueView;
    private ImageView iconView;
    private AppCompatSeekBar seekBar;
    /**
     * Kept for updateValueText, which formats text long after construction; only the attribute
     * constructor sets it.
     */
    private Context context;
    /**
     * These are the bounds of the displayed value; the seek bar's own progress is offset from them
     * by minValue.
     */
    private int minValue = 0;
    private int maxValue;

    public LayoutSeekBar(Context context) {
        super(context, null);
    }

    public LayoutSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);
        readAttributes(context, attrs);
    }

    // Inflates the layout and binds its views
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, the inflated children are added directly to this LinearLayout,
        // so findViewById on this view finds them.
        inflater.inflate(getLayout(), this, true);
        getViewItems();
    }

    // For subclasses
    protected int getLayout() {
        return R.layout.item_seekbar_layout;
    }

    protected void getViewItems() {
        titleView = findViewById(R.id.title);
        valueView = findViewById(R.id.valueOfSeekBar);
        iconView = findViewById(R.id.icon);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setPadding(10, 10, 10, 5);
    }

    // Reads the styled attributes and applies them to the views
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.LayoutBase, 0, 0);

        setViewItems(typedArray);
        typedArray.recycle();
    }

    protected void setViewItems(TypedArray typedArray) {


        // Retrieve all attributes and put them into strings and ints
        String title = typedArray.getString(R.styleable.LayoutBase_title);
        // Reads the starting displayed value. The same attribute is read again below as progress;
        // this copy only feeds the first value text.
        int sbValue = typedArray.getInt(R.styleable.LayoutBase_sbValue, 0);

        int iconId = typedArray.getResourceId(R.styleable.LayoutBase_iconId, R.mipmap.ic_launcher);
        int iconColorTint = typedArray.getColor(R.styleable.LayoutBase_iconColorTint, 0);

        minValue = typedArray.getInt(R.styleable.LayoutBase_sbMinValue,0);
        maxValue = typedArray.getInt(R.styleable.LayoutBase_sbMaxValue,100);
        int progress  =typedArray.getInt(R.styleable.LayoutBase_sbValue,0);

        // Set the views
        seekBar.setMax(maxValue-minValue);
        // Example: sbMinValue 100, sbMaxValue 3000 and sbValue 1200 give max 2900 and progress
        // 1100, which getCurrentValue turns back into 1200.
        setSbValue(progress);
        titleView.setText(title);
        valueView.setText(context.getString(R.string.number_format,sbValue));
        iconView.setImageResource(iconId);

        // Only tint the icon if a color is defined in the attributes
        if (iconColorTint != 0) {
            // A colour of exactly 0, fully transparent black, cannot be told apart from the
            // default, so it never tints.
            if (TintConfig.defaultTintMode == TintConfig.TintMode.TINT_IMAGE) {
                iconView.setColorFilter(iconColorTint);
            } else {
                // The oval background is cast to GradientDrawable to recolour it, so that resource
                // must be a shape drawable.
                iconView.setBackgroundResource(R.drawable.oval_view);
                GradientDrawable background = (GradientDrawable) iconView.getBackground();
                background.setColor(iconColorTint);
            }
        }
    }

    public AppCompatSeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Takes raw seek bar progress, as passed to onProgressChanged, and shows the shifted value;
     * progress 1100 with minValue 100 shows 1200.
     */
    public void updateValueText(int progress) {
        valueView.setText(context.getString(R.string.number_format,toDisplayValue(progress)));
    }

    public int toDisplayValue(int progress) {
        return minValue + progress;
    }

    /**
     * Takes a displayed value and stores sbValue-minValue as progress; the seek bar clamps values
     * outside minValue..maxValue.
     */
    public void setSbValue(int sbValue){
        seekBar.setProgress(sbValue-minValue);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public int getSeekBarId(){
        return seekBar.getId();
    }

    /**
     * Inverse of setSbValue: the displayed value is minValue plus the raw progress.
     */
    public int getCurrentValue(){
        return minValue+seekBar.getProgress();
    }
}
