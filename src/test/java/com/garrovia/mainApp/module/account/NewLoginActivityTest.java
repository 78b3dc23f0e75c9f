/*
 * Checks where LINE login from the launcher's login screen leads, depending on the account's state
 * in the backend. loginWithLine confirms that the launcher Intent names NewLoginActivity, opens
 * the screen with it, taps LINE, and lets finishSignIn return the account set on LineLoginApi in
 * setUp. A new account goes to number setup. An account with an unexpired code goes to
 * verification, and one whose code expired goes back to number setup. A verified account goes to
 * MainActivity and skips the login screen on the next start.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.assertNextScreen;
import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.finishSignIn;
import static com.garrovia.mainApp.module.account.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.main.MainActivity;
import com.linecorp.linesdk.auth.LineLoginApi;

import app.repository.UserRepository;

import java.util.HashMap;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        StandIns.fresh();
        // LINE sign-in returns this U100 account in every test; lineAccountWithCode uses the same
        // userId, so both refer to one rider.
        LineLoginApi.setAccount("U100", "Ann Lee", "ann@example.com", null);
    }

    /** The app started from the launcher, then LINE login. */
    private static NewLoginActivity loginWithLine() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NewLoginActivity.class.getName(), launch.getComponent().getClassName());
        NewLoginActivity login = Screens.open(NewLoginActivity.class, launch);
        click(login, R.id.activity_new_login_rl_login_line);
        finishSignIn(login);
        return login;
    }

    /** A LINE account as the app sends it, with a code sent to its number (not yet entered). */
    private static void lineAccountWithCode() {
        HashMap<String, Object> line = new HashMap<>();
        line.put("userId", "U100");
        line.put("statusMessage", "line:U100");
        UserRepository users = UserRepository.getInstance();
        // lineLogin with that userId creates the backend account that a later loginWithLine finds.
        StandIns.<HashMap<String, Object>>await(cb -> users.lineLogin(line, cb));
        // A code is requested but never entered, so the account stays unverified.
        StandIns.await(users::requestVerificationCode);
    }

    @Test
    public void newLineUserGoesOnToNumberSetup() {
        loginWithLine();

        Intent next = nextScreen();
        assertEquals(MobileNumberSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setting_type_init", next.getStringExtra("arg_tag_setting_type"));
        assertEquals("open_from_login_page", next.getStringExtra("arg_tag_open_from"));
        assertEquals("ann@example.com", UserRepository.getInstance().getUserLiveData().getValue().getEmail());
    }

    @Test
    public void codeSentLessThanItsLifetimeAgoGoesToVerificationOlderToNumberSetup() {
        // The stand-in's clock runs 6 minutes behind while the code is sent: it expired a minute ago.
        StandIns.backend.advanceMinutes(-6);
        lineAccountWithCode();
        // Once the clock is set forward again, the code is past its lifetime, so the first login
        // lands on number setup.
        StandIns.backend.advanceMinutes(6);
        Screens.logOut();
        NewLoginActivity first = loginWithLine();
        assertNextScreen(MobileNumberSettingActivity.class);
        // The first login screen is closed before the second login, so the second login's next
        // screen is not mixed with the first's.
        Screens.close(first);

        // This fresh code is sent at the current time and is still within its lifetime, so the
        // next login goes to verification.
        StandIns.await(UserRepository.getInstance()::requestVerificationCode);
        Screens.logOut();
        loginWithLine();
        Intent next = nextScreen();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("verifying_type_init", next.getStringExtra("arg_tag_verifying_type"));
    }

    @Test
    public void verifiedUserGoesOnToMain() {
        lineAccountWithCode();
        UserRepository users = UserRepository.getInstance();
        StandIns.<Integer>await(cb -> users.verifyAccount(StandIns.backend.lastVerificationCode(), cb));
        Screens.logOut();
        // The flag is cleared first, so the assertion below proves that the login into
        // MainActivity set it.
        GarroviaApp.needsRefresh = false;

        loginWithLine();
        assertNextScreen(MainActivity.class);
        assertTrue(GarroviaApp.needsRefresh);

        // The next start of the app: logged in and verified, so the login screen is passed by.
        ActivityController<NewLoginActivity> again = Robolectric.buildActivity(NewLoginActivity.class).create();
        assertNextScreen(MainActivity.class);
        assertTrue(again.get().isFinishing());
        again.destroy();
    }
}
