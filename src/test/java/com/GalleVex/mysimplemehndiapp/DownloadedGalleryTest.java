/*
 * Runs SimpleStyleActivity and FancyStyleActivity against a PictureServer on a free local port.
 * The server serves a fresh temporary folder, and each picture in it is a 16x16 JPEG whose red
 * channel encodes its number. Each test fills the folder with serve, opens a gallery whose server
 * address fields are rewritten by reflection, then polls with await until stored counts, grid
 * sizes or finished Volley requests reach their expected values. The count of finished requests is
 * the only signal where nothing visible changes. Setup hooks a listener onto the VolleySingleton
 * queue. Teardown stops that queue, clears the singleton and then stops the server.
 */
package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import pictureserver.PictureServer;

/** Jobs 8 and 9: the downloaded galleries against the stand-in picture server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedGalleryTest {
    /**
     * A new folder for each test, used as the server root, so files written by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();
    private PictureServer server;
    private SelectionActivity home;
    /**
     * Counts every finished Volley request, success or error, as reported by the listener added in
     * setup.
     */
    private final AtomicInteger finishedRequests = new AtomicInteger();

    @Before
    public void startServerAndHome() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl later reads the chosen port back.
        server = PictureServer.start(serverFolder.getRoot(), 0);
        // Built before any gallery; tests flip the update switches through this instance.
        home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // The listener must sit on the same queue the galleries use, so it is reached through the
        // singleton rather than a new queue.
        queue().addRequestFinishedListener(request -> finishedRequests.incrementAndGet());
    }

    @After
    public void stop() {
        queue().stop();
        // Clearing the singleton keeps the next test from being handed the queue stopped just
        // above.
        ReflectionHelpers.setStaticField(VolleySingleton.class, "mInstance", null);
        server.stop();
    }

    private static RequestQueue queue() {
        // Reads the private requestQueue field, since the tests need the queue object itself.
        return ReflectionHelpers.getField(VolleySingleton.getInstance(RuntimeEnvironment.getApplication()), "requestQueue");
    }

    /** The server holds pictures 1..limit of a type, each its own colour, and limit.txt. */
    private void serve(String type, int limit) throws Exception {
        File dir = new File(serverFolder.getRoot(), type);
        dir.mkdirs();
        // limit.txt holds the highest picture number as plain text, for example "12".
        Files.write(new File(dir, "limit.txt").toPath(), String.valueOf(limit).getBytes(StandardCharsets.UTF_8));
        for (int n = 1; n <= limit; n++) {
            writePicture(new File(dir, type + n + ".jpg"), n);
        }
    }

    static void writePicture(File file, int number) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // Red is 10 times the number, so number 12 gives red 120 and number 25 gives 250, still
        // within 0..255.
        bitmap.eraseColor(Color.rgb(10 * number, 200, 100));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG colour drift small enough for numberOf to round it back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** The number written into the colour of a stored picture. */
    static int numberOf(File picture) {
        return numberOf(BitmapFactory.decodeFile(picture.getPath()));
    }

    static int numberOf(Bitmap picture) {
        // Samples the centre pixel and rounds red/10, so a JPEG drift such as 118 still reads as
        // 11.8, which rounds to 12.
        return Math.round(Color.red(picture.getPixel(8, 8)) / 10f);
    }

    static File stored(String name) {
        // The galleries store downloaded pictures in the app's private imageDir under names such
        // as simple7.jpg.
        return new File(RuntimeEnvironment.getApplication().getDir("imageDir", Context.MODE_PRIVATE), name);
    }

    static String count(Class<? extends Activity> screen, String key) {
        // Each gallery keeps its stored count as a string in preferences named after its class,
        // under keys such as maxs and maxf; the result is null while unset.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(screen.getSimpleName(), Context.MODE_PRIVATE).getString(key, null);
    }

    /** Starts a downloaded gallery with its fixed server addresses pointed at the stand-in. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, String type) {
        // Only create runs before the address fields are replaced, so every request made from
        // start onward goes to the local server.
        ActivityController<T> controller = Robolectric.buildActivity(screen).create();
        ReflectionHelpers.setField(controller.get(), "URL_BASE_PATH", server.baseUrl());
        ReflectionHelpers.setField(controller.get(), "URL_LIMIT_PATH", server.baseUrl() + type + "/limit.txt");
        return controller.start().resume().visible();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 15 s, idling the main looper each round so that responses
        // posted to the main thread are delivered before the condition is checked.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    private static int shown(Activity gallery, int grid) {
        // The adapter's item count is the number of pictures the grid shows.
        return ((RecyclerView) gallery.findViewById(grid)).getAdapter().getItemCount();
    }

    @Test
    public void simpleGalleryDownloadsOnFirstRunThenShowsStoredPictures() throws Exception {
        serve("simple", 12);
        SimpleStyleActivity first = open(SimpleStyleActivity.class, "simple").get();
        await(() -> "12".equals(count(SimpleStyleActivity.class, "maxs")) && shown(first, R.id.simple_recycler_view) == 12);
        for (int n = 1; n <= 12; n++) {
            assertEquals(n, numberOf(stored("simple" + n + ".jpg")));
        }

        // Checked without waiting, so all 12 pictures must come from storage at once, with no
        // download changing the count.
        SimpleStyleActivity again = open(SimpleStyleActivity.class, "simple").get();
        assertEquals(12, shown(again, R.id.simple_recycler_view));
        assertEquals("12", count(SimpleStyleActivity.class, "maxs"));
    }

    @Test
    public void fewerThanTenStoredDownloadsAllAgainFromOne() throws Exception {
        serve("simple", 10);
        // Nine stale pictures, each coloured as number 20, with a stored count of 9.
        for (int n = 1; n <= 9; n++) {
            writePicture(stored("simple" + n + ".jpg"), 20);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("SimpleStyleActivity", Context.MODE_PRIVATE)
                .edit().putString("maxs", "9").commit();

        open(SimpleStyleActivity.class, "simple");
        // 11 finished requests means the limit plus all ten pictures, and simple1 holding number 1
        // shows that the download restarted from the first picture.
        await(() -> finishedRequests.get() == 11);
        assertEquals("10", count(SimpleStyleActivity.class, "maxs"));
        assertEquals(1, numberOf(stored("simple1.jpg")));
    }

    @Test
    public void updateSwitchDownloadsOnlyTheNewNumbers() throws Exception {
        serve("simple", 10);
        open(SimpleStyleActivity.class, "simple");
        await(() -> "10".equals(count(SimpleStyleActivity.class, "maxs")));

        serve("simple", 13);
        // The server's first picture now reads 25, so a stored 1 afterwards proves picture 1 was
        // not fetched again.
        writePicture(new File(serverFolder.getRoot(), "simple/simple1.jpg"), 25);
        home.setUpdateONOffForSimple(true);
        SimpleStyleActivity updated = open(SimpleStyleActivity.class, "simple").get();
        await(() -> "13".equals(count(SimpleStyleActivity.class, "maxs")) && shown(updated, R.id.simple_recycler_view) == 13);
        assertEquals(13, numberOf(stored("simple13.jpg")));
        // Only pictures 11 to 13 were downloaded; picture 1 kept its first-run content.
        assertEquals(1, numberOf(stored("simple1.jpg")));
    }

    @Test
    public void missingLimitSavesNothingAndKeepsTheCount() throws Exception {
        serve("simple", 10);
        open(SimpleStyleActivity.class, "simple");
        await(() -> "10".equals(count(SimpleStyleActivity.class, "maxs")));
        // Without limit.txt the limit request gets a 404 from the server.
        new File(serverFolder.getRoot(), "simple/limit.txt").delete();
        writePicture(new File(serverFolder.getRoot(), "simple/simple11.jpg"), 11);
        home.setUpdateONOffForSimple(true);
        finishedRequests.set(0);

        open(SimpleStyleActivity.class, "simple");
        // The counter was reset just before, so one finished request means only the failed limit
        // request ran and no picture was asked for.
        await(() -> finishedRequests.get() == 1);
        assertEquals("10", count(SimpleStyleActivity.class, "maxs"));
        assertFalse(stored("simple11.jpg").exists());
    }

    @Test
    public void fancyGalleryDownloadsThenUpdatesWithTheFancySwitch() throws Exception {
        serve("fancy", 10);
        FancyStyleActivity first = open(FancyStyleActivity.class, "fancy").get();
        await(() -> "10".equals(count(FancyStyleActivity.class, "maxf")) && shown(first, R.id.fancy_recycler_view) == 10);
        assertEquals(7, numberOf(stored("fancy7.jpg")));

        serve("fancy", 11);
        // The simple switch is turned off so that only the fancy switch governs this update.
        home.setUpdateONOffForSimple(false);
        home.setUpdateONOffForFancy(true);
        FancyStyleActivity updated = open(FancyStyleActivity.class, "fancy").get();
        await(() -> "11".equals(count(FancyStyleActivity.class, "maxf")) && shown(updated, R.id.fancy_recycler_view) == 11);
        assertTrue(stored("fancy11.jpg").exists());
    }

    @Test
    public void limitEndingInANewlineIsReadAsTheNumber() throws Exception {
        for (String type : new String[] {"simple", "fancy"}) {
            serve(type, 10);
            // The limit text ends in a newline, and the awaited counts require it to parse as 10.
            Files.write(new File(serverFolder.getRoot(), type + "/limit.txt").toPath(), "10\n".getBytes(StandardCharsets.UTF_8));
        }
        open(SimpleStyleActivity.class, "simple");
        open(FancyStyleActivity.class, "fancy");
        await(() -> "10".equals(count(SimpleStyleActivity.class, "maxs")) && "10".equals(count(FancyStyleActivity.class, "maxf")));
    }

    @Test
    public void failedPictureKeepsTheCountBelowItsNumber() throws Exception {
        for (String type : new String[] {"simple", "fancy"}) {
            serve(type, 12);
            // Removes picture 5 from both types, so that request gets a 404.
            new File(serverFolder.getRoot(), type + "/" + type + "5.jpg").delete();
        }
        open(SimpleStyleActivity.class, "simple");
        open(FancyStyleActivity.class, "fancy");
        // 26 is 2 × (1 limit + 12 pictures): every number, including the missing 5, is still
        // requested, yet the count stops at 4.
        await(() -> finishedRequests.get() == 26);
        assertEquals("4", count(SimpleStyleActivity.class, "maxs"));
        assertEquals("4", count(FancyStyleActivity.class, "maxf"));
    }

    @Test
    public void resumingWithFewerThanTenStoredShowsEachPictureOnce() throws Exception {
        serve("simple", 5);
        ActivityController<SimpleStyleActivity> gallery = open(SimpleStyleActivity.class, "simple");
        // 6 is the limit request plus five pictures; with fewer than ten stored, the resume below
        // downloads all of them again.
        await(() -> finishedRequests.get() == 6);
        gallery.pause().resume();
        await(() -> finishedRequests.get() == 12);
        // After two full downloads the grid still shows five items, not ten.
        assertEquals(5, shown(gallery.get(), R.id.simple_recycler_view));
    }

    @Test
    public void restoredWithoutTheHomeScreenShowsStoredPictures() throws Exception {
        serve("simple", 10);
        open(SimpleStyleActivity.class, "simple");
        await(() -> "10".equals(count(SimpleStyleActivity.class, "maxs")));
        // Clearing the switch as when the gallery is restored without the home screen having run;
        // the stored pictures must still show at once.
        SelectionActivity.SHOULD_UPDATE_SIMPLE = null;
        assertEquals(10, shown(open(SimpleStyleActivity.class, "simple").get(), R.id.simple_recycler_view));
    }
}
