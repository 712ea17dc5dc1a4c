/*
 * Opens FullImageActivity by tapping a card in SimpleStyleActivity over ten colour-coded pictures
 * in private storage, then checks the shown number, how the arrows stop at 1 and 10, and the
 * wallpaper, share, rate and save actions. The picture helpers and numberOf come from
 * DownloadedGalleryTest, and Screens handles tapping and following intents.
 */
package com.GalleVex.mysimplemehndiapp;

import static com.GalleVex.mysimplemehndiapp.DownloadedGalleryTest.numberOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 10: the full view of a downloaded picture, opened from the downloaded simple gallery. */
@RunWith(RobolectricTestRunner.class)
public class FullImageActivityTest {

    @Before
    public void storeTenPictures() throws Exception {
        Robolectric.buildActivity(SelectionActivity.class).setup();
        // Stores pictures numbered 1 to 10 under the names the gallery reads, with a stored count
        // of "10".
        for (int n = 1; n <= 10; n++) {
            DownloadedGalleryTest.writePicture(DownloadedGalleryTest.stored("simple" + n + ".jpg"), n);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("SimpleStyleActivity", Context.MODE_PRIVATE)
                .edit().putString("maxs", "10").commit();
    }

    private static FullImageActivity openCard(int position) {
        // A fresh gallery for each open, so each call reads the stored pictures anew.
        SimpleStyleActivity gallery = Robolectric.buildActivity(SimpleStyleActivity.class).setup().get();
        Screens.tapCard((RecyclerView) gallery.findViewById(R.id.simple_recycler_view), position);
        return Screens.follow(gallery, FullImageActivity.class);
    }

    private static int shownNumber(FullImageActivity full) {
        return numberOf(Screens.shown((ImageView) full.findViewById(R.id.fullScreenImage)));
    }

    @Test
    public void showsTheTappedPictureAndArrowsStepWithinOneToMax() {
        // Grid position 8 is picture 9. Right moves to 10, and a second right stays at 10, the
        // stored maximum.
        FullImageActivity full = openCard(8);
        assertEquals(9, shownNumber(full));
        full.findViewById(R.id.btnArrowRight).performClick();
        assertEquals(10, shownNumber(full));
        full.findViewById(R.id.btnArrowRight).performClick();
        assertEquals(10, shownNumber(full));
        full.findViewById(R.id.btnArrowLeft).performClick();
        assertEquals(9, shownNumber(full));

        FullImageActivity first = openCard(0);
        // At picture 1, left stays at 1.
        first.findViewById(R.id.btnArrowLeft).performClick();
        assertEquals(1, shownNumber(first));
        first.findViewById(R.id.btnArrowRight).performClick();
        assertEquals(2, shownNumber(first));
    }

    @Test
    public void actionsSetWallpaperShareRateAndSave() {
        FullImageActivity full = openCard(3);

        full.findViewById(R.id.fab_setwall).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Position 3 shows picture 4, and the wallpaper shadow keeps the bitmap that was set.
        assertEquals(4, numberOf(wallpaper));

        Screens.assertSharesAndRates(full, R.id.fab_share, R.id.fab_rate);

        full.findViewById(R.id.fab_save).performClick();
        // Save writes a copy under the same file name into external storage.
        assertEquals(4, numberOf(new File(Environment.getExternalStorageDirectory(), "simple4.jpg")));

        // With the stored file gone, save has nothing to copy and shows the failure toast.
        DownloadedGalleryTest.stored("simple4.jpg").delete();
        full.findViewById(R.id.fab_save).performClick();
        assertEquals("Image Not Saved!", ShadowToast.getTextOfLatestToast());
    }
}
