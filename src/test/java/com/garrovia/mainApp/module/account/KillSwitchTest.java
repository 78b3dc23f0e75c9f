/*
 * Checks that, once the backend has moved its API, each login path ends in an update prompt that
 * sends the rider to the store. setUp resets StandIns, clears receivers left in
 * LocalBroadcastManager by earlier tests, and moves the backend API. assertUpdatePrompt waits for
 * the app_should_update alert, taps its button, and checks that the started Intent views the app's
 * Play Store page in the store app.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.finishSignIn;
import static com.garrovia.mainApp.module.account.Screens.nextScreen;
import static com.garrovia.mainApp.module.account.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend moved its API (302): the login screens ask to update the app. */
@RunWith(RobolectricTestRunner.class)
public class KillSwitchTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        StandIns.fresh();
        // This must run before any screen opens; otherwise receivers of activities from earlier
        // tests would still get the kill-switch broadcast alongside this test's screen.
        Screens.forgetReceiversOfEarlierTests();
        StandIns.backend.moveApi("v3");
    }

    private static void assertUpdatePrompt(Activity screen) {
        // The alert is matched by its message text, so an alert with any other message does not
        // satisfy the wait.
        Screens.awaitAlert(screen.getString(R.string.app_should_update)).findViewById(R.id.alert_view_btn).performClick();
        Intent store = nextScreen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.garrovia.mainApp", store.getDataString());
    }

    @Test
    public void lineLogin() {
        NewLoginActivity screen = Screens.open(NewLoginActivity.class);
        click(screen, R.id.activity_new_login_rl_login_line);
        // LINE login runs as an activity for result; the prompt can only follow once finishSignIn
        // has returned that result.
        finishSignIn(screen);
        assertUpdatePrompt(screen);
    }

    @Test
    public void emailLogin() {
        NewLoginWithOtherWaysActivity screen = Screens.open(NewLoginWithOtherWaysActivity.class);
        type(screen, R.id.activity_new_login_with_other_ways_til_email, "ann@example.com");
        type(screen, R.id.activity_new_login_with_other_ways_til_password, "secret1");
        click(screen, R.id.activity_new_login_with_other_ways_rl_login);
        assertUpdatePrompt(screen);
    }

    @Test
    public void numberSetup() {
        // Here no input is needed: opening the screen alone brings up the prompt.
        assertUpdatePrompt(Screens.open(MobileNumberSettingActivity.class));
    }
}
