/*
 * Payment settings menu that shows the chosen payment and invoice methods and opens their detail
 * screens. The default methods are read from shared preferences on each resume, while the invoice
 * subtitles come from the user LiveData. The donation code list loads asynchronously on create,
 * and the donate subtitle needs both the list and the user. So it is refreshed from both the list
 * callback and the user observer, and whichever arrives last fills it in. The invoice settings
 * screen cannot be opened until that list has loaded.
 */
package com.garrovia.mainApp.module.navPayment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util.InvoiceType;
import app.util.PaymentType;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import model.LoveCodeInfo;

import java.util.ArrayList;

public class PaymentMenuActivity extends AppCompatActivity {
    private PaymentMenuViewModel viewModel;

    private ImageView methodIcon;
    private TextView paymentMethodText;
    private TextView invoiceMethodText;

    private TextView donateSubtitle;
    private TextView personalSubtitle;
    private TextView companySubtitle;
    /**
     * Latest user from the LiveData, kept so the list callback can fill the donate subtitle if the
     * user arrived first.
     */
    private User userInfo;

    private FrameLayout progressLayout;

    /**
     * Null until loadLoveCodeList's callback runs; the invoice row and the donate subtitle both
     * check it.
     */
    private ArrayList<LoveCodeInfo> loveCodeList;

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Lifecycle Methods
    //-------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_menu);

        /// View Model
        viewModel = ViewModelProviders.of(this).get(PaymentMenuViewModel.class);

        // Setup toolbar view
        Toolbar toolbar = findViewById(R.id.activity_payment_menu_toolbar);
        Window window = getWindow();
        // Keeps the soft keyboard hidden on this screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        // Back button
        findViewById(R.id.activity_payment_menu_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Payment method layout
        findViewById(R.id.activity_payment_menu_ll_payment_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(PaymentMenuActivity.this, MyPaymentActivity.class);
                startActivity(myIntent);
            }
        });

        // Invoice method layout
        findViewById(R.id.activity_payment_menu_ll_invoice_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the list has loaded, or if the callback delivered null, the invoice row
                // only shows an error.
                if (loveCodeList == null) {
                    UiUtils.showAlert(PaymentMenuActivity.this, getString(R.string.general_error));
                } else {
                    Intent myIntent = new Intent(PaymentMenuActivity.this, InvoiceSettingActivity.class);
                    // The extra key is the same string InvoiceDonateFragment uses as its argument
                    // key.
                    myIntent.putExtra("arg_tag_love_code_info_list", loveCodeList);
                    startActivity(myIntent);
                }
            }
        });

        // User views
        methodIcon = this.findViewById(R.id.activity_payment_menu_iv_method_icon);
        paymentMethodText = this.findViewById(R.id.activity_payment_menu_tv_payment_method);
        invoiceMethodText = this.findViewById(R.id.activity_payment_menu_tv_invoice_method);

        donateSubtitle = this.findViewById(R.id.activity_payment_menu_tv_donate_invoice_subtitle);
        personalSubtitle = this.findViewById(R.id.activity_payment_menu_tv_personal_invoice_subtitle);
        companySubtitle = this.findViewById(R.id.activity_payment_menu_tv_company_invoice_subtitle);

        progressLayout = this.findViewById(R.id.activity_payment_menu_fl_progress);

        // Start loading data
        loadLoveCodeList();

        // Observer
        viewModel.getUserInfoLiveData().observe(this, userObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read the default methods from shared preferences
        SharedPreferences prefs = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        // -1 when nothing is stored; the update methods send it to their last branch like any
        // other unmatched value.
        int defaultPaymentMethod = prefs.getInt("preferences_key_default_payment_method", -1);
        updatePaymentMethod(defaultPaymentMethod);

        defaultPaymentMethod = prefs.getInt("preferences_key_default_invoice_method", -1);
        updateInvoiceMethod(defaultPaymentMethod);
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Live data observer
    //-------------------------------------------------------------------------------
    private Observer<User> userObserver = new Observer<User>() {
        @Override
        public void onChanged(@Nullable User user) {
            if (user != null) {
                userInfo = user;
                updateDonateSubtitle(user.getLoveCode());
                updatePersonalSubtitle(user.getCarrierType());
                setCompanySubtitle(user.getUbn());
            }
        }
    };

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Private Helper Methods
    //-------------------------------------------------------------------------------
    private void setCompanySubtitle(String subtitle) {
        companySubtitle.setText(subtitle);
    }

    /**
     * Maps the stored ordinal to a label and chooses which subtitle is visible; any value other
     * than the DONATE or COMPANY_TAX_ID ordinal, including -1, shows the mobile-code label and the
     * personal subtitle. The company branch returns early to keep its subtitle visible, while the
     * other branches fall through to hide it.
     */
    private void updateInvoiceMethod(int defaultPaymentMethod) {
        if (defaultPaymentMethod == InvoiceType.DONATE.ordinal()) {
            invoiceMethodText.setText(R.string.invoice_setting_page_donate);
            donateSubtitle.setVisibility(View.VISIBLE);
            personalSubtitle.setVisibility(View.GONE);
        } else if (defaultPaymentMethod == InvoiceType.COMPANY_TAX_ID.ordinal()){
            invoiceMethodText.setText(R.string.invoice_setting_page_company_id);
            donateSubtitle.setVisibility(View.GONE);
            personalSubtitle.setVisibility(View.GONE);
            companySubtitle.setVisibility(View.VISIBLE);
            return;
        } else {
            invoiceMethodText.setText(R.string.invoice_setting_page_mobile_code);
            donateSubtitle.setVisibility(View.GONE);
            personalSubtitle.setVisibility(View.VISIBLE);
        }
        companySubtitle.setVisibility(View.GONE);
    }

    /**
     * The stored value is a PaymentType ordinal; a value matching none of the four checked
     * ordinals, including -1 when nothing is stored, gets the last branch's icon and text.
     */
    private void updatePaymentMethod(int paymentMethodInt) {
        int iconId;
        int titleString;
        if (paymentMethodInt == PaymentType.googlePay.ordinal()) {
            iconId = R.drawable.googlepay;
            titleString = R.string.googlepay_button_content_description;
        } else if (paymentMethodInt == PaymentType.pay2Go.ordinal()) {
            iconId = R.drawable.payment_icon;
            titleString = R.string.credit_card;
        } else if (paymentMethodInt == PaymentType.jkoPay.ordinal()){
            iconId = R.drawable.jkopay;
            titleString = R.string.jko_pay;
        } else if (paymentMethodInt == PaymentType.aliPay.ordinal()) {
            iconId = R.drawable.alipay;
            titleString = R.string.ali_pay;
        }
        else {
            iconId = R.drawable.linepay;
            titleString = R.string.line_pay;
        }

        methodIcon.setImageResource(iconId);
        paymentMethodText.setText(getString(titleString));
    }

    /**
     * Linear search for the first entry with the user's code; if the list is not loaded or no
     * entry matches, the subtitle keeps its current text.
     */
    private void updateDonateSubtitle(int loveCode) {
        if (loveCodeList != null) {
            LoveCodeInfo tempInfo = null;

            // Find the love code info with the love code...
            for (LoveCodeInfo info: this.loveCodeList) {
                if (info.getCode() == loveCode) {
                    tempInfo = info;
                    break;
                }
            }

            if (tempInfo != null) {
                this.donateSubtitle.setText(tempInfo.getName());
            }
        }
    }

    /**
     * Matches the carrier type against the enum constant names exactly; any other string clears
     * the subtitle.
     */
    private void updatePersonalSubtitle(String carrierType) {
        String text;
        if (carrierType.equals(User.PaymentMethod.PHONE.name())) {
            text = getString(R.string.invoice_mobile_code);
        } else if (carrierType.equals(User.PaymentMethod.EzPay.name())) {
            text = getString(R.string.invoice_e_invoice);
        } else {
            text = "";
        }

        personalSubtitle.setText(text);
    }

    //-------------------------------------------------------------------------------
    private void loadLoveCodeList() {
        // Show progress
        progressLayout.setVisibility(View.VISIBLE);

        // Start loading
        this.viewModel.loadLoveCodeList(new ResultCallback<ArrayList<LoveCodeInfo>>() {
            @Override
            public void onResult(ArrayList<LoveCodeInfo> result) {
                // Stored even if null, in which case the invoice row keeps showing its error.
                loveCodeList = result;

                // Covers the case where the user emitted before the list arrived, when the
                // observer's own update found no list.
                if (userInfo != null) {
                    updateDonateSubtitle(userInfo.getLoveCode());
                }
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
}
