/*
 * Tests the payment menu, the default-payment screen and the invoice settings screen for the
 * signed-in account. Default methods are kept in the "Garrovia" shared preferences as the ordinals
 * of PaymentType and InvoiceType. Donation, carrier and tax-id choices are written to the account
 * profile and read back through Screens.profile. invoiceSettings starts the invoice screen with
 * the love-code list fetched from UserRepository, and saveAndWait treats a save as done once the
 * form's back stack entry is gone. leaveWhileSaving closes every screen right after a save tap, to
 * check that a late answer does not crash.
 */
package com.garrovia.mainApp.module.navPayment;

import static com.garrovia.mainApp.module.Screens.idle;
import static com.garrovia.mainApp.module.Screens.profile;
import static com.garrovia.mainApp.module.Screens.start;
import static com.garrovia.mainApp.module.Screens.tap;
import static com.garrovia.mainApp.module.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.data.bean.CreditCardInfo;
import com.garrovia.mainApp.module.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.repository.UserRepository;
import app.util.InvoiceType;
import app.util.PaymentType;
import model.LoveCodeInfo;

@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Screens.signedIn();
        // The same preferences file the screens read, so values written here before a screen
        // starts decide what it shows.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void menuShowsTheDefaultsAndOpensInvoiceSettingsWithTheLoveCodes() {
        // Enum ordinals are what is stored, so reordering the PaymentType or InvoiceType constants
        // would change which method these ints mean.
        prefs.edit().putInt("preferences_key_default_payment_method", PaymentType.jkoPay.ordinal())
                .putInt("preferences_key_default_invoice_method", InvoiceType.DONATE.ordinal()).commit();
        // The current profile is turned into a form map, loveCode 919 is set, and the update is
        // awaited. The menu is then expected to show the donation subtitle that belongs to that
        // code.
        HashMap<String, Object> form = UserRepository.getInstance().getUserLiveData().getValue().toFormMap();
        form.put("loveCode", 919);
        StandIns.<HashMap<String, Object>>await(cb -> UserRepository.getInstance().updateAccount(form, cb));

        PaymentMenuActivity screen = start(PaymentMenuActivity.class);
        // The progress overlay going GONE marks the end of the menu's loading, so the texts are
        // read only after that.
        StandIns.idleUntil(() -> screen.findViewById(R.id.activity_payment_menu_fl_progress).getVisibility() == View.GONE);
        assertEquals(screen.getString(R.string.jko_pay), text(screen, R.id.activity_payment_menu_tv_payment_method));
        assertEquals(screen.getString(R.string.invoice_setting_page_donate), text(screen, R.id.activity_payment_menu_tv_invoice_method));
        assertEquals("Taipei Animal Shelter", text(screen, R.id.activity_payment_menu_tv_donate_invoice_subtitle));

        tap(screen, R.id.activity_payment_menu_ll_invoice_method);
        Intent invoice = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvoiceSettingActivity.class.getName(), invoice.getComponent().getClassName());
        // The invoice screen receives the love-code list as a serializable extra. Two entries are
        // expected, which matches the two donation rows counted in the donation test below.
        assertEquals(2, ((ArrayList<?>) invoice.getSerializableExtra("arg_tag_love_code_info_list")).size());
    }

    @Test
    public void defaultMethodIsKeptAndTheSavedCardCanBeDeleted() {
        // A card ending in 4242 is saved on the backend before the screen opens, so the masked
        // number row shows. With no default method stored in this test, line pay is expected to be
        // checked.
        StandIns.backend.saveCard("rider@example.com", "424242", "4242");
        MyPaymentActivity screen = start(MyPaymentActivity.class);
        StandIns.idleUntil(() -> screen.findViewById(R.id.activity_my_payment_fl_progress).getVisibility() == View.GONE);
        assertTrue(((RadioButton) screen.findViewById(R.id.activity_my_payment_rb_line_pay)).isChecked());
        assertEquals("****-****-****-4242", text(screen, R.id.activity_my_payment_tv_credit_card_number));

        tap(screen, R.id.activity_my_payment_tv_delete_credit_card_number);
        // Deleting the card hides its row, and the saved-card list is checked empty through the
        // repository rather than through the view.
        StandIns.idleUntil(() -> screen.findViewById(R.id.activity_my_payment_tr_card_number).getVisibility() == View.GONE);
        assertEquals(0, StandIns.<List<CreditCardInfo>>await(UserRepository.getInstance()::fetchSavedCards).size());

        tap(screen, R.id.activity_my_payment_rb_credit_card);
        assertTrue(!((RadioButton) screen.findViewById(R.id.activity_my_payment_rb_line_pay)).isChecked());
        // Saving finishes the screen and stores pay2Go's ordinal, so the credit-card button maps
        // to pay2Go. Reading with a default of -1 makes a missing key fail the check, and a new
        // MyPaymentActivity then starts with that button checked.
        tap(screen, R.id.activity_my_payment_acb_save);
        assertTrue(screen.isFinishing());
        assertEquals(PaymentType.pay2Go.ordinal(), prefs.getInt("preferences_key_default_payment_method", -1));
        MyPaymentActivity again = start(MyPaymentActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.activity_my_payment_rb_credit_card)).isChecked());
    }

    /**
     * Builds the same extra that the menu is shown passing, with the love codes fetched first, so
     * the invoice screen opens directly without going through the menu.
     */
    private InvoiceSettingActivity invoiceSettings() {
        ArrayList<LoveCodeInfo> loveCodes = StandIns.await(UserRepository.getInstance()::getLoveCodeList);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceSettingActivity.class)
                .putExtra("arg_tag_love_code_info_list", loveCodes);
        return start(InvoiceSettingActivity.class, intent);
    }

    /**
     * A local helper for the invoice screen that sets the text at once, without idling the looper
     * afterwards.
     */
    private static void type(InvoiceSettingActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the carrier form and fills it for a mobile code, with a contact e-mail and address. */
    private static void fillCarrierForm(InvoiceSettingActivity screen, String mobileCode) {
        // Opens the carrier form over the settings screen and picks the mobile-code option before
        // filling in the code, e-mail and address fields.
        tap(screen, R.id.activity_invoice_setting_tr_mobile_code);
        tap(screen, R.id.fragment_mobile_code_options_rb_mobile_code);
        type(screen, R.id.fragment_mobile_code_options_et_mobile_code, mobileCode);
        type(screen, R.id.fragment_mobile_code_options_et_email, "bills@example.com");
        type(screen, R.id.fragment_mobile_code_options_et_address, "No. 1, Xinyi Road");
    }

    /**
     * Each form is expected to pop its own back stack entry after a successful save. The
     * invalid-input test relies on that count staying at 1 instead.
     */
    private static void saveAndWait(InvoiceSettingActivity screen, int saveId) {
        tap(screen, saveId);
        StandIns.idleUntil(() -> screen.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void donationCarrierAndTaxIdAreSavedToTheAccount() {
        InvoiceSettingActivity screen = invoiceSettings();
        tap(screen, R.id.activity_invoice_setting_tr_donate);
        LinearLayout options = screen.findViewById(R.id.fragment_invoice_donate_ll_options);
        assertEquals(2, options.getChildCount());
        // Picks the second of the two love-code rows. Its code 919 and its name are then expected
        // in the profile and in the donation subtitle.
        tap(options.getChildAt(1).findViewById(R.id.donate_option_item_rb));
        saveAndWait(screen, R.id.fragment_invoice_donate_acb_save);
        assertEquals(919, ((Number) profile().get("loveCode")).intValue());
        assertEquals("Taipei Animal Shelter", text(screen, R.id.activity_invoice_setting_tv_donate_subtitle));

        // "/AB+12.3" is accepted as a mobile carrier and saved with carrier type PHONE, while
        // "AB12345X" in the invalid test is refused.
        fillCarrierForm(screen, "/AB+12.3");
        saveAndWait(screen, R.id.fragment_mobile_code_options_acb_save);
        assertEquals("PHONE", profile().get("carrierType"));
        assertEquals("/AB+12.3", profile().get("carrierNum"));
        assertEquals(screen.getString(R.string.invoice_mobile_code), text(screen, R.id.activity_invoice_setting_tv_personal_invoice_subtitle));

        tap(screen, R.id.activity_invoice_setting_tr_moica);
        type(screen, R.id.fragment_invoice_company_et_company_name, "Garrovia Ltd");
        type(screen, R.id.fragment_invoice_company_et_tax_id, "12345678");
        // An eight-digit tax id is saved as ubn together with the company name; the invalid test
        // shows that seven digits bring up the error instead.
        saveAndWait(screen, R.id.fragment_invoice_company_acb_save);
        assertEquals("12345678", profile().get("ubn"));
        assertEquals("Garrovia Ltd", profile().get("businessName"));

        // Leaving through the back icon with the company-id option selected stores
        // COMPANY_TAX_ID's ordinal as the default invoice method.
        tap(screen, R.id.activity_invoice_setting_rb_company_id);
        tap(screen, R.id.activity_invoice_setting_iv_back);
        assertEquals(InvoiceType.COMPANY_TAX_ID.ordinal(), prefs.getInt("preferences_key_default_invoice_method", -1));
    }

    @Test
    public void invalidCarrierNumberOrTaxIdIsNotSaved() {
        InvoiceSettingActivity screen = invoiceSettings();
        fillCarrierForm(screen, "AB12345X");
        tap(screen, R.id.fragment_mobile_code_options_acb_save);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_mobile_code_options_tv_mobile_code_error).getVisibility());
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());

        // The refused carrier form is still on the stack, so it is popped by hand before the
        // company form is opened.
        screen.getSupportFragmentManager().popBackStack();
        idle();
        tap(screen, R.id.activity_invoice_setting_tr_moica);
        type(screen, R.id.fragment_invoice_company_et_company_name, "Garrovia Ltd");
        type(screen, R.id.fragment_invoice_company_et_tax_id, "1234567");
        type(screen, R.id.fragment_invoice_company_et_email, "bills@example.com");
        tap(screen, R.id.fragment_invoice_company_acb_save);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_invoice_company_tv_tax_id_error).getVisibility());
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
        // Neither refused value reaches the profile, so both keys stay null.
        assertNull(profile().get("ubn"));
        assertNull(profile().get("carrierNum"));
    }

    @Test
    public void ezPayIsSavedWithoutAMobileCode() {
        InvoiceSettingActivity screen = invoiceSettings();
        tap(screen, R.id.activity_invoice_setting_tr_mobile_code);
        // The e-invoice option saves without any mobile code, storing carrier type EzPay and the
        // typed invoice address.
        tap(screen, R.id.fragment_mobile_code_options_rb_e_invoice);
        type(screen, R.id.fragment_mobile_code_options_et_email, "bills@example.com");
        type(screen, R.id.fragment_mobile_code_options_et_address, "No. 1, Xinyi Road");
        saveAndWait(screen, R.id.fragment_mobile_code_options_acb_save);
        assertEquals("EzPay", profile().get("carrierType"));
        assertEquals("No. 1, Xinyi Road", profile().get("invoiceAddress"));
    }

    @Test
    public void leavingAnInvoiceFormBeforeItsSaveAnswersDoesNotCrash() {
        InvoiceSettingActivity screen = invoiceSettings();
        tap(screen, R.id.activity_invoice_setting_tr_donate);
        LinearLayout options = screen.findViewById(R.id.fragment_invoice_donate_ll_options);
        tap(options.getChildAt(1).findViewById(R.id.donate_option_item_rb));
        // Donation and carrier forms are tried in turn, each on a new invoice screen started after
        // closeAll. The carrier number is still saved even though its screen was gone when the
        // answer came.
        leaveWhileSaving(screen, R.id.fragment_invoice_donate_acb_save, R.id.fragment_invoice_donate_fl_progress);

        screen = invoiceSettings();
        fillCarrierForm(screen, "/AB+12.3");
        leaveWhileSaving(screen, R.id.fragment_mobile_code_options_acb_save, R.id.fragment_mobile_code_options_fl_progress);
        assertEquals("/AB+12.3", profile().get("carrierNum"));
    }

    /** Taps save, closes the screen at once, and waits for the save's answer to reach the form left. */
    private static void leaveWhileSaving(InvoiceSettingActivity screen, int saveId, int progressId) {
        // The progress view is kept before the screens close so that it can still be polled
        // afterwards. The wait ends once the save's answer hides it on the form that was left.
        View progress = screen.findViewById(progressId);
        screen.findViewById(saveId).performClick();
        Screens.closeAll();
        StandIns.idleUntil(() -> progress.getVisibility() == View.GONE);
    }
}
