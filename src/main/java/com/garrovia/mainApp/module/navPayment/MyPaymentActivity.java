/*
 * Lets the user choose a default payment method from five radio buttons and shows or deletes the
 * first saved credit card. onCreate binds the views through ButterKnife and checks the button that
 * matches the ordinal stored under "preferences_key_default_payment_method". It then starts the
 * card fetch, whose callback fills the card row and hides the progress overlay. Only clickSave
 * writes the selection back, while clickBack leaves through onBackPressed without saving. The
 * creditCardInfo field links the fetched card to the delete action.
 */
package com.garrovia.mainApp.module.navPayment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.CreditCardInfo;

import app.repository.UserRepository;
import app.util.PaymentType;
import app.util.UiUtils;

import java.util.List;

public class MyPaymentActivity extends AppCompatActivity {

    @BindView(R.id.activity_my_payment_rb_line_pay)
    RadioButton linePayRB;
    @BindView(R.id.activity_my_payment_rb_google_pay)
    RadioButton googlePayRB;
    @BindView(R.id.activity_my_payment_rb_credit_card)
    RadioButton creditCardRB;
    @BindView(R.id.activity_my_payment_rb_jko_pay)
    RadioButton jkoPayRB;
    @BindView(R.id.activity_my_payment_rb_ali_pay)
    RadioButton aliPayRB;
    @BindView(R.id.activity_my_payment_tr_card_number)
    TableRow creditCardNumberTR;
    @BindView(R.id.activity_my_payment_tv_credit_card_number)
    TextView creditCardNumberTV;
    @BindView(R.id.activity_my_payment_fl_progress)
    FrameLayout progressFL;

    /**
     * The card currently shown. Null means the row is hidden and delete does nothing.
     */
    private CreditCardInfo creditCardInfo;

    /**
     * Checks the buttons in display order and defaults to linePay, so saving with none checked
     * stores linePay's ordinal. The credit-card button maps to pay2Go.
     */
    private PaymentType getSelectedPaymentMethod() {
        PaymentType selectedPaymentMethod = PaymentType.linePay;
        if (linePayRB.isChecked()) {
            selectedPaymentMethod = PaymentType.linePay;
        }
        else if (googlePayRB.isChecked()) {
            selectedPaymentMethod = PaymentType.googlePay;
        }
        else if (creditCardRB.isChecked()) {
            selectedPaymentMethod = PaymentType.pay2Go;
        }
        else if (jkoPayRB.isChecked()) {
            selectedPaymentMethod = PaymentType.jkoPay;
        }
        else if (aliPayRB.isChecked()) {
            selectedPaymentMethod = PaymentType.aliPay;
        }

        return selectedPaymentMethod;
    }

    /**
     * Only the first card in the result is shown, and a null or empty result hides the row. The
     * progress overlay stays up until the callback reaches showCreditCard.
     */
    private void loadCreditCard() {
        progressFL.setVisibility(View.VISIBLE);
        UserRepository.getInstance().fetchSavedCards(new ResultCallback<List<CreditCardInfo>>() {
            @Override
            public void onResult(List<CreditCardInfo> result) {
                if (result == null || result.isEmpty()) {
                    showCreditCard(null);
                }
                else {
                    showCreditCard(result.get(0));
                }
            }
        });
    }

    /**
     * Also the reset path after a delete: passing null hides the row and puts back the masked
     * placeholder text.
     */
    private void showCreditCard(CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
        if (creditCardInfo == null) {
            creditCardNumberTR.setVisibility(View.GONE);
            creditCardNumberTV.setText("****-****-****-****");
        }
        else {
            creditCardNumberTR.setVisibility(View.VISIBLE);
            creditCardNumberTV.setText(creditCardInfo.getMaskedNumber());
        }

        progressFL.setVisibility(View.GONE);
    }

    /**
     * Maps a stored ordinal back to a button; for example, the ordinal of pay2Go checks the
     * credit-card button. Saved values therefore depend on PaymentType's declaration order.
     */
    private void restorePaymentMethod(int paymentType) {
        if (paymentType == PaymentType.googlePay.ordinal()) {
            selectPaymentMethod(PaymentType.googlePay);
        }
        else if (paymentType == PaymentType.pay2Go.ordinal()) {
            selectPaymentMethod(PaymentType.pay2Go);
        }
        else if (paymentType == PaymentType.jkoPay.ordinal()) {
            selectPaymentMethod(PaymentType.jkoPay);
        }
        else if (paymentType == PaymentType.aliPay.ordinal()) {
            selectPaymentMethod(PaymentType.aliPay);
        }
        else {
            // Unset or unknown values fall back to LINE Pay
            selectPaymentMethod(PaymentType.linePay);
        }
    }

    /**
     * Sets all five buttons on every call, so only one stays checked after any click.
     */
    private void selectPaymentMethod(PaymentType paymentType) {
        switch (paymentType) {
            case linePay:
                linePayRB.setChecked(true);
                googlePayRB.setChecked(false);
                creditCardRB.setChecked(false);
                jkoPayRB.setChecked(false);
                aliPayRB.setChecked(false);
                break;

            case googlePay:
                linePayRB.setChecked(false);
                googlePayRB.setChecked(true);
                creditCardRB.setChecked(false);
                jkoPayRB.setChecked(false);
                aliPayRB.setChecked(false);
                break;

            case pay2Go:
                linePayRB.setChecked(false);
                googlePayRB.setChecked(false);
                creditCardRB.setChecked(true);
                jkoPayRB.setChecked(false);
                aliPayRB.setChecked(false);
                break;

            case jkoPay:
                linePayRB.setChecked(false);
                googlePayRB.setChecked(false);
                creditCardRB.setChecked(false);
                jkoPayRB.setChecked(true);
                aliPayRB.setChecked(false);
                break;

            case aliPay:
                linePayRB.setChecked(false);
                googlePayRB.setChecked(false);
                creditCardRB.setChecked(false);
                jkoPayRB.setChecked(false);
                aliPayRB.setChecked(true);
                break;
        }
    }

    @OnClick
    void clickAliPay() {
        selectPaymentMethod(PaymentType.aliPay);
    }

    @OnClick
    void clickBack() {
        // Goes through the default back handling, which does not store the selection.
        onBackPressed();
    }

    @OnClick
    void clickCreditCard() {
        selectPaymentMethod(PaymentType.pay2Go);
    }

    @OnClick
    void clickGooglePay() {
        selectPaymentMethod(PaymentType.googlePay);
    }

    @OnClick
    void clickJkoPay() {
        selectPaymentMethod(PaymentType.jkoPay);
    }

    @OnClick
    void clickLinePay() {
        selectPaymentMethod(PaymentType.linePay);
    }

    @OnClick
    void clickSave() {
        SharedPreferences preferences = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        // commit writes synchronously, so the preference is saved before finish is called.
        preferences.edit().putInt(
                "preferences_key_default_payment_method",
                getSelectedPaymentMethod().ordinal()
        ).commit();
        finish();
    }

    @OnClick
    void deleteCreditCardNumber() {
        // With no card shown there is nothing to delete, and the overlay is never raised.
        if (creditCardInfo == null) {
            return;
        }
        progressFL.setVisibility(View.VISIBLE);
        UserRepository.getInstance().deleteCreditCard(creditCardInfo.getId(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // On success the card is cleared locally through showCreditCard. On failure the
                // overlay has to be hidden here, because showCreditCard is not called on that
                // path.
                if (result) {
                    showCreditCard(null);
                }
                else {
                    progressFL.setVisibility(View.GONE);
                    UiUtils.showAlert(MyPaymentActivity.this, getString(R.string.general_error));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_payment);
        // Must follow setContentView so the bound views exist. It must also come before
        // restorePaymentMethod, which checks the bound radio buttons.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.myPaymentToolbar);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        SharedPreferences preferences = GarroviaApp.appContext.getSharedPreferences(
                "Garrovia", Context.MODE_PRIVATE);
        // -1 matches no ordinal, so a missing key reaches the fallback branch.
        restorePaymentMethod(preferences.getInt(
                "preferences_key_default_payment_method",
                -1
        ));

        loadCreditCard();
    }
}
