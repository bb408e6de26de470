/*
 * Builds a row view with a title, a description and an icon, set up from the LayoutBase styleable
 * attributes in XML. The two-argument constructor inflates the layout from getLayout, binds views
 * through getViewItems, then applies attributes through setViewItems. Subclasses override these
 * three hooks, and all of them run during this constructor, before the subclass's own constructor
 * body. The one-argument constructor goes through it with no attributes.
 */
package com.jallavo.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A class to allow for an image, title, and description to be associated.
 * The inputs are given through the attributes when defining the views.
 **/
public class LayoutBase extends LinearLayout {

    private TextView titleView, descriptionView;
    private ImageView iconView;

    public LayoutBase(Context context) {
        this(context, null);
    }

    public LayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
        readAttributes(context, attrs);
    }

    // Inflates the layout and binds its views
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated layout becomes children of this view. A subclass layout must still contain
        // the title, description and icon ids, because getViewItems here looks them up.
        inflater.inflate(getLayout(), this, true);
        getViewItems();
    }

    // For subclasses
    protected int getLayout() {
        return R.layout.item_base_layout;
    }

    protected void getViewItems() {
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        iconView = findViewById(R.id.icon);
    }

    // Reads the styled attributes and applies them to the views
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.LayoutBase, 0, 0);

        // A subclass override of setViewItems gets the same TypedArray, which is recycled right
        // after, so it must not keep a reference to it.
        setViewItems(typedArray);
        typedArray.recycle();
    }

    protected void setViewItems(TypedArray typedArray) {


        // Retrieve all attributes and put them into strings and ints
        String title = typedArray.getString(R.styleable.LayoutBase_title);
        String description = typedArray.getString(R.styleable.LayoutBase_description);

        // A missing iconId falls back to the launcher mipmap.
        int iconId = typedArray.getResourceId(R.styleable.LayoutBase_iconId, R.mipmap.ic_launcher);
        int iconColorTint = typedArray.getColor(R.styleable.LayoutBase_iconColorTint, 0);

        // Set the views
        titleView.setText(title);
        descriptionView.setText(description);
        iconView.setImageResource(iconId);

        // Only tint the icon if a color is defined in the attributes
        if (iconColorTint != 0) {
            if (TintConfig.defaultTintMode == TintConfig.TintMode.TINT_IMAGE) {
                iconView.setColorFilter(iconColorTint);
            } else {
                // In background mode the icon keeps its own image and gets a recoloured oval drawn
                // behind it.
                iconView.setBackgroundResource(R.drawable.oval_view);
                GradientDrawable background = (GradientDrawable) iconView.getBackground();
                background.setColor(iconColorTint);
            }
        }
    }

    /**
     * Can be called at any time after construction to replace the text set from attributes.
     */
    public void setTitle(String newTitle) {
        titleView.setText(newTitle);
    }

    public void setDescription(String newDescription) {
        descriptionView.setText(newDescription);
    }
}
