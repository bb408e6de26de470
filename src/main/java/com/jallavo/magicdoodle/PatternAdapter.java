/*
 * A RecyclerView adapter that shows one image per pattern drawable id. Tapping an image stores
 * that pattern as the background and closes the host activity. Only the position is stored, so the
 * order of the patterns array must match whatever reads BACKGROUND_PATTERN.
 */
package com.jallavo.magicdoodle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PatternAdapter extends RecyclerView.Adapter<PatternViewHolder> {
    private Activity activity;
    private Integer[] patterns;

    public PatternAdapter(Activity activity, Integer[] patterns) {
        this.activity = activity;
        this.patterns = patterns;
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.background_item, parent, false);
        return new PatternViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, final int position) {
        // The adapter position is both the array index and the value stored on click.
        final int patternId = patterns[position];
        holder.imageView.setImageResource(patternId);
        // A new listener is set on each bind, so a recycled holder reports its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPattern(activity, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return patterns.length;
    }

    /**
     * Static, so it needs only the activity. It writes mode 2 and the position to the same
     * "MyGlow_Doodle" preferences, returns RESULT_OK with an empty intent and finishes the
     * activity.
     */
    public static void selectPattern(Activity activity, int position) {
        SharedPreferences prefs = activity.getSharedPreferences("MyGlow_Doodle", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("BACKGROUND_MODE", 2);
        editor.putInt("BACKGROUND_PATTERN", position);
        editor.apply();
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
