/*
 * Single Robolectric test that builds STMainActivity with a new-engine intent and drives it
 * through create, start and resume.
 */
package com.zalvidor.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvidor.main.acivity.STMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start (README): launches the app as Android's launcher does, under Robolectric:
// BaseApplication from the manifest first, then the launcher activity STMainActivity.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Robolectric.buildActivity(STMainActivity.class,
                STMainActivity.withNewEngine().build(RuntimeEnvironment.getApplication())).setup();
        // Robolectric's paused main looper holds posted tasks; idling runs them, so work queued
        // during startup also executes before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
