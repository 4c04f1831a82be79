/*
 * Wraps the recover_image_activity root and keeps its recyclerview and fastscroll views, each
 * found once by id; setController only stores the given RecoverImagesActivity.
 */
package com.belrerix.imagerecovery.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrerix.imagerecovery.R;
import com.belrerix.imagerecovery.RecoverImagesActivity;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Binding for recover_image_activity.
 */
public class RecoverImageActivityBinding {

    public final RecyclerView recyclerview;
    public final VerticalRecyclerViewFastScroller fastscroll;

    private RecoverImagesActivity controller;

    /**
     * DataBindingUtil.setContentView looks up this one-View constructor by reflection and passes
     * it the layout's root.
     */
    public RecoverImageActivityBinding(View root) {
        recyclerview = root.findViewById(R.id.recyclerview);
        fastscroll = root.findViewById(R.id.fastscroll);
    }

    public void setController(RecoverImagesActivity controller) {
        this.controller = controller;
    }
}
