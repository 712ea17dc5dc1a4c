/*
 * Checks the home screen: its two pictures start the bundled galleries, and its options menu
 * toggles two update switches. The switches set the static fields SHOULD_UPDATE_SIMPLE and
 * SHOULD_UPDATE_FANCY to "yes" or "no" and are restored by the next start.
 */
package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: the home screen's two pictures and its update switches. */
@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    private static SelectionActivity startHome() {
        return Robolectric.buildActivity(SelectionActivity.class).setup().get();
    }

    private static Menu optionsMenu(SelectionActivity home) {
        // A PopupMenu supplies a real Menu for the options to be inflated into outside an action
        // bar.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.simpleImg)).getMenu();
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void picturesOpenTheBundledGalleries() {
        SelectionActivity home = startHome();
        home.findViewById(R.id.simpleImg).performClick();
        Screens.follow(home, SimpleStyleLocalActivity.class);
        home.findViewById(R.id.fanceyImg).performClick();
        Screens.follow(home, FancyStyleLocalActivity.class);
    }

    @Test
    public void menuTogglesSwitchesThatAreRestoredOnTheNextStart() {
        SelectionActivity home = startHome();
        Menu menu = optionsMenu(home);
        assertFalse(menu.findItem(R.id.menu_simple_update).isChecked());
        assertFalse(menu.findItem(R.id.menu_fancy_update).isChecked());

        // Selecting an item flips its checked state and its switch.
        home.onOptionsItemSelected(menu.findItem(R.id.menu_simple_update));
        home.onOptionsItemSelected(menu.findItem(R.id.menu_fancy_update));
        assertTrue(menu.findItem(R.id.menu_simple_update).isChecked());
        assertEquals("yes", SelectionActivity.SHOULD_UPDATE_FANCY);
        // A second selection turns the simple switch back off and sets it to "no".
        home.onOptionsItemSelected(menu.findItem(R.id.menu_simple_update));
        assertFalse(menu.findItem(R.id.menu_simple_update).isChecked());
        assertEquals("no", SelectionActivity.SHOULD_UPDATE_SIMPLE);

        // Clearing the static shows that the next start restores "yes" from what the toggle saved,
        // not from memory.
        SelectionActivity.SHOULD_UPDATE_FANCY = null;
        Menu restored = optionsMenu(startHome());
        assertEquals("yes", SelectionActivity.SHOULD_UPDATE_FANCY);
        assertTrue(restored.findItem(R.id.menu_fancy_update).isChecked());
        assertFalse(restored.findItem(R.id.menu_simple_update).isChecked());
    }
}
