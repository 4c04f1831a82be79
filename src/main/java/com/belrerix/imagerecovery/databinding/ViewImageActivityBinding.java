/*
 * Wraps the view_image_activity root and keeps its imageView, found once by id, or null if the
 * layout has no such id.
 */
package com.belrerix.imagerecovery.databinding;

import android.view.View;
import android.widget.ImageView;

import com.belrerix.imagerecovery.R;

/**
 * Binding for view_image_activity.
 */
public class ViewImageActivityBinding {

    public final ImageView imageView;

    public ViewImageActivityBinding(View root) {
        imageView = root.findViewById(R.id.imageView);
    }
}
