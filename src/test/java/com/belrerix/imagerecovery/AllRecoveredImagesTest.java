/*
 * Checks the path from the home screen's second row to the recovered-images grid and then to the
 * full-screen view, using real JPEGs on Robolectric's external storage. awaitDrawn is shared with
 * RecoverImagesActivityTest to wait for Picasso.
 */
package com.belrerix.imagerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllRecoveredImagesTest {

    /** Picasso loads after layout, on its own threads: runs the main looper until each view has its image. */
    static void awaitDrawn(ImageView... views) throws InterruptedException {
        for (ImageView view : views) {
            // Up to 200 rounds of 20 ms, about 4 s per view: the real sleep lets Picasso's worker
            // threads decode, and idling the main looper lets the result reach the view.
            for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertNotNull(view.getDrawable());
        }
    }

    @Test
    public void recoveredImagesAreListedAndOpenFullScreen() throws Exception {
        File recovered = new File(Environment.getExternalStorageDirectory(), "ImageRecovered");
        // A preview in the hidden .thumb folder, which the grid must skip because it lists only
        // files that sit directly in ImageRecovered.
        MainActivityTest.writeImage(new File(recovered, ".thumb/1.jpg"), 100, 100);
        MainActivityTest.writeImage(new File(recovered, "1.jpg"), 300, 200);
        MainActivityTest.writeImage(new File(recovered, "2.jpg"), 200, 300);

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AllRecoveredImages.class.getName(), opened.getComponent().getClassName());

        AllRecoveredImages list = Robolectric.buildActivity(AllRecoveredImages.class, opened).setup().get();
        // AllRecoveredImages sets a bare RecyclerView as its content, so the grid is the content
        // frame's first child.
        RecyclerView grid = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, grid.getChildCount());
        awaitDrawn((ImageView) grid.getChildAt(0), (ImageView) grid.getChildAt(1));

        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Cell 1 holds 2.jpg because the grid sorts files by path.
        assertEquals(new File(recovered, "2.jpg").getAbsolutePath(), intent.getStringExtra("image"));

        ViewImageActivity view = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        awaitDrawn((ImageView) view.findViewById(R.id.imageView));
    }
}
