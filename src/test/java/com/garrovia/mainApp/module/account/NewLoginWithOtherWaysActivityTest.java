/*
 * Checks the email, Google and Facebook paths of NewLoginWithOtherWaysActivity. logIn fills the
 * email and password fields and taps login, and existingRider leaves a known account in the
 * backend with nobody signed in. An unknown address is registered and sent to number setup with
 * the other-ways origin. A verified rider reaches MainActivity. A wrong password shows
 * failed_login without starting a screen, and invalid fields are refused with their alerts while
 * no user is loaded. Google and Facebook sign-in return the account set on their classes, through
 * finishSignIn.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.assertNextScreen;
import static com.garrovia.mainApp.module.account.Screens.awaitAlert;
import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.finishSignIn;
import static com.garrovia.mainApp.module.account.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.main.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.repository.UserRepository;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewLoginWithOtherWaysActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    private NewLoginWithOtherWaysActivity screen;

    @Before
    public void setUp() {
        StandIns.fresh();
    }

    private void open() {
        screen = Screens.open(NewLoginWithOtherWaysActivity.class);
    }

    /** A rider who registered and verified the number earlier, now logged out. */
    private static void existingRider() {
        // signIn registers the rider with password secret1, which the login tests type back.
        StandIns.signIn("rider@example.com");
        Screens.logOut();
    }

    private void logIn(String email, String password) {
        Screens.type(screen, R.id.activity_new_login_with_other_ways_til_email, email);
        Screens.type(screen, R.id.activity_new_login_with_other_ways_til_password, password);
        click(screen, R.id.activity_new_login_with_other_ways_rl_login);
    }

    private static void assertNumberSetupNext(String email) {
        Intent next = nextScreen();
        assertEquals(MobileNumberSettingActivity.class.getName(), next.getComponent().getClassName());
        // This origin extra differs from the open_from_login_page value that NewLoginActivity
        // passes.
        assertEquals("open_from_login_with_other_ways_page", next.getStringExtra("arg_tag_open_from"));
        assertEquals(email, UserRepository.getInstance().getUserLiveData().getValue().getEmail());
    }

    @Test
    public void unknownAddressIsRegisteredAndGoesOnToNumberSetup() {
        open();
        logIn("new.rider@example.com", "secret1");
        assertNumberSetupNext("new.rider@example.com");
    }

    @Test
    public void verifiedRiderLogsInToMain() {
        existingRider();
        open();
        logIn("rider@example.com", "secret1");
        assertNextScreen(MainActivity.class);
    }

    @Test
    public void wrongPasswordIsRefused() {
        existingRider();
        open();
        logIn("rider@example.com", "wrong-one");
        awaitAlert(screen.getString(R.string.failed_login));
        // Nothing was started, so a refused login leaves the rider on this screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void emptyOrShortFieldsAreRefusedBeforeAnyRequest() {
        open();
        // The email is checked first: both empty and rider@example get the email-form alert. Then
        // passwords of zero and five characters get the too-short alert, while the seven-character
        // secret1 passes.
        logIn("", "secret1");
        awaitAlert(screen.getString(R.string.login_error_email_form));
        logIn("rider@example", "secret1");
        awaitAlert(screen.getString(R.string.login_error_email_form));
        logIn("rider@example.com", "");
        awaitAlert(screen.getString(R.string.login_error_password_too_short));
        logIn("rider@example.com", "12345");
        awaitAlert(screen.getString(R.string.login_error_password_too_short));
        // After the looper runs, the user live data is still null, so none of the four attempts
        // signed anyone in.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserRepository.getInstance().getUserLiveData().getValue());
    }

    @Test
    public void googleAccountLogsIn() {
        open();
        // The account is set before the tap, so the sign-in activity that finishSignIn runs
        // returns this email.
        GoogleSignIn.setAccount("g.rider@example.com", "G Rider");
        click(screen, R.id.activity_new_login_with_other_ways_ib_google);
        finishSignIn(screen);
        assertNumberSetupNext("g.rider@example.com");
    }

    @Test
    public void facebookAccountLogsIn() {
        open();
        // As with Google, the account is set before the tap, so the Facebook result carries this
        // email into number setup.
        LoginManager.setAccount("f.rider@example.com");
        click(screen, R.id.activity_new_login_with_other_ways_ib_fb);
        finishSignIn(screen);
        assertNumberSetupNext("f.rider@example.com");
    }
}
