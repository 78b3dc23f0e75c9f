/*
 * Lets the user pick one of three invoice methods with radio buttons and stores the pick when
 * leaving the screen. onCreate reads an optional love-code list from the intent, binds the views
 * and makes each row open a detail fragment. It then subscribes invoiceObserver to the view
 * model's user LiveData, and each User delivered refreshes the subtitles and enables or greys out
 * the personal and company options. onResume re-checks the button that matches the stored
 * preference. Both the system back action and the toolbar back icon write the checked button back
 * before leaving.
 */
package com.garrovia.mainApp.module.navPayment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util.AppUtils;
import app.util.FragmentTransactionHelper;
import app.util.InvoiceType;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;

import model.LoveCodeInfo;

import java.util.ArrayList;

/**
 * Screen for choosing how invoices are issued: donate, personal invoice or company tax ID. The
 * choice is stored in the "Garrovia" preferences as an InvoiceType ordinal under
 * "preferences_key_default_invoice_method", so reordering InvoiceType changes what already saved
 * values mean.
 */
public class InvoiceSettingActivity extends AppCompatActivity
{
    private TextView   donateSubtitleTV;
    private RadioButton   donateRB;
    private TextView   personalInvoiceSubtitleTV;
    private RadioButton   mobileCodeRB;
    private RadioButton   companyIdRB;
    private InvoiceSettingViewModel viewModel;
    /**
     * Love-code entries passed in through the intent. The field stays null when the extra is
     * absent; updateLoveCodeName then does nothing, and the donate row shows an error instead of
     * opening its fragment.
     */
    private ArrayList<LoveCodeInfo> loveCodeList;
    private User selectedInvoice;

    /**
     * A null User is ignored, so the previous subtitles and enabled states stay as they were.
     */
    private Observer<User> invoiceObserver = new Observer<User>() {
        @Override
        public void onChanged(User invoice) {
            if (invoice != null) {
                selectedInvoice = invoice;
                updateLoveCodeName(invoice.getLoveCode());
                updateCarrierTypeText(invoice.getCarrierType());
                // Runs after the subtitles are set and uses the same User to decide which options
                // may be chosen.
                updateOptionStates(invoice);
            }
        }
    };

    /**
     * Called from onResume, so every return to the foreground resets the radio buttons to the
     * stored value and drops any clicks that were not saved. A stored NONE ordinal matches neither
     * branch, so the screen reopens with the personal invoice checked.
     */
    private void restoreSavedInvoiceMethod() {
        SharedPreferences preferences = GarroviaApp.appContext.getSharedPreferences(
                "Garrovia", Context.MODE_PRIVATE);
        // -1 is no ordinal, so a missing key reaches the final branch.
        int savedInvoiceMethod = preferences.getInt("preferences_key_default_invoice_method", -1);
        if (savedInvoiceMethod == InvoiceType.DONATE.ordinal()) {
            selectInvoiceMethod(InvoiceType.DONATE);
        }
        else if (savedInvoiceMethod == InvoiceType.COMPANY_TAX_ID.ordinal()) {
            selectInvoiceMethod(InvoiceType.COMPANY_TAX_ID);
        }
        else {
            // Unset or unknown values fall back to the personal invoice
            selectInvoiceMethod(InvoiceType.PERSONAL_INVOICE);
        }
    }
    /**
     * Searches the list in order and takes the first entry whose code equals loveCode. With no
     * match, or with no list, the donate subtitle keeps its previous text.
     */
    private void updateLoveCodeName(int loveCode) {
        if (loveCodeList == null) {
            return;
        }
        LoveCodeInfo myLoveCode = null;
        for (LoveCodeInfo loveCodeInfo : loveCodeList) {
            if (loveCodeInfo.getLoveCode() == loveCode) {
                myLoveCode = loveCodeInfo;
                break;
            }
        }
        if (myLoveCode != null) {
            donateSubtitleTV.setText(myLoveCode.getName());
        }
    }
    /**
     * Sets every button explicitly on each call, so one click leaves only the chosen button
     * checked; NONE clears all three.
     */
    private void selectInvoiceMethod(InvoiceType invoiceMethod) {
        switch (invoiceMethod) {
            case NONE:
                donateRB.setChecked(false);
                mobileCodeRB.setChecked(false);
                companyIdRB.setChecked(false);
                break;
            case DONATE:
                donateRB.setChecked(true);
                mobileCodeRB.setChecked(false);
                companyIdRB.setChecked(false);
                break;
            case PERSONAL_INVOICE:
                donateRB.setChecked(false);
                mobileCodeRB.setChecked(true);
                companyIdRB.setChecked(false);
                break;
            case COMPANY_TAX_ID:
                donateRB.setChecked(false);
                mobileCodeRB.setChecked(false);
                companyIdRB.setChecked(true);
                break;
        }
    }

    /**
     * Compares the carrier type with the enum constant names: for example, "PHONE" shows the
     * mobile-code string. Null or any other value blanks the subtitle.
     */
    private void updateCarrierTypeText(String carrierType) {
        if (User.PaymentMethod.PHONE.name().equals(carrierType)) {
            personalInvoiceSubtitleTV.setText(getString(R.string.invoice_mobile_code));
        }
        else if (User.PaymentMethod.EzPay.name().equals(carrierType)) {
            personalInvoiceSubtitleTV.setText(getString(R.string.invoice_e_invoice));
        }
        else {
            personalInvoiceSubtitleTV.setText("");
        }
    }

    /**
     * Company tax ID is enabled only when the UBN passes the eight-character check and the contact
     * email is valid. The personal option needs a valid email and a non-empty carrier type. It
     * also needs a valid carrier number for PHONE, or a non-empty surname, given name and invoice
     * address for EzPay. A non-empty carrier type that is neither of these leaves the personal
     * button's enabled state and tint unchanged.
     */
    private void updateOptionStates(User invoice) {
        if (AppUtils.isEightCharacters(invoice.getUbn()) && AppUtils.isValidEmail(invoice.getContactEmail())) {
            companyIdRB.setEnabled(true);
            // Orange marks an enabled option and gray a disabled one; every branch below sets the
            // tint together with the enabled state.
            companyIdRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
        }else{
            companyIdRB.setEnabled(false);
            companyIdRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorDisableGray)));
        }
        if(AppUtils.isValidEmail(invoice.getContactEmail()) && invoice.getCarrierType() != null && !invoice.getCarrierType().isEmpty()){
            if(invoice.getCarrierType().equals(User.PaymentMethod.PHONE.name())){
                if(!AppUtils.isValidToken(invoice.getCarrierNum())){
                    mobileCodeRB.setEnabled(false);
                    mobileCodeRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorDisableGray)));
                }else{
                    mobileCodeRB.setEnabled(true);
                    mobileCodeRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
                }
            } else if(invoice.getCarrierType().equals(User.PaymentMethod.EzPay.name())){
                if(invoice.getSurname() == null || invoice.getSurname().isEmpty() || invoice.getGivenName() == null || invoice.getGivenName().isEmpty() || invoice.getInvoiceAddress() == null || invoice.getInvoiceAddress().isEmpty()){
                    mobileCodeRB.setEnabled(false);
                    mobileCodeRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorDisableGray)));
                }else{
                    mobileCodeRB.setEnabled(true);
                    mobileCodeRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
                }
            }
        }else{
            mobileCodeRB.setEnabled(false);
            mobileCodeRB.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorDisableGray)));
        }
    }

    /**
     * Reads the checked state back in a fixed order: donate, personal, then company. With none
     * checked it returns NONE, whose ordinal is then stored.
     */
    private InvoiceType getSelectedInvoiceMethod() {
        InvoiceType selectedInvoiceMethod = InvoiceType.NONE;
        if (donateRB.isChecked()) {
            selectedInvoiceMethod = InvoiceType.DONATE;
        }
        else if (mobileCodeRB.isChecked()) {
            selectedInvoiceMethod = InvoiceType.PERSONAL_INVOICE;
        }
        else if (companyIdRB.isChecked()) {
            selectedInvoiceMethod = InvoiceType.COMPANY_TAX_ID;
        }
        return selectedInvoiceMethod;
    }

    @Override
    public void onBackPressed() {
        InvoiceType defaultInvoiceType = getSelectedInvoiceMethod();
        SharedPreferences preferences = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is saved before the activity goes away and
        // before anything reads the preference next.
        preferences.edit().putInt(
                "preferences_key_default_invoice_method", defaultInvoiceType.ordinal()
        ).commit();

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list arrives as a Serializable extra; a missing or null extra leaves loveCodeList
        // null.
        if(getIntent() != null && getIntent().getExtras() != null){
            if(getIntent().getExtras().containsKey("arg_tag_love_code_info_list") && getIntent().getExtras().getSerializable("arg_tag_love_code_info_list") != null){
                this.loveCodeList = (ArrayList<LoveCodeInfo>) getIntent().getExtras().getSerializable("arg_tag_love_code_info_list");
            }
        }

        // The ViewModel is scoped to this activity, so it is kept across configuration changes.
        viewModel = ViewModelProviders.of(this).get(InvoiceSettingViewModel.class);

        setContentView(R.layout.activity_invoice_setting);
        Toolbar toolbar = findViewById(R.id.activity_invoice_setting_toolbar);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());
        donateSubtitleTV = findViewById(R.id.activity_invoice_setting_tv_donate_subtitle);
        donateRB = findViewById(R.id.activity_invoice_setting_rb_donate);
        // Clicking the radio button only changes the selection; the row listeners below open the
        // detail fragments.
        donateRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInvoiceMethod(InvoiceType.DONATE);
            }
        });

        findViewById(R.id.activity_invoice_setting_tr_donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a love-code list there is nothing to choose from, so an alert is shown
                // instead of the donate fragment.
                if(loveCodeList == null){
                    UiUtils.showAlert(InvoiceSettingActivity.this, getString(R.string.general_error));
                    return;
                }
                FragmentTransactionHelper.replaceFragment(InvoiceSettingActivity.this,R.id.activity_invoice_setting_rl,
                        InvoiceDonateFragment.newInstance(loveCodeList),"fragment_tag_invoice_donate");
            }
        });


        personalInvoiceSubtitleTV = findViewById(R.id.activity_invoice_setting_tv_personal_invoice_subtitle);
        mobileCodeRB = findViewById(R.id.activity_invoice_setting_rb_mobile_code);
        mobileCodeRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInvoiceMethod(InvoiceType.PERSONAL_INVOICE);
            }
        });

        findViewById(R.id.activity_invoice_setting_tr_mobile_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionHelper.replaceFragment(InvoiceSettingActivity.this,R.id.activity_invoice_setting_rl,
                        MobileCodeOptionsFragment.newInstance(),"fragment_tag_mobile_code_options");
            }
        });

        companyIdRB = findViewById(R.id.activity_invoice_setting_rb_company_id);
        companyIdRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInvoiceMethod(InvoiceType.COMPANY_TAX_ID);
            }
        });

        findViewById(R.id.activity_invoice_setting_tr_moica).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransactionHelper.replaceFragment(InvoiceSettingActivity.this,R.id.activity_invoice_setting_rl,
                        InvoiceCompanyFragment.newInstance(),"fragment_tag_invoice_company");
            }
        });

        findViewById(R.id.activity_invoice_setting_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the selection the same way onBackPressed does, then hides the keyboard
                // and calls finish directly instead of going through the back handling.
                InvoiceType defaultInvoiceType = getSelectedInvoiceMethod();
                SharedPreferences preferences = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
                preferences.edit().putInt(
                        "preferences_key_default_invoice_method", defaultInvoiceType.ordinal()
                ).commit();
                AppUtils.hideKeyboard(InvoiceSettingActivity.this, v);
                InvoiceSettingActivity.this.finish();
            }
        });
        // Registered after every view field is assigned, because onChanged writes to the subtitle
        // and radio views. The observer is bound to this activity's lifecycle.
        viewModel.getUserInfoLiveData().observe(this, invoiceObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreSavedInvoiceMethod();
    }
}
