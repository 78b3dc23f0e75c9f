/*
 * Observes the lifecycle of the whole process, as registered by GarroviaApp on
 * ProcessLifecycleOwner, and mirrors foreground state into AppStateManager and the analytics
 * session. On create and on every pause it sets both GarroviaApp flags to true, so the next resume
 * finds them raised.
 */
package com.garrovia.mainApp;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import analytics.AnalyticsTracker;
import state.AppStateManager;

public class GarroviaAppLifecycleListener implements LifecycleObserver {
    private static String tag = "GarroviaAppLifecycleListener";

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        Log.i(tag, "On_CREATE");
        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = true;
    }

    /**
     * ProcessLifecycleOwner sends ON_PAUSE only when the last activity pauses, so this marks the
     * whole app as in the background, not just one screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Log.i(tag, "On_PAUSE");
        AppStateManager.getInstance().setAppInForeground(false);
        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = true;
        AnalyticsTracker.getInstance().endUserSession();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        Log.i(tag, "On_RESUME");
        AppStateManager.getInstance().setAppInForeground(true);
        AnalyticsTracker.getInstance().ensureSession();
    }
}
