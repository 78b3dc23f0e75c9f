package com.garrovia.mainApp.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.google.android.material.textfield.TextInputLayout;

import app.repository.UserRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the login-area tests: next screen, sign-in stand-ins, alerts.
 */
public final class Screens {
    private Screens() {
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts the screen (create to resume); closeAll ends it. */
    static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * Ends the screens a test opened: the process lifecycle and the broadcast manager outlive the
     * test, and later tests count on them.
     */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            close(opened.get(i));
        }
        opened.clear();
        // The process lifecycle sends its pause and stop 700 ms after the last screen pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void close(Activity activity) {
        for (ActivityController<? extends Activity> screen : opened) {
            if (screen.get() == activity) close(screen);
        }
    }

    private static void close(ActivityController<? extends Activity> screen) {
        Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
        if (state == Lifecycle.State.DESTROYED) return;
        if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
        if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
        screen.destroy();
    }

    /** Waits (idling the main looper) for the next screen the app starts, and takes it. */
    public static Intent nextScreen() {
        StandIns.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertNextScreen(Class<? extends Activity> expected) {
        assertEquals(expected.getName(), nextScreen().getComponent().getClassName());
    }

    /**
     * The sign-in screen the activity started for a result (LINE, Google or Facebook stand-in)
     * runs, and its answer goes back to the activity.
     */
    static void finishSignIn(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (started != null && started.filterEquals(request.intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity signIn = Robolectric.buildActivity(classOf(request.intent), request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a shown dialog holding a view with this id. */
    static Dialog awaitDialogWith(int viewId) {
        return awaitDialog(d -> d.findViewById(viewId) != null);
    }

    /** Waits for an alert (UiUtils' alert_view) with this message. */
    static Dialog awaitAlert(String message) {
        return awaitDialog(d -> {
            TextView msg = d.findViewById(R.id.alert_view_tv_msg);
            return msg != null && message.equals(msg.getText().toString());
        });
    }

    private static Dialog awaitDialog(Predicate<Dialog> wanted) {
        Dialog[] found = new Dialog[1];
        StandIns.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && wanted.test(d)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The app's log-out: the local session goes, and the user live data is emptied. */
    static void logOut() {
        UserRepository.getInstance().clearLocalSession();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Activities of earlier tests were never stopped, so their kill-switch receivers are still
     * registered with the process-wide LocalBroadcastManager.
     */
    static void forgetReceiversOfEarlierTests() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            for (String name : new String[]{"mReceivers", "mActions"}) {
                Field field = LocalBroadcastManager.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(manager)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        ((TextView) (view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        try {
            view.performClick();
        } finally {
            // ButterKnife's click guard is cleared by a post to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
