/*
 * Shows a single image: it reads a file path from the launching intent's "image" extra and has
 * Picasso load that file into the bound image view, fitted and center-cropped.
 */
package com.belrerix.imagerecovery;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.belrerix.imagerecovery.databinding.ViewImageActivityBinding;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewImageActivityBinding binding = DataBindingUtil
                .setContentView(this,R.layout.view_image_activity);

        // The extra must be present, since new File throws NullPointerException on a null path.
        String ImagePath = getIntent().getStringExtra("image");

        Picasso.with(this).load(new File(ImagePath)).fit().centerCrop().into(binding.imageView);

    }
}
