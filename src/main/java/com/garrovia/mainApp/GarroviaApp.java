/*
 * Sets up process-wide state when the app process starts: onCreate runs the startup initializer,
 * subscribes to the push topic, builds the shared executors, stores the application context and
 * registers a process lifecycle observer. Other classes read appContext and getExecutors()
 * statically, so those return null until onCreate has run.
 */
package com.garrovia.mainApp;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zendesk.logger.Logger;

import executor.AppExecutors;
import startup.AppInitializer;

public class GarroviaApp extends MultiDexApplication {

    /**
     * The cookie interceptors read this because they have no Context of their own; it stays null
     * until onCreate assigns it.
     */
    public static Context appContext;
    public static boolean needsRefresh;
    public static boolean needsReload;
    private static AppExecutors executors;
    private GarroviaAppLifecycleListener lifecycleListener = new GarroviaAppLifecycleListener();

    public static AppExecutors getExecutors() {
        return executors;
    }

    private void registerLifecycleListener() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);
    }

    public static void subscribeToTopics() {
        Log.i("app", "subscripbe to topics");
        FirebaseMessaging.getInstance().subscribeToTopic("garrovia");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.setLoggable(true);

        AppInitializer.init(this);
        AppInitializer.start();

        subscribeToTopics();

        // getExecutors() returns null until this line, so the initializer and topic calls above
        // cannot rely on it.
        executors = new AppExecutors();

        appContext = getApplicationContext();
        // Registered last, after appContext is set, because the listener's callbacks write
        // GarroviaApp's static flags.
        registerLifecycleListener();
    }

    @Override
    public void onTerminate() {
        Log.i("GarroviaApp", "Terminated.!");
        super.onTerminate();
    }
}
