/*
 * Drives the home screen's two entries under Robolectric against files seeded in DCIM/.thumbnails.
 * The recover entry is checked for what it copies into ImageRecovered/.temp, the previews it
 * writes to .thumb, the lastCount it keeps in recoverData preferences, and its toasts when there
 * is nothing to recover. writeImage is shared with the other tests.
 */
package com.belrerix.imagerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    final File storage = Environment.getExternalStorageDirectory();
    final File thumbnails = new File(storage, "DCIM/.thumbnails");

    /** Writes a real JPEG of the given size. */
    static void writeImage(File file, int width, int height) throws IOException {
        // Creates missing parent folders so callers can write into nested paths such as
        // .thumb/1.jpg.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap at quality 90; only its size matters, since the checks read
            // dimensions back.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private RecyclerView openHome() {
        // The copy task works in place; its progress and end wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setupActivity runs the activity through resume and lays out the list, so its rows exist
        // as children at once.
        return Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recyclerView);
    }

    @Test
    public void homeListsEntries() {
        RecyclerView list = openHome();

        assertEquals(2, list.getChildCount());
        assertEquals("Recover images", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Recovered images", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void recoverEntryCopiesImagesAndWritesPreviews() throws IOException {
        writeImage(new File(thumbnails, "101.jpg"), 300, 200);
        writeImage(new File(thumbnails, "102.jpg"), 120, 400);
        // Two non-images beside the JPEGs, notes.txt by its name and 103.jpg by its content, to
        // show which filter each step applies.
        new File(thumbnails, "notes.txt").createNewFile();
        Files.write(new File(thumbnails, "103.jpg").toPath(), "not an image".getBytes());
        RecyclerView list = openHome();

        list.getChildAt(0).performClick();
        // Still showing after the click; it must close once idle has run the task's posted end.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 4 counts every entry in the folder, the text file and the undecodable 103.jpg included.
        assertEquals(4, list.getContext().getSharedPreferences("recoverData", Context.MODE_PRIVATE).getInt("lastCount", 0));
        for (String name : new String[] {"101.jpg", "102.jpg"}) {
            assertArrayEquals(Files.readAllBytes(new File(thumbnails, name).toPath()),
                    Files.readAllBytes(new File(storage, "ImageRecovered/.temp/" + name).toPath()));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // options receives the type and size: each preview is a 100×100 PNG whatever the
            // source, 300×200 or 120×400.
            BitmapFactory.decodeFile(storage + "/ImageRecovered/.thumb/" + name, options);
            assertEquals("image/png", options.outMimeType);
            assertEquals(100, options.outWidth);
            assertEquals(100, options.outHeight);
        }
        // Both JPEGs plus one of the two non-images, while 103.jpg, which does not decode, gets no
        // preview.
        assertEquals(3, new File(storage, "ImageRecovered/.temp").list().length);
        assertFalse(new File(storage, "ImageRecovered/.thumb/103.jpg").exists());
        assertEquals(RecoverImagesActivity.class.getName(),
                shadowOf((MainActivity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recoverEntryWithoutThumbnailsOrNewImagesCopiesNothing() throws IOException {
        RecyclerView list = openHome();
        MainActivity activity = (MainActivity) list.getContext();

        list.getChildAt(0).performClick();
        // With no DCIM/.thumbnails at all, the compatibility toast shows and nothing starts.
        assertEquals("Your device doesn't seem to be compatible, please reboot you device and try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A folder that cannot be listed, here a plain file, gives the same toast.
        thumbnails.getParentFile().mkdirs();
        assertTrue(thumbnails.createNewFile());
        list.getChildAt(0).performClick();
        // Counts toasts, since the same text alone would not show that a second one appeared.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(thumbnails.delete());

        writeImage(new File(thumbnails, "101.jpg"), 50, 50);
        writeImage(new File(thumbnails, "102.jpg"), 50, 50);
        // apply writes to memory at once, so the next tap already sees lastCount 2, equal to the
        // two files present.
        activity.getSharedPreferences("recoverData", Context.MODE_PRIVATE).edit().putInt("lastCount", 2).apply();
        list.getChildAt(0).performClick();
        assertEquals("No new images to recover could be found.", ShadowToast.getTextOfLatestToast());
        // Even with nothing new, the preview grid is still opened.
        assertEquals(RecoverImagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing was copied, so ImageRecovered was never created.
        assertFalse(new File(storage, "ImageRecovered").exists());
    }
}
