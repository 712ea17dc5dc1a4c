/*
 * Checks the two bundled galleries as reached from the home screen. Each one has a two-column grid
 * of the expected size, and tapping a card opens FullImageLocalActivity on the matching drawable.
 * The fancy test also inspects the extras the gallery passes.
 */
package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 5: the bundled galleries, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalGalleryTest {

    private static RecyclerView grid(Activity gallery, int id, int pictures) {
        RecyclerView grid = gallery.findViewById(id);
        // Two columns and an exact item count: 18 for the simple gallery, 19 for the fancy one.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(pictures, grid.getAdapter().getItemCount());
        return grid;
    }

    @Test
    public void simpleGalleryShowsEighteenPicturesAndOpensTheTappedOne() {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        home.findViewById(R.id.simpleImg).performClick();
        SimpleStyleLocalActivity gallery = Screens.follow(home, SimpleStyleLocalActivity.class);
        RecyclerView grid = grid(gallery, R.id.simple_local_recycler_view, 18);
        // The first card shows simple1.
        Screens.assertShows((ImageView) grid.getChildAt(0).findViewById(R.id.cardImage), R.drawable.simple1);

        // Position 4 opens simple5, one past its position.
        Screens.tapCard(grid, 4);
        FullImageLocalActivity full = Screens.follow(gallery, FullImageLocalActivity.class);
        Screens.assertShows((ImageView) full.findViewById(R.id.fullScreenImageLocal), R.drawable.simple5);
    }

    @Test
    public void fancyGalleryShowsNineteenPicturesAndOpensTheTappedOne() {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        home.findViewById(R.id.fanceyImg).performClick();
        FancyStyleLocalActivity gallery = Screens.follow(home, FancyStyleLocalActivity.class);
        RecyclerView grid = grid(gallery, R.id.fancy_local_recycler_view, 19);

        // Position 18 is the last of 19 cards.
        Screens.tapCard(grid, 18);
        Intent sent = shadowOf(gallery).peekNextStartedActivity();
        assertEquals("fancy", sent.getStringExtra("type"));
        // The extras are strings: a zero-based index "18" and the total "19", which together
        // select fancy19.
        assertEquals("18", sent.getStringExtra("index"));
        assertEquals("19", sent.getStringExtra("max"));
        FullImageLocalActivity full = Screens.follow(gallery, FullImageLocalActivity.class);
        Screens.assertShows((ImageView) full.findViewById(R.id.fullScreenImageLocal), R.drawable.fancy19);
    }
}
