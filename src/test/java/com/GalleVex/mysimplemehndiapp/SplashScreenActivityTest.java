/*
 * Checks that SplashScreenActivity waits more than a second before starting SelectionActivity and
 * finishes itself when it does. Returning to the splash through restart starts the home screen at
 * once. Time passes through real sleeps, with the main looper idled after each one.
 */
package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 1: the launcher shows the splash, then the home screen, and finishes so that back from there
 * leaves the app; back on the splash, the home screen opens at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashOpensHomeScreenAfterDelayAndAtOnceOnReturn() throws Exception {
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // After one second nothing has started yet, so the delay is longer than that.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        Intent home = null;
        // Polls every 100 ms for up to another 10 s.
        for (int wait = 0; home == null && wait < 100; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(SelectionActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        SelectionActivity reached = Robolectric.buildActivity(SelectionActivity.class, home).setup().get();
        System.out.println("Reached screen: " + reached.getLocalClassName() + " (" + reached.getTitle() + ")");

        // Going back to the splash through stop and restart must start the home screen again, with
        // no delay.
        splash.pause().stop().restart().start().resume();
        Intent again = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), again.getComponent().getClassName());
    }
}
