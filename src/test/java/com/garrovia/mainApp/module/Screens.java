package com.garrovia.mainApp.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.repository.UserRepository;

/** Shared steps of the screen tests: a signed-in rider, starting a screen, taps and alerts. */
public final class Screens {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Screens() {
    }

    /** Fresh stand-ins and a signed-in rider (family name Rider, given name Test, password secret1). */
    public static void signedIn() {
        StandIns.fresh();
        StandIns.signIn("rider@example.com");
    }

    public static <A extends Activity> A start(Class<A> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        A activity = launch(screen, intent).get();
        idle();
        return activity;
    }

    /** Starts a screen as the app does (a null intent names just the screen); closeAll ends it. */
    public static <A extends Activity> ActivityController<A> launch(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Closes the screens the test started (process lifecycle counts them across tests). */
    public static void closeAll() {
        for (ActivityController<?> controller : started) controller.close();
        started.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process pauses a moment later
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (and lets the tap's posted work run). */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        if (!view.isEnabled() || !view.isShown()) throw new AssertionError("cannot be tapped: " + view);
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The row the list shows at this position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the alert on top, once one shows. */
    public static String alert() {
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.alert_view_tv_msg, R.id.thanks_alert_view_tv_msg, R.id.alert_view_with_two_buttons_tv_msg}) {
            TextView message = dialog.findViewById(id);
            if (message != null) return message.getText().toString();
        }
        throw new AssertionError("no message in the alert");
    }

    /** Taps a button of the alert on top. */
    public static void tapInAlert(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The profile as the backend stand-in now holds it. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> profile() {
        HashMap<String, Object> account = StandIns.await(UserRepository.getInstance()::getUserAccount);
        return (Map<String, Object>) account.get("profile");
    }
}
