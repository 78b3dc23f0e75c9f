/*
 * Checks the forgot-password screen as it is reached from the email login screen. setUp signs a
 * rider in, logs out, opens NewLoginWithOtherWaysActivity, taps forgot password, and opens the
 * Intent that tap started, so the screen gets the same extras the app gives it. One test submits a
 * valid address, waits for the sent-mail dialog, and uses its resend and confirm buttons. The
 * other shows that an empty address does nothing visible and a malformed one shows the
 * invalid-email error, while the backend's reset-mail list stays empty.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.nextScreen;
import static com.garrovia.mainApp.module.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;

import java.util.Collections;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * closeAll destroys the opened screens in reverse order and idles one second, so lifecycle
     * state does not carry into the next test.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    private ForgotPasswordActivity forgot;

    @Before
    public void setUp() {
        StandIns.fresh();
        StandIns.signIn("rider@example.com");
        Screens.logOut();
        NewLoginWithOtherWaysActivity login = Screens.open(NewLoginWithOtherWaysActivity.class);
        click(login, R.id.activity_new_login_with_other_ways_tv_forgot_password);
        Intent next = nextScreen();
        // This fails early if the tap opened some other screen, before any field lookups on the
        // wrong activity.
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        forgot = Screens.open(ForgotPasswordActivity.class, next);
    }

    @Test
    public void resetMailIsRequestedAndCanBeSentAgain() {
        type(forgot, R.id.activity_forgot_password_acet, "rider@example.com");
        click(forgot, R.id.activity_forgot_password_acb_submit);
        Dialog sent = Screens.awaitDialogWith(R.id.sent_email_view_bwliv_confirm);
        // resetMailsSent records each request in order, so one submit gives a one-element list.
        assertEquals(Collections.singletonList("rider@example.com"), StandIns.backend.resetMailsSent());

        sent.findViewById(R.id.sent_email_view_bwliv_resend).performClick();
        // Resend goes to the backend again, so the list grows to two entries for the same address.
        StandIns.idleUntil(() -> StandIns.backend.resetMailsSent().size() == 2);
        sent.findViewById(R.id.sent_email_view_bwliv_confirm).performClick();
        assertFalse(sent.isShowing());
    }

    @Test
    public void malformedOrEmptyAddressSendsNothing() {
        TextView error = forgot.findViewById(R.id.activity_forgot_password_tv_error);
        click(forgot, R.id.activity_forgot_password_acb_submit);
        // With nothing typed, submit leaves the error hidden rather than showing the invalid-email
        // text.
        assertEquals(View.GONE, error.getVisibility());

        // An address lacking a top-level domain is refused with the invalid-email message.
        type(forgot, R.id.activity_forgot_password_acet, "rider@example");
        click(forgot, R.id.activity_forgot_password_acb_submit);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(forgot.getString(R.string.forgot_password_invalidate_email), error.getText().toString());
        // Neither attempt reached the backend.
        assertTrue(StandIns.backend.resetMailsSent().isEmpty());
    }
}
