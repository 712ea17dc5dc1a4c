package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Moves through the app as a user does: follows the intent a screen started, taps grid cards. */
final class Screens {
    private Screens() {
    }

    /** Starts the screen that {@code from} asked for last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the card at {@code position} of a grid, scrolling it into view first. */
    static void tapCard(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Share offers the store link in a chooser; rate opens it in the store app. */
    static void assertSharesAndRates(Activity full, int shareButton, int rateButton) {
        String link = "details?id=" + full.getPackageName();
        full.findViewById(shareButton).performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        full.findViewById(rateButton).performClick();
        assertEquals("market://" + link, shadowOf(full).getNextStartedActivity().getDataString());
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertShows(ImageView view, int drawable) {
        Bitmap expected = BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), drawable);
        assertTrue(expected.sameAs(shown(view)));
    }
}
