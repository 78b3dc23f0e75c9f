package com.garrovia.mainApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.garrovia.mainApp.module.account.NewLoginWithOtherWaysActivity;
import com.garrovia.mainApp.module.account.Screens;
import com.garrovia.mainApp.module.accountSettings.UserAccountActivity;
import com.garrovia.mainApp.module.endTrip.Rides;
import com.garrovia.mainApp.module.main.MainActivity;
import com.garrovia.mainApp.module.main.MainScreen;
import com.garrovia.mainApp.module.main.navNews.NewsActivity;
import com.garrovia.mainApp.module.navFriends.MyFriendsActivity;
import com.garrovia.mainApp.module.navMission.DailyMissionActivity;
import com.garrovia.mainApp.module.navPayment.MyPaymentActivity;
import com.garrovia.mainApp.module.navPoints.MyPointsActivity;
import com.garrovia.mainApp.module.navSettings.MySettingsActivity;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryActivity;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import app.repository.UserRepository;

/**
 * A rider on a 360 x 740 dp phone goes from the launcher screen, by touches at the places where
 * the controls are drawn, through the email login to the map, each screen of the side menu (with
 * a tab, a row of a list and an alert), the help panel and the destination search. Every control
 * and text shown on the way has a size and lies on the screen (or in a part that scrolls).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /** The screens the walk started, newest last. */
    private static final Deque<ActivityController<? extends Activity>> started = new ArrayDeque<>();

    @After
    public void closeScreens() {
        while (!started.isEmpty()) back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process pauses a moment later
    }

    @Test
    public void eachScreenFromTheStartIsUsableByTouch() {
        StandIns.fresh();
        StandIns.signIn("rider@example.com");
        Rides.paid(1); // a ride for the trip list
        UserRepository.getInstance().clearLocalSession();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreen.moveTo(MainScreen.LAT, MainScreen.LNG);

        Activity login = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertUsable(login);
        touch(login, R.id.activity_new_login_tv_other_ways);

        Activity other = next(NewLoginWithOtherWaysActivity.class);
        assertUsable(other);
        type(other, R.id.activity_new_login_with_other_ways_til_email, "rider@example.com");
        type(other, R.id.activity_new_login_with_other_ways_til_password, "secret1");
        touch(other, R.id.activity_new_login_with_other_ways_rl_login);

        MainActivity main = (MainActivity) next(MainActivity.class);
        assertUsable(main);

        int[] items = {R.id.nav_myAccount, R.id.nav_myPoints, R.id.nav_mission, R.id.nav_myTripSummary,
                R.id.nav_myFriends, R.id.nav_myPayment, R.id.nav_news, R.id.nav_settings};
        Class<?>[] kinds = {UserAccountActivity.class, MyPointsActivity.class, DailyMissionActivity.class,
                TripHistoryActivity.class, MyFriendsActivity.class, MyPaymentActivity.class, NewsActivity.class,
                MySettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            touch(main, openMenu(main, items[i]));
            Activity screen = next(kinds[i]);
            assertUsable(screen);
            if (screen instanceof MyPointsActivity) { // its second tab
                touch(screen, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.myPointsTabLayout)).getChildAt(0)).getChildAt(1));
                rest(screen);
                assertUsable(screen);
            } else if (screen instanceof TripHistoryActivity) { // a ride in its list
                RecyclerView trips = screen.findViewById(R.id.tripHistoryListView);
                MainScreen.until(screen, () -> trips.getChildCount() > 0);
                touch(screen, trips.getChildAt(0));
                assertUsable(next(TripHistoryDetailActivity.class));
                back();
            } else if (screen instanceof MySettingsActivity) { // the logout's question, answered no
                touch(screen, R.id.settingsLogout);
                View sure = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                assertUsable(sure, sure);
                touch(sure, sure.findViewById(R.id.alert_view_with_two_buttons_btn_cancel));
                assertFalse(sure.isShown());
            }
            back();
        }
        touch(main, openMenu(main, R.id.nav_help));
        View help = main.findViewById(R.id.main_help_info_view);
        rest(main);
        assertTrue(help.isShown());
        assertUsable(main, help);
        touch(main, R.id.main_option_destination);
        View search = main.findViewById(R.id.main_search_by_destination_view);
        MainScreen.until(main, () -> search.isShown() && search.getTranslationY() == 0);
        assertUsable(main, search);
    }

    /**
     * Opens the side menu with the menu button, until the item lies in it; the news item leaves
     * the menu open behind its screen.
     */
    private static View openMenu(MainActivity main, int item) {
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        View drawer = main.findViewById(R.id.main_navigation);
        rest(main);
        if (!layout.isDrawerOpen(drawer)) touch(main, R.id.main_menu_button);
        MainScreen.until(main, () -> layout.isDrawerOpen(drawer));
        return main.findViewById(item);
    }

    /** Draws a second of frames: a moving menu or panel comes to rest. */
    private static void rest(Activity activity) {
        int[] frames = {0};
        MainScreen.until(activity, () -> frames[0]++ > 50);
    }

    /** The screen the last touch started, as Android starts it; it must be of the given kind. */
    private static Activity next(Class<?> expected) {
        Intent intent = Screens.nextScreen();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return started.getLast().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The back key: the newest screen goes. */
    private static void back() {
        ActivityController<? extends Activity> screen = started.removeLast();
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        touch(activity, id);
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    private static void touch(Activity activity, int id) {
        touch(activity, activity.findViewById(id));
    }

    private static void touch(Activity activity, View view) {
        touch(activity.getWindow().getDecorView(), view);
    }

    /** A finger's tap at the middle of where the view is drawn, delivered to the whole window. */
    private static void touch(View root, View view) {
        assertOnScreen(view, root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every control and text shown has a size and lies on the screen, or in a part that scrolls. */
    private static void assertUsable(Activity activity) {
        assertUsable(activity, activity.getWindow().getDecorView());
    }

    /** The same for one part of the screen (a panel that a touch brought up). */
    private static void assertUsable(Activity activity, View part) {
        assertUsable(activity.getWindow().getDecorView(), part);
    }

    private static void assertUsable(View root, View part) {
        check(part, root, false);
    }

    private static void check(View view, View root, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) return;
        boolean shown = view.isClickable() || view instanceof TextView && ((TextView) view).length() > 0;
        if (shown && !scrolled) assertOnScreen(view, root);
        if (!(view instanceof ViewGroup)) return;
        boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof RecyclerView || view instanceof AdapterView || view instanceof ViewPager;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) check(group.getChildAt(i), root, scrolls);
    }

    private static void assertOnScreen(View view, View root) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies off the screen at " + at[0] + "," + at[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
    }
}
