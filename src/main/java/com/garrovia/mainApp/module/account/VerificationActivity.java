/*
 * Runs the screen where the user enters a six-digit code, sends it with
 * UserRepository.verifyAccount, and on status 200 or 208 writes verification flags to shared
 * preferences and opens MainActivity. A self-reposting runnable on a Handler counts seconds down
 * in countTV and then swaps it for the resend link. Resend calls requestVerificationCode and, by
 * status, restarts the countdown or shows the send-limit message with a support link. The
 * visibility of countTV and resendCodeTV also serves as state: both GONE marks the send limit, and
 * onClickConfirm reads that. Both back paths return to MobileNumberSettingActivity, and onDestroy
 * stops the countdown.
 */
package com.garrovia.mainApp.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.module.main.MainActivity;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

import app.repository.UserRepository;
import app.json.ZendeskHelper;
import app.util.AppUtils;
import app.util.UiUtils;
import analytics.AnalyticsTracker;

public class VerificationActivity extends AppCompatActivity {

    @BindView(R.id.activity_verification_acb_confirm)
    AppCompatButton confirmACB;

    @BindView(R.id.activity_verification_vcet)
    VerificationCodeEditText codeEditText;

    @BindView(R.id.activity_verification_tv_error_message)
    TextView errorMessageTV;

    @BindView(R.id.activity_verification_tv_contact_cs)
    TextView contactCSTV;

    @BindView(R.id.activity_verification_tv_count)
    TextView countTV;

    @BindView(R.id.activity_verification_tv_resend)
    TextView resendCodeTV;

    @BindView(R.id.activity_verification_fl_progress)
    FrameLayout progressFL;

    /**
     * Set once in onCreate from the intent extras, with a default when an extra is missing, so
     * openMobileNumberSetting never reads null here.
     */
    private String verifyingType;
    private String openFromSource;
    /**
     * Seconds left before resend is offered; the runnable decrements before displaying, so the
     * value shown is one less than the stored value at the moment of posting.
     */
    private int countdownSeconds = 20;
    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the
     * activity, the main thread, which lets countdownRunnable touch views directly.
     */
    private Handler handler = new Handler();

    /**
     * Each run takes one second off and reposts itself one second later until zero; from
     * onCreate's 20 it shows 19 at once, then 18 and so on, and reaches 0 about 19 seconds later.
     */
    private Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            countdownSeconds--;

            // At zero the link replaces the count and no new post is made, so the chain ends here.
            if (countdownSeconds == 0) {
                countTV.setVisibility(View.GONE);
                resendCodeTV.setVisibility(View.VISIBLE);

                handler.removeCallbacks(countdownRunnable);
            } else {
                countTV.setVisibility(View.VISIBLE);
                resendCodeTV.setVisibility(View.GONE);

                String style = getString(R.string.verification_code_waiting_time, countdownSeconds);
                countTV.setText(style);

                handler.postDelayed(countdownRunnable, 1000);
            }

        }
    };

    /**
     * Shared exit after a successful confirm or resend: persists the flags, sets the app-wide
     * refresh flags, then replaces this screen with MainActivity.
     */
    private void navigateToMain() {
        // commit writes synchronously, so the flags are on disk before MainActivity starts and
        // reads them.
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("preferences_key_user_verified", true)
                .commit();

        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("preferences_key_is_verification_code_used", true)
                .commit();

        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = false;

        progressFL.setVisibility(View.GONE);

        startActivity(new Intent(this, MainActivity.class));
        // Finishing stops back from MainActivity returning to this screen.
        finish();
    }

    private void openMobileNumberSetting() {
        Intent intent = new Intent(this, MobileNumberSettingActivity.class);
        // Only "verifying_type_init" maps to the init setting type; any other value, including an
        // unrecognised one, opens the update flow.
        intent.putExtra("arg_tag_setting_type",
                verifyingType.equals("verifying_type_init") ? "setting_type_init" : "setting_type_update");
        intent.putExtra("arg_tag_open_from", openFromSource);
        startActivity(intent);

        finish();
    }

    /**
     * Runs on status 200 or 208 from verifyAccount.
     */
    private void onCodeAccepted() {
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("preferences_key_is_verification_code_used", true)
                .commit();

        navigateToMain();
    }

    /**
     * super is not called, so the system back does not just close the screen; it leaves through
     * openMobileNumberSetting, which finishes this activity itself.
     */
    @Override
    public void onBackPressed() {
        openMobileNumberSetting();
    }

    @OnClick(R.id.activity_verification_iv_back)
    void onClickBack() {
        openMobileNumberSetting();
    }

    @OnClick(R.id.activity_verification_acb_confirm)
    void onClickConfirm() {
        // The overlay covers the form while the request runs. On acceptance navigateToMain hides
        // it; other codes hide it in the 302 and default branches.
        progressFL.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(this, codeEditText);

        // The typed text is sent as is; the confirm button is enabled only at exactly six
        // characters, so a tap normally submits six.
        UserRepository.getInstance().verifyAccount(codeEditText.getText().toString(), new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer resultCode) {
                switch (resultCode) {
                    case 200:
                    case 208:
                        onCodeAccepted();
                        break;
                    case 302:
                        // this status only clears the overlay
                        progressFL.setVisibility(View.GONE);
                        break;
                    default:
                        progressFL.setVisibility(View.GONE);

                        // Both views are hidden together only by the 423 branch of onClickResend,
                        // so this is true only once that status has been received.
                        boolean sendLimitReached = countTV.getVisibility() == View.GONE
                                && resendCodeTV.getVisibility() == View.GONE;

                        // Example: countdown finished and no 423 yet, so countTV is GONE and the
                        // flag is false, and the resend link is shown again beside the error.
                        if (countTV.getVisibility() == View.GONE && !sendLimitReached) {
                            resendCodeTV.setVisibility(View.VISIBLE);
                        }

                        errorMessageTV.setVisibility(View.VISIBLE);
                        errorMessageTV.setText(getString(R.string.verification_code_wrong));
                        // The support link is hidden here unless the send limit is reached.
                        if (!sendLimitReached) {
                            contactCSTV.setVisibility(View.GONE);
                        }
                }
            }
        });
    }

    @OnClick(R.id.activity_verification_tv_contact_cs)
    void onClickContactCS() {
        AnalyticsTracker.getInstance().logContentSelection("cs_chat");
        // Opens the support chat with whatever value the user LiveData holds at the moment of the
        // tap.
        ZendeskHelper.showChat(this, UserRepository.getInstance().getUserLiveData().getValue());
    }

    @OnClick(R.id.activity_verification_tv_resend)
    void onClickResend() {
        progressFL.setVisibility(View.VISIBLE);

        UserRepository.getInstance().requestVerificationCode(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer resultCode) {
                // The overlay is hidden before the switch, so no status leaves it covering the
                // form.
                progressFL.setVisibility(View.GONE);

                switch (resultCode) {
                    case 200: {
                        // Status 200 skips the countdown and goes straight to the main screen
                        // through navigateToMain.
                        navigateToMain();
                        break;
                    }
                    case 201: {
                        // the countdown decrements before showing, so it restarts at 20
                        countdownSeconds = 21;
                        // The link that triggers this is shown only while the countdown is hidden
                        // and has stopped reposting, so this post starts one new chain instead of
                        // a second parallel one.
                        handler.post(countdownRunnable);
                        break;
                    }
                    case 302: {
                        // this status is left without any reaction
                        break;
                    }
                    // Hiding both the count and the link is the state onClickConfirm later reads
                    // as the send limit.
                    case 423: {
                        countTV.setVisibility(View.GONE);
                        resendCodeTV.setVisibility(View.GONE);

                        errorMessageTV.setVisibility(View.VISIBLE);
                        errorMessageTV.setText(getString(R.string.verification_code_sent_max));
                        contactCSTV.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        UiUtils.showAlert(VerificationActivity.this, getString(R.string.general_error));
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);

        Window window = getWindow();
        // Keeps the soft keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = findViewById(R.id.activity_verification_toolbar);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        // The default passed to getString is used only if the stored value is null, because the
        // key is already checked.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("arg_tag_verifying_type"))
            verifyingType = getIntent().getExtras().getString("arg_tag_verifying_type", "verifying_type_init");
        else verifyingType = "verifying_type_init";

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("arg_tag_mobile_number_setting_open_from"))
            openFromSource = getIntent().getExtras().getString("arg_tag_mobile_number_setting_open_from", "open_from_login_page");
        else
            openFromSource = "open_from_login_page";

        // On first layout the field is normally empty, so this takes the disabled branch; the
        // isEmpty test is already covered by length < 6.
        if (codeEditText.getText().toString().isEmpty() || codeEditText.getText().toString().length() < 6) {
            confirmACB.setBackgroundResource(R.drawable.round_corner_gray_disable);
            confirmACB.setEnabled(false);
        } else {
            confirmACB.setBackgroundResource(R.drawable.selector_bg_round_orange);
            confirmACB.setEnabled(true);
        }

        codeEditText.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onInputCompleted(CharSequence s) {
            }

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Example: five characters disable and grey the button; the sixth enables it and
                // turns it orange; deleting one disables it again.
                if (s.length() == 6) {
                    confirmACB.setBackgroundResource(R.drawable.selector_bg_round_orange);
                    confirmACB.setEnabled(true);
                } else {
                    confirmACB.setBackgroundResource(R.drawable.round_corner_gray_disable);
                    confirmACB.setEnabled(false);
                }
            }
        });

        countTV.setVisibility(View.VISIBLE);
        resendCodeTV.setVisibility(View.GONE);

        String style = getString(R.string.verification_code_waiting_time, countdownSeconds);
        countTV.setText(style);

        // Runs immediately rather than after a second, so the 20 set just above is replaced by 19
        // almost at once.
        handler.post(countdownRunnable);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the runnable does not touch this activity's views after it
        // is destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
