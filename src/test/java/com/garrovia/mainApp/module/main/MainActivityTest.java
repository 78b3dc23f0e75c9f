package com.garrovia.mainApp.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.WebViewActivity;
import com.garrovia.mainApp.module.accountSettings.UserAccountActivity;
import com.garrovia.mainApp.module.main.navNews.NewsActivity;
import com.garrovia.mainApp.module.main.report.ReportFragment;
import com.garrovia.mainApp.module.navFriends.MyFriendsActivity;
import com.garrovia.mainApp.module.navMission.DailyMissionActivity;
import com.garrovia.mainApp.module.navPayment.MyPaymentActivity;
import com.garrovia.mainApp.module.navPoints.MyPointsActivity;
import com.garrovia.mainApp.module.navSettings.MySettingsActivity;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.onboarding.TutorialFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) MainScreen.close(main);
    }

    @Test
    public void sideMenuHelpAndServiceOpenWhatTheyName() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_menu_button).performClick();
        MainScreen.settle(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        int[] items = {R.id.nav_myAccount, R.id.nav_myPoints, R.id.nav_mission, R.id.nav_myTripSummary,
                R.id.nav_myFriends, R.id.nav_myPayment, R.id.nav_settings, R.id.nav_news};
        Class<?>[] screens = {UserAccountActivity.class, MyPointsActivity.class, DailyMissionActivity.class,
                TripHistoryActivity.class, MyFriendsActivity.class, MyPaymentActivity.class, MySettingsActivity.class,
                NewsActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), MainScreen.nextStarted(activity).getComponent().getClassName());
        }

        activity.findViewById(R.id.nav_help).performClick();
        MainScreen.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_help_info_view).getVisibility());
        activity.findViewById(R.id.help_info_layout_tv_qa).performClick();
        assertEquals(WebViewActivity.class.getName(), MainScreen.nextStarted(activity).getComponent().getClassName());
        MainScreen.idle();
        activity.findViewById(R.id.help_info_layout_tv_manual).performClick();
        MainScreen.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main_cl) instanceof TutorialFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.help_info_layout_tv_report).performClick();
        MainScreen.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main_cl) instanceof ReportFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        activity.findViewById(R.id.help_info_layout_tv_service).performClick();
        MainScreen.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_service_info_view).getVisibility());
        activity.findViewById(R.id.service_info_layout_tv_call).performClick();
        MainScreen.idle();
        Intent call = MainScreen.nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0200000000", call.getDataString());
        activity.findViewById(R.id.service_info_layout_tv_chat).performClick();
        MainScreen.idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
