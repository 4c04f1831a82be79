/*
 * Shows the preview files of a TempFileModel list as grid cells with a checkbox, and lets a tap
 * toggle a model's chosen flag. Each toggle also sets or clears that model's original path and
 * moves the owning RecoverImagesActivity's selectedImagesCount up or down, so the activity can
 * read the choice from the same models and count.
 */
package com.belrerix.imagerecovery;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells over the previews. Tapping a cell chooses it, or unchooses it when chosen.
 */
public class AdapterRecoverImages extends RecyclerView.Adapter<AdapterRecoverImages.ViewHolder> {

    private RecoverImagesActivity activity;
    private ArrayList<TempFileModel> thumbFiles;

    public AdapterRecoverImages(RecoverImagesActivity activity, ArrayList<TempFileModel> thumbFiles) {
        this.activity = activity;
        // Kept as passed, not copied, so flags set here are seen by whoever holds this list.
        this.thumbFiles = thumbFiles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.recover_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TempFileModel model = thumbFiles.get(position);
        Picasso.with(activity).load(model.getImageFile()).into(holder.preview);
        // Cells are recycled, so the checkbox is reset from the model on every bind.
        holder.chosen.setChecked(model.getCheckStatus());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips first and then branches on the new value: a first tap chooses, a second
                // unchooses.
                model.setCheckStatus(!model.getCheckStatus());
                if (model.getCheckStatus()) {
                    // The original was copied into .temp under the preview's name.
                    model.setOriginalFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/ImageRecovered/.temp/" + model.getImageFile().getName());
                    // Tracks the flags only while this click is what changes them: choosing cells
                    // 0 and 2 leaves 2, and tapping cell 1 twice nets 0.
                    activity.selectedImagesCount++;
                } else {
                    model.setOriginalFilePath(null);
                    activity.selectedImagesCount--;
                }
                // No notify call follows, so the cell is not rebound and the box must be set here.
                holder.chosen.setChecked(model.getCheckStatus());
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbFiles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView preview;
        CheckBox chosen;

        ViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.preview);
            chosen = itemView.findViewById(R.id.chosen);
        }
    }
}
