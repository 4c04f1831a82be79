/*
 * Builds a two-column grid in code and fills it with the regular files that sit directly in
 * ImageRecovered on external storage, read once at creation and sorted. Each cell is a
 * fixed-height ImageView that Picasso fills center-cropped; tapping a cell starts
 * ViewImageActivity with that file's absolute path in the "image" extra.
 */
package com.belrerix.imagerecovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Grid of the images recovered into ImageRecovered. Tapping one opens it in ViewImageActivity.
 */
public class AllRecoveredImages extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout resource: the grid is the sole content view, so it is the first child of
        // android.R.id.content.
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Files only: the hidden .temp and .thumb folders are left out. A missing folder lists
        // nothing.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageRecovered");
        File[] listed = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        // listFiles gives null when the path is not a folder or cannot be read; the empty array
        // keeps getItemCount at zero. It is final so the adapter below can capture it.
        final File[] files = listed == null ? new File[0] : listed;
        // File order is by path string, so 1.jpg comes before 2.jpg, but 10.jpg also comes before
        // 2.jpg.
        Arrays.sort(files);

        // 150 dp in pixels: at density 2.0 that is 300 px; the cast drops any fraction.
        final int cellHeight = (int) (150 * getResources().getDisplayMetrics().density);

        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(AllRecoveredImages.this);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                return new RecyclerView.ViewHolder(imageView) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final File file = files[position];
                // fit() waits until the view has a size, which the full width and fixed height
                // from onCreateViewHolder give it.
                Picasso.with(AllRecoveredImages.this).load(file).fit().centerCrop().into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllRecoveredImages.this, ViewImageActivity.class);
                        intent.putExtra("image", file.getAbsolutePath());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return files.length;
            }
        });
    }
}
