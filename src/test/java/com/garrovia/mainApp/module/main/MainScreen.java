package com.garrovia.mainApp.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.model.ScooterStatus;

import app.repository.ScooterRepository;
import com.google.android.gms.maps.GoogleMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared setup: a rider signed in against the backend stand-in, standing in Xinyi near the seeded
 * scooters, opens MainActivity as the login screen opens it.
 */
public final class MainScreen {
    public static final double LAT = 25.0336, LNG = 121.5640;

    private MainScreen() {
    }

    static ActivityController<MainActivity> start() {
        StandIns.fresh();
        StandIns.signIn("rider@garrovia.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        moveTo(LAT, LNG);
        // As NewLoginActivity hands over once logged in.
        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    public static void moveTo(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Asks for the nearest scooter, as the rider taps it, until the booking panel shows.
     */
    static MainActivity bookNearest(ActivityController<MainActivity> main) {
        MainActivity activity = main.get();
        until(activity, () -> !onMap(activity.googleMap, "markers").isEmpty());
        activity.findViewById(com.garrovia.mainApp.R.id.main_option_nearest).performClick();
        View panel = activity.findViewById(com.garrovia.mainApp.R.id.main_reservation_view);
        until(activity, () -> panel.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Reserves the nearest scooter, until the reserved panel counts down.
     */
    static MainActivity reserveNearest(ActivityController<MainActivity> main) {
        MainActivity activity = bookNearest(main);
        activity.findViewById(com.garrovia.mainApp.R.id.reservation_layout_acb_reserve).performClick();
        View rent = activity.findViewById(com.garrovia.mainApp.R.id.reserved_layout_rl_rent);
        until(activity, () -> rent.isShown() && rent.isEnabled());
        return activity;
    }

    /**
     * Reserves the nearest scooter and rents it, until the riding panel shows.
     */
    static MainActivity rideNearest(ActivityController<MainActivity> main) {
        MainActivity activity = reserveNearest(main);
        activity.findViewById(com.garrovia.mainApp.R.id.reserved_layout_rl_rent).performClick();
        View riding = activity.findViewById(com.garrovia.mainApp.R.id.main_trip_riding_view);
        until(activity, () -> riding.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * The app closed and started again in a new process: the screen goes, the repositories are
     * made anew from what the app stored, and MainActivity opens again.
     */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> main) {
        close(main);
        StandIns.newProcess();
        GarroviaApp.needsRefresh = true;
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return again;
    }

    /** Slides to park, confirms the warning, until the return panel shows. */
    static void park(MainActivity activity) {
        slide(activity.findViewById(com.garrovia.mainApp.R.id.tripRidingSlideView));
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.garrovia.mainApp.R.id.alert_view_with_checkbox_btn).performClick();
        View parked = activity.findViewById(com.garrovia.mainApp.R.id.tripRidingReturnCarLayout);
        until(activity, () -> parked.getVisibility() == View.VISIBLE);
    }

    /** Drags the slide control to its end, as a finger would. */
    static void slide(ViewGroup slideView) {
        View thumb = slideView.getChildAt(1);
        float width = slideView.getWidth();
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, width, 0, 0));
    }

    /** The scooter's engine state as the backend holds it. */
    static ScooterStatus status(long id) {
        return StandIns.await(cb -> ScooterRepository.getInstance().fetchScooterStatus(id, cb));
    }

    /** The scooter as the backend now holds it. */
    static Scooter scooter(long id) {
        return StandIns.await(cb -> ScooterRepository.getInstance().requestScooter(id, cb));
    }

    /** What the map holds: "markers", "polylines" or "polygons". */
    @SuppressWarnings("unchecked")
    static <T> List<T> onMap(GoogleMap map, String kind) {
        try {
            Field field = GoogleMap.class.getDeclaredField(kind);
            field.setAccessible(true);
            return (List<T>) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, and the frames of animations that move by drawing (the drawer), until
     * done holds (answers of the stand-ins come on other threads).
     */
    public static void until(Activity activity, BooleanSupplier done) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 1000) throw new AssertionError("not reached within 10 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /**
     * Closes the screen as leaving the app would, so the process lifecycle is left as found.
     */
    static void close(ActivityController<MainActivity> main) {
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert last shown. */
    static String alert() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? "" : text(dialog.findViewById(com.garrovia.mainApp.R.id.alert_view_tv_msg));
    }

    static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    static String text(MainActivity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Whether the screen has started the named one since last asked; null names the Play Store's
     * page of the app.
     */
    static boolean started(MainActivity activity, Class<?> screen) {
        for (Intent next; (next = nextStarted(activity)) != null; ) {
            if (screen == null ? "com.android.vending".equals(next.getPackage())
                    && next.getDataString().endsWith("id=com.garrovia.mainApp")
                    : next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }

    static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
