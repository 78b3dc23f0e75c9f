/*
 * Checks the manifest entry for ReminderWakefulReceiver: it is not exported. It also checks that
 * an instance made from the declared class name is a wakeful.WakefulReceiver that handles a bare
 * broadcast without starting a service or leaving a wake lock held.
 */
package com.garrovia.mainApp.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderWakefulReceiverTest {

    @Test
    public void theDeclaredReceiverTakesItsBroadcastAndLeavesNoWorkOrWakeLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo declared = app.getPackageManager().getReceiverInfo(new ComponentName(app, ReminderWakefulReceiver.class), 0);
        assertFalse(declared.exported);

        // As the system delivers it: the class the manifest names, made by its class loader.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(declared.name).getDeclaredConstructor().newInstance();
        assertTrue(receiver instanceof wakeful.WakefulReceiver);
        // The intent carries only the component, with no action or extras.
        receiver.onReceive(app, new Intent().setComponent(new ComponentName(app, declared.name)));
        // Runs queued main-thread work so that anything onReceive posted has finished before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(app).getNextStartedService());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Passes either when no wake lock was ever created or when the latest one has been
        // released.
        assertTrue(lock == null || !lock.isHeld());
    }
}
