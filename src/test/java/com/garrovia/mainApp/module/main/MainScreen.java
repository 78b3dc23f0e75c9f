package com.garrovia.mainApp.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garrovia.mainApp.GarroviaApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * Shared setup: MainActivity opens as the login screen opens it for a user already logged in.
 */
final class MainScreen {
    private MainScreen() {
    }

    static ActivityController<MainActivity> start() {
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit()
                .putStringSet("cookies", Collections.singleton("session=test"))
                .putBoolean("preferences_key_user_verified", true)
                .putBoolean("is_first_login", false)
                .commit();
        System.setProperty("garrovia.api.url", "http://127.0.0.1:9/");
        // As NewLoginActivity hands over once logged in.
        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /**
     * Lets animations that move by drawing (the drawer) run their frames.
     */
    static void settle(MainActivity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /**
     * Closes the screen as leaving the app would, so the process lifecycle is left as found.
     */
    static void close(ActivityController<MainActivity> main) {
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
