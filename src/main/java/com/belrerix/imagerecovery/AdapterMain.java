/*
 * Shows each string of the home_entries array as a one-line text row and hands taps back to the
 * owning MainActivity: the row at position 0 calls its recoverImages, any other row starts
 * AllRecoveredImages.
 */
package com.belrerix.imagerecovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Home entries: the first starts recovering images, the second opens the recovered images.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MainActivity activity;
    private String[] entries;

    public AdapterMain(MainActivity activity) {
        this.activity = activity;
        // Read once here, so the rows and their count stay fixed for the adapter's life.
        entries = activity.getResources().getStringArray(R.array.home_entries);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(entries[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the position at tap time, not the one bound, so a reused holder acts on
                // the row it now shows.
                if (holder.getAdapterPosition() == 0) {
                    activity.recoverImages();
                } else {
                    activity.startActivity(new Intent(activity, AllRecoveredImages.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }
}
