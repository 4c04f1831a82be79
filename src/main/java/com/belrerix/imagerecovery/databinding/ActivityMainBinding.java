/*
 * Wraps the activity_main root and keeps its recyclerView, found once by id; setController only
 * stores the MainActivity it is given.
 */
package com.belrerix.imagerecovery.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrerix.imagerecovery.MainActivity;
import com.belrerix.imagerecovery.R;

/**
 * Binding for activity_main.
 */
public class ActivityMainBinding {

    public final RecyclerView recyclerView;

    private MainActivity controller;

    public ActivityMainBinding(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public void setController(MainActivity controller) {
        this.controller = controller;
    }
}
