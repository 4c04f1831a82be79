/*
 * Drives RecoverImagesActivity over three seeded previews in ImageRecovered/.thumb with their
 * originals in .temp. Choosing cells and pressing the btnRecover menu item must copy only the
 * chosen originals into ImageRecovered, pass them to the media scanner, open AllRecoveredImages
 * and finish. Choosing none gives a toast and copies nothing, and a .thumb that cannot be listed
 * gives an empty grid.
 */
package com.belrerix.imagerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecoverImagesActivityTest {

    final File recovered = new File(Environment.getExternalStorageDirectory(), "ImageRecovered");
    RecoverImagesActivity activity;
    RecyclerView grid;

    private void openGrid() throws IOException {
        for (int i = 1; i <= 3; i++) {
            MainActivityTest.writeImage(new File(recovered, ".thumb/" + i + ".jpg"), 100, 100);
            // Originals are 300×100, 300×200 and 300×300, so each differs from its 100×100 preview
            // and from the others, and the byte check below shows which file was copied.
            MainActivityTest.writeImage(new File(recovered, ".temp/" + i + ".jpg"), 300, 100 * i);
        }
        // The copy task works in place; its progress and end wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(RecoverImagesActivity.class);
        grid = activity.findViewById(R.id.recyclerview);
    }

    private CheckBox tap(int cell) {
        grid.getChildAt(cell).performClick();
        // Looked up again after the click, from the cell now at that index.
        return grid.getChildAt(cell).findViewById(R.id.chosen);
    }

    @Test
    public void chosenPreviewsAreRecovered() throws Exception {
        openGrid();
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            AllRecoveredImagesTest.awaitDrawn((ImageView) grid.getChildAt(i).findViewById(R.id.preview));
        }

        assertTrue(tap(0).isChecked());
        assertTrue(tap(2).isChecked());
        assertEquals(2, activity.selectedImagesCount);
        // Names come from the activity's models, not assumed, so the test does not depend on the
        // order the grid lists them in.
        String first = activity.thumbFiles.get(0).getImageFile().getName();
        String third = activity.thumbFiles.get(2).getImageFile().getName();
        assertEquals(recovered + "/.temp/" + first, activity.thumbFiles.get(0).getOriginalFilePath());

        shadowOf(activity).clickMenuItem(R.id.btnRecover);
        // Lets the work posted to the main looper run before the files and the started activity
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        String[] names = recovered.list();
        Arrays.sort(names);
        // Only the two chosen names join the hidden folders; cell 1's file is left out.
        assertArrayEquals(new String[] {".temp", ".thumb", first, third}, names);
        assertArrayEquals(Files.readAllBytes(new File(recovered, ".temp/" + third).toPath()),
                Files.readAllBytes(new File(recovered, third).toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recovered + "/" + third));
        assertEquals(AllRecoveredImages.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unchosenPreviewsAreNotRecovered() throws IOException {
        openGrid();
        tap(1);
        // The second tap on cell 1 undoes the first, leaving the box, flag, path and count as they
        // were.
        assertFalse(tap(1).isChecked());
        assertFalse(activity.thumbFiles.get(1).getCheckStatus());
        assertNull(activity.thumbFiles.get(1).getOriginalFilePath());
        assertEquals(0, activity.selectedImagesCount);

        shadowOf(activity).clickMenuItem(R.id.btnRecover);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No image selected.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Still just .temp and .thumb.
        assertEquals(2, recovered.list().length);
    }

    @Test
    public void unlistablePreviewFolderGivesEmptyGrid() throws IOException {
        recovered.mkdirs();
        // A plain file where the folder should be, so listing it yields nothing.
        assertTrue(new File(recovered, ".thumb").createNewFile());
        grid = Robolectric.setupActivity(RecoverImagesActivity.class).findViewById(R.id.recyclerview);
        assertEquals(0, grid.getChildCount());
    }
}
