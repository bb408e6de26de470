/*
 * Holds the pattern image view, looked up once when the row is created, so binding doesn't search
 * the view tree again.
 */
package com.jallavo.magicdoodle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

class PatternViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    public PatternViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.imgEffectType);
    }

}
