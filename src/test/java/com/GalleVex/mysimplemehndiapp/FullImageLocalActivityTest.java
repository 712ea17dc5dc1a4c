/*
 * Reaches FullImageLocalActivity the way a user does: home screen, then the bundled simple
 * gallery, then a tapped card. Each shown bitmap is compared with a bundled drawable decoded the
 * same way. The tests cover arrow steps and their bounds at pictures 1 and 18, an early finish
 * when no extras are given, the four actions, and the rate action falling back to the web page.
 * Screens supplies tapping, intent following and the share and rate checks.
 */
package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Jobs 6 and 7: the full view of a bundled picture, its arrows and its four actions. */
@RunWith(RobolectricTestRunner.class)
public class FullImageLocalActivityTest {

    /** Opens the simple gallery from the home screen and taps the card at position. */
    private static FullImageLocalActivity openSimple(int position) {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // The home screen's picture starts the local gallery, which follow then builds from the
        // started intent.
        home.findViewById(R.id.simpleImg).performClick();
        SimpleStyleLocalActivity gallery = Screens.follow(home, SimpleStyleLocalActivity.class);
        Screens.tapCard((RecyclerView) gallery.findViewById(R.id.simple_local_recycler_view), position);
        return Screens.follow(gallery, FullImageLocalActivity.class);
    }

    private static ImageView picture(FullImageLocalActivity full) {
        return full.findViewById(R.id.fullScreenImageLocal);
    }

    @Test
    public void arrowsStepToPreviousAndNextPicture() {
        // Position 1 is simple2. Right gives simple3, and two lefts give simple1.
        FullImageLocalActivity full = openSimple(1);
        Screens.assertShows(picture(full), R.drawable.simple2);
        full.findViewById(R.id.btnArrowRightLocal).performClick();
        Screens.assertShows(picture(full), R.drawable.simple3);
        full.findViewById(R.id.btnArrowLeftLocal).performClick();
        full.findViewById(R.id.btnArrowLeftLocal).performClick();
        Screens.assertShows(picture(full), R.drawable.simple1);
    }

    @Test
    public void arrowsStopAtBothEnds() {
        FullImageLocalActivity first = openSimple(0);
        first.findViewById(R.id.btnArrowLeftLocal).performClick();
        Screens.assertShows(picture(first), R.drawable.simple1);
        first.findViewById(R.id.btnArrowRightLocal).performClick();
        Screens.assertShows(picture(first), R.drawable.simple2);

        // Position 17 is the last of the 18 pictures, so right stays on simple18.
        FullImageLocalActivity last = openSimple(17);
        last.findViewById(R.id.btnArrowRightLocal).performClick();
        Screens.assertShows(picture(last), R.drawable.simple18);
        last.findViewById(R.id.btnArrowLeftLocal).performClick();
        Screens.assertShows(picture(last), R.drawable.simple17);
    }

    @Test
    public void closesWhenOpenedWithoutExtras() {
        // Created with no intent extras, the screen is already finishing after create alone.
        assertTrue(Robolectric.buildActivity(FullImageLocalActivity.class).create().get().isFinishing());
    }

    @Test
    public void actionsSetWallpaperShareRateAndSave() {
        FullImageLocalActivity full = openSimple(2);

        full.findViewById(R.id.fab_setwallLocal).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper must be the very bitmap on screen.
        assertTrue(wallpaper.sameAs(Screens.shown(picture(full))));

        Screens.assertSharesAndRates(full, R.id.fab_shareLocal, R.id.fab_rateLocal);

        full.findViewById(R.id.fab_saveLocal).performClick();
        // Position 2 is saved as simple3.jpg. It is compared by width because JPEG does not keep
        // pixels exact.
        File saved = new File(Environment.getExternalStorageDirectory(), "simple3.jpg");
        Bitmap back = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(back);
        assertEquals(Screens.shown(picture(full)).getWidth(), back.getWidth());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        FullImageLocalActivity full = openSimple(0);
        String web = "http://play.google.com/store/apps/details?id=" + full.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL gets a resolving activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that nothing resolves fails, so the market
        // link cannot open and the web link must be used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        full.findViewById(R.id.fab_rateLocal).performClick();
        assertEquals(web, shadowOf(full).getNextStartedActivity().getDataString());
    }
}
