/*
 * Exercises the mobile-number setup screen as the login flow opens it for a new rider. register()
 * creates an account through UserRepository, and open() starts the screen with the init and
 * from-login extras and waits for its progress view to hide. sendNumber() sets country code 886,
 * types a number and confirms. The tests cover the saved phone and the move to
 * VerificationActivity, refusals for short numbers and for a number held by another account, the
 * verification-code send limit with its customer-service link, and the log-out on back.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.assertNextScreen;
import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.nextScreen;
import static com.garrovia.mainApp.module.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.hbb20.CountryCodePicker;

import app.repository.UserRepository;

import java.util.HashMap;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileNumberSettingActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    private MobileNumberSettingActivity screen;

    @Before
    public void setUp() {
        StandIns.fresh();
    }

    private static void register(String email) {
        UserRepository users = UserRepository.getInstance();
        // await waits for the callback, so the account exists before the screen loads its status.
        StandIns.<Boolean>await(cb -> users.registerUser(email, "secret1", "Lee", "Ann", cb));
    }

    /** Opened as the login screens open it for a new rider, once its status load has answered. */
    private void open() {
        Intent intent = new Intent().putExtra("arg_tag_setting_type", "setting_type_init")
                .putExtra("arg_tag_open_from", "open_from_login_page");
        screen = Screens.open(MobileNumberSettingActivity.class, intent);
        View progress = screen.findViewById(R.id.activity_mobile_number_setting_fl_pb);
        // The progress view hides once the status load has answered; reading the screen earlier
        // would see its state before that answer.
        StandIns.idleUntil(() -> progress.getVisibility() == View.GONE);
    }

    private void sendNumber(String number) {
        ((CountryCodePicker) screen.findViewById(R.id.activity_mobile_number_setting_ccp)).setCountryForPhoneCode(886);
        type(screen, R.id.activity_mobile_number_setting_et_mobile_number, number);
        click(screen, R.id.activity_mobile_number_setting_acb_confirm);
    }

    private String error() {
        TextView error = screen.findViewById(R.id.activity_mobile_number_setting_tv_error_message);
        // A hidden error view reads as null, so null means no error is shown, whatever text the
        // view still holds.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void numberIsSavedAndCodeSentThenVerificationOpens() {
        register("ann@example.com");
        open();
        sendNumber("0912345678");

        Intent next = nextScreen();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("verifying_type_init", next.getStringExtra("arg_tag_verifying_type"));
        assertEquals("open_from_login_page", next.getStringExtra("arg_tag_mobile_number_setting_open_from"));
        // The leading 0 is dropped and the code prefixed, so 0912345678 is saved as 886912345678.
        assertEquals("886912345678", UserRepository.getInstance().getUserLiveData().getValue().getPhone());
        assertNotNull(StandIns.backend.lastVerificationCode());
    }

    @Test
    public void taiwaneseNumberGoesOutWith886WhenNoCountryIsPicked() {
        register("ann@example.com");
        open();
        type(screen, R.id.activity_mobile_number_setting_et_mobile_number, "0912876543");
        click(screen, R.id.activity_mobile_number_setting_acb_confirm);

        assertNextScreen(VerificationActivity.class);
        // Without a picked country, 0912876543 still reaches the backend as 886912876543.
        assertEquals("886912876543", StandIns.backend.account("ann@example.com").get("phone"));
    }

    @Test
    public void shortNumberAndNumberOfAnotherRiderAreRefused() {
        register("other@example.com");
        // The other rider claims 886911111111 before logging out, so ann's 0911111111 maps to a
        // number already in use.
        HashMap<String, Object> phone = new HashMap<>();
        phone.put("phone", "886911111111");
        StandIns.<HashMap<String, Object>>await(cb -> UserRepository.getInstance().updateAccount(phone, cb));
        Screens.logOut();
        register("ann@example.com");
        open();

        sendNumber("091234");
        // 091234 is refused with the invalid message right after the click, so error() is read
        // without waiting.
        assertEquals(screen.getString(R.string.mobile_number_setting_invalid), error());

        sendNumber("0911111111");
        // The in-use refusal depends on the backend, hence idleUntil; neither refusal sends a
        // code.
        StandIns.idleUntil(() -> screen.getString(R.string.mobile_number_setting_phone_used).equals(error()));
        assertNull(StandIns.backend.lastVerificationCode());
    }

    @Test
    public void sendLimitShowsTheLimitAndCustomerService() {
        register("ann@example.com");
        UserRepository users = UserRepository.getInstance();
        // Two codes are requested before the screen opens; the screen learns of them from its
        // status load.
        StandIns.await(users::requestVerificationCode);
        StandIns.await(users::requestVerificationCode);
        open();
        // Two codes sent, the last still valid: the rider may enter it.
        assertNull(error());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_mobile_number_setting_tv_enter_code).getVisibility());

        // A third request reaches the limit, so confirming a number now shows the max message and
        // the customer-service link.
        StandIns.await(users::requestVerificationCode);
        sendNumber("0912345678");
        String max = screen.getString(R.string.verification_code_sent_max);
        StandIns.idleUntil(() -> max.equals(error()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_mobile_number_setting_tv_contact_cs).getVisibility());

        // Opened again, the screen knows the limit from the status.
        open();
        assertEquals(max, error());
        // The customer-service link opens a dialog that has a positive button,
        // android.R.id.button1.
        click(screen, R.id.activity_mobile_number_setting_tv_contact_cs);
        assertNotNull(Screens.awaitDialogWith(android.R.id.button1));
    }

    @Test
    public void backDuringSetupLogsOutAndReturnsToLogin() {
        register("ann@example.com");
        open();
        // Back during initial setup returns to NewLoginActivity and leaves UserRepository
        // unauthenticated.
        click(screen, R.id.activity_mobile_number_setting_iv_back);
        assertNextScreen(NewLoginActivity.class);
        assertFalse(UserRepository.getInstance().isAuthenticated());
    }
}
