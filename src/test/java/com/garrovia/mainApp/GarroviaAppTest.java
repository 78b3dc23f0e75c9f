/*
 * Checks what GarroviaApp's startup leaves in place: the static context, the executors, a default
 * Firebase app and a process lifecycle at least CREATED. It also checks that pausing the only
 * resumed activity sets needsRefresh and needsReload.
 */
package com.garrovia.mainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class GarroviaAppTest {

    @Test
    public void startSetsUpWhatTheAppNeeds() {
        GarroviaApp app = (GarroviaApp) RuntimeEnvironment.getApplication();
        assertSame(app, GarroviaApp.appContext);
        assertNotNull(GarroviaApp.getExecutors());
        assertNotNull(FirebaseApp.getInstance());
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED));
    }

    @Test
    public void pauseAndResumeOfTheProcessReachTheListener() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // Both flags are cleared first, so the assertions prove that the pause set them and not an
        // earlier step.
        GarroviaApp.needsRefresh = false;
        GarroviaApp.needsReload = false;
        controller.pause();
        // ProcessLifecycleOwner sends its pause only after a short delay, so the looper is moved
        // on by a second for it to arrive.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(GarroviaApp.needsRefresh);
        assertTrue(GarroviaApp.needsReload);
    }
}
