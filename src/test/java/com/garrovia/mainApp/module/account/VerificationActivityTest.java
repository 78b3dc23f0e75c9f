/*
 * Exercises the phone-code screen against StandIns.backend, reading the last issued code from it
 * to enter right or wrong codes. Setup registers a user and requests one code before opening the
 * screen with the extras that number setup uses, so every test begins after exactly one send.
 * Countdowns are driven by idling the main looper for fixed durations. Asynchronous replies are
 * awaited with StandIns.idleUntil on the error text or on view visibility.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.assertNextScreen;
import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.main.MainActivity;

import app.repository.UserRepository;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    /**
     * Closes the screens opened through Screens after each test so none carries into the next one.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    private VerificationActivity screen;

    /** A new rider whose number was just sent a code; the screen opened as number setup opens it. */
    @Before
    public void setUp() {
        StandIns.fresh();
        UserRepository users = UserRepository.getInstance();
        // Each await blocks until its callback answers, so the user exists before the first code
        // is requested.
        StandIns.<Boolean>await(cb -> users.registerUser("ann@example.com", "secret1", "Lee", "Ann", cb));
        StandIns.await(users::requestVerificationCode);
        Intent intent = new Intent().putExtra("arg_tag_verifying_type", "verifying_type_init")
                .putExtra("arg_tag_mobile_number_setting_open_from", "open_from_login_page");
        screen = Screens.open(VerificationActivity.class, intent);
    }

    /**
     * Types a code, checks that confirm is enabled for it, then confirms; a code of the wrong
     * length would fail the enabled check here.
     */
    private void enter(String code) {
        type(screen, R.id.activity_verification_vcet, code);
        assertTrue(screen.findViewById(R.id.activity_verification_acb_confirm).isEnabled());
        click(screen, R.id.activity_verification_acb_confirm);
    }

    /**
     * Shortcut for reading the screen's text views by id.
     */
    private TextView view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void issuedCodeVerifiesTheNumberAndOpensMain() {
        // The backend's last issued code is the right one; entering it opens Main and stores the
        // verified flag in the Garrovia preferences.
        enter(StandIns.backend.lastVerificationCode());
        assertNextScreen(MainActivity.class);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .getBoolean("preferences_key_user_verified", false));
        // Reloads the account so the live user reflects the verified state held by the backend.
        StandIns.await(UserRepository.getInstance()::getUserAccount);
        assertTrue(UserRepository.getInstance().getUserLiveData().getValue().isVerified());
    }

    @Test
    public void wrongCodeIsRefused() {
        type(screen, R.id.activity_verification_vcet, "12345");
        // A five-digit code leaves confirm disabled, while the six-digit codes entered below
        // enable it.
        assertFalse(screen.findViewById(R.id.activity_verification_acb_confirm).isEnabled());
        // Picks a six-digit code that differs from the issued one: 000000, or 111111 when 000000
        // happens to be the issued code.
        enter(StandIns.backend.lastVerificationCode().equals("000000") ? "111111" : "000000");

        String wrong = screen.getString(R.string.verification_code_wrong);
        StandIns.idleUntil(() -> view(R.id.activity_verification_tv_error_message).getText().toString().equals(wrong));
        assertEquals(View.VISIBLE, view(R.id.activity_verification_tv_error_message).getVisibility());
        // Nothing was started, so a wrong code keeps the user on this screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void resendIsOfferedAfterTheCountdownUntilTheSendLimit() {
        TextView count = view(R.id.activity_verification_tv_count);
        TextView resend = view(R.id.activity_verification_tv_resend);
        // Just after opening, the count reads 19, one below the 20 shown right after each resend
        // further down.
        assertEquals(screen.getString(R.string.verification_code_waiting_time, 19), count.getText().toString());
        assertEquals(View.GONE, resend.getVisibility());

        // Setup made send 1; this loop makes sends 2 and 3, each after 20 idle seconds that end
        // the countdown and swap it for the resend link, and each must produce a new code.
        for (int send = 2; send <= 3; send++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals(View.GONE, count.getVisibility());
            assertEquals(View.VISIBLE, resend.getVisibility());
            String before = StandIns.backend.lastVerificationCode();
            click(screen, R.id.activity_verification_tv_resend);
            StandIns.idleUntil(() -> count.getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.verification_code_waiting_time, 20), count.getText().toString());
            assertNotEquals(before, StandIns.backend.lastVerificationCode());
        }

        // A fourth send is refused: the error shows the limit text, the support link appears and
        // resend stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        click(screen, R.id.activity_verification_tv_resend);
        String max = screen.getString(R.string.verification_code_sent_max);
        StandIns.idleUntil(() -> view(R.id.activity_verification_tv_error_message).getText().toString().equals(max));
        assertEquals(View.VISIBLE, view(R.id.activity_verification_tv_contact_cs).getVisibility());
        assertEquals(View.GONE, resend.getVisibility());

        // A wrong code then still leaves only the support link.
        enter(StandIns.backend.lastVerificationCode().equals("000000") ? "111111" : "000000");
        // The wrong-code error replaces the limit text without bringing the resend link back.
        String wrong = screen.getString(R.string.verification_code_wrong);
        StandIns.idleUntil(() -> view(R.id.activity_verification_tv_error_message).getText().toString().equals(wrong));
        assertEquals(View.VISIBLE, view(R.id.activity_verification_tv_contact_cs).getVisibility());
        assertEquals(View.GONE, resend.getVisibility());
    }
}
