/*
 * Lets the user enter a mobile number, sends it to the backend and then moves on to code
 * verification, either as first setup ("setting_type_init") or as an update. onCreate reads the
 * setting type and origin from the intent, using defaults when they are missing, and sets the
 * texts and the confirm button state. It then loads verification info, which decides whether the
 * enter-code link and the max-sent error are shown. Confirm validates the number, prefixes the
 * chosen country code, calls updatePhone and then requestVerificationCode, and the returned code
 * leads to the main screen, the verification screen or an error. Leaving goes back to the screen
 * named by openFrom, logging out first during initial setup, while flags in shared preferences are
 * read and written here and elsewhere.
 */
package com.garrovia.mainApp.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsTracker;
import app.json.ZendeskHelper;
import app.onboarding.ProfileViewModel;
import app.util.AppUtils;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.VerificationInfo;
import com.garrovia.mainApp.module.accountSettings.UserAccountActivity;
import com.garrovia.mainApp.module.main.MainActivity;
import com.hbb20.CountryCodePicker;

import java.util.Date;
import java.util.HashMap;

public class MobileNumberSettingActivity extends AppCompatActivity {


    @BindView(R.id.activity_mobile_number_setting_tv_title)
    TextView titleTV;

    @BindView(R.id.activity_mobile_number_setting_ccp)
    CountryCodePicker mobileNumberCCP;

    @BindView(R.id.activity_mobile_number_setting_et_mobile_number)
    EditText mobileNumberET;

    @BindView(R.id.activity_mobile_number_setting_tv_tips)
    TextView tipsTV;

    @BindView(R.id.activity_mobile_number_setting_tv_error_message)
    TextView errorMessageTV;

    @BindView(R.id.activity_mobile_number_setting_tv_contact_cs)
    TextView contactCSTV;

    @BindView(R.id.activity_mobile_number_setting_tv_help)
    TextView helpTV;

    @BindView(R.id.activity_mobile_number_setting_acb_confirm)
    AppCompatButton confirmACB;

    @BindView(R.id.activity_mobile_number_setting_tv_enter_code)
    TextView enterCodeTV;

    @BindView(R.id.activity_mobile_number_setting_fl_pb)
    FrameLayout progressFL;

    /**
     * Holds "setting_type_init" or another value from the intent. It chooses the title, the button
     * label, whether going back logs out first, and the verifying type passed to
     * VerificationActivity.
     */
    private String settingType;
    /**
     * Names the screen to return to in navigateBack and is forwarded unchanged to
     * VerificationActivity; onCreate never leaves it null.
     */
    private String openFrom;

    /**
     * Taken from ViewModelProviders in onCreate and used for the user, verification info, the
     * phone update, the code request and logout.
     */
    private ProfileViewModel viewModel;

    /**
     * Shows the progress overlay and hands the decision to the callback, which runs later. A null
     * user can never show the enter-code link, because the check below needs a non-null,
     * unverified user.
     */
    private void loadVerificationStatus(User user) {
        progressFL.setVisibility(View.VISIBLE);

        viewModel.loadVerificationInfo(new ResultCallback<VerificationInfo>() {
            @Override
            public void onResult(VerificationInfo result) {
                // The overlay is hidden before the null check, so it clears even when no info
                // comes back.
                progressFL.setVisibility(View.GONE);

                if (result != null) {
                    boolean isExpired;

                    // The code stays valid while its expiry date lies in the future
                    String expiredDateStr = result.getExpired();
                    Date expiredDate = AppUtils.parseDate(expiredDateStr);

                    Date currentDate = new Date();
                    // Example: if now is 5000 ms past the expiry, the interval is 5000, which is
                    // at least 0, so the code is expired; an interval of exactly 0 also counts as
                    // expired.
                    long timeInterval = currentDate.getTime() - expiredDate.getTime();

                    isExpired = timeInterval >= 0;

                    // Is Verification Code used?
                    boolean isVerificationCodeUsed = GarroviaApp.appContext
                            .getSharedPreferences("Garrovia", MODE_PRIVATE)
                            .getBoolean("preferences_key_is_verification_code_used",
                                    false);

                    // The link shows only when all four hold: the code is unexpired, the user is
                    // non-null, the user is unverified and the "code used" preference is false.
                    // Any failing condition hides it.
                    if (!isExpired && user != null && !user.isVerified()) {
                        enterCodeTV.setVisibility(isVerificationCodeUsed ? View.GONE : View.VISIBLE);
                    } else {
                        enterCodeTV.setVisibility(View.GONE);
                    }

                    // Count
                    if (result.getCount() != null) {
                        int count = Integer.valueOf(result.getCount());

                        // Example: a count of "3" gives 3 > 2, so the same max-sent state as
                        // result 423 in onClickConfirm is shown; "2" changes nothing.
                        if (count > 2) {
                            tipsTV.setVisibility(View.GONE);
                            errorMessageTV.setVisibility(View.VISIBLE);
                            errorMessageTV.setText(getString(R.string.verification_code_sent_max));

                            contactCSTV.setVisibility(View.VISIBLE);

                            helpTV.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    enterCodeTV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared by both back paths and by exitPage's callback; it hides the overlay in case a logout
     * had shown it.
     */
    private void navigateBack() {
        progressFL.setVisibility(View.GONE);

        // Mark the Mobile Number Setting Page as no longer opened
        GarroviaApp.appContext
                .getSharedPreferences("Garrovia", MODE_PRIVATE)
                .edit()
                .putBoolean("preferences_key_is_mobile_number_setting_page_opened", false)
                .commit();

        // The origins are tested in order. An openFrom that matches none of them starts no screen,
        // and the page just finishes.
        if (openFrom.equals("open_from_login_page")) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
        } else if (openFrom.equals("open_from_login_with_other_ways_page")) {
            Intent intent = new Intent(this, NewLoginWithOtherWaysActivity.class);
            startActivity(intent);
        } else if (openFrom.equals("open_from_main_page")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (openFrom.equals("open_from_account_page")) {
            Intent intent = new Intent(this, UserAccountActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * The verified flag is stored locally without waiting for any reload. Both GarroviaApp flags are
     * set before MainActivity starts.
     */
    private void goToMain() {
        // Set Verified Status to true Directly
        SharedPreferences sharedPreferences = GarroviaApp.appContext
                .getSharedPreferences("Garrovia",
                        Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is on disk before MainActivity is started
        // below.
        sharedPreferences.edit()
                .putBoolean("preferences_key_user_verified", true)
                .commit();

        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = false;

        Intent intent = new Intent(MobileNumberSettingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The logout result is ignored. Navigation happens for any value, including null, once the
     * callback runs.
     */
    private void exitPage() {
        // Callers show the progress overlay before calling, and it stays up until navigateBack
        // hides it.
        viewModel.logout(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                navigateBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same branching as onClickBack, so system back and the toolbar arrow behave alike:
        // initial setup logs out first, while an update returns at once.
        if (settingType.equals("setting_type_init")) {
            progressFL.setVisibility(View.VISIBLE);
            exitPage();
        } else {
            navigateBack();
        }
    }

    @OnClick(R.id.activity_mobile_number_setting_iv_back)
    void onClickBack() {
        if (settingType.equals("setting_type_init")) {
            progressFL.setVisibility(View.VISIBLE);
            exitPage();
        } else {
            navigateBack();
        }
    }

    @OnClick(R.id.activity_mobile_number_setting_acb_confirm)
    void onClickConfirm() {
        // Hiding the keyboard before validating keeps it from covering the error or the alert
        // shown next.
        progressFL.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(this, mobileNumberET);

        String mobileNo = mobileNumberET.getText().toString();

        // Validation
        if (mobileNo.isEmpty() || mobileNo.length() < 7) {
            // Error
            progressFL.setVisibility(View.GONE);

            tipsTV.setVisibility(View.GONE);
            errorMessageTV.setVisibility(View.VISIBLE);
            errorMessageTV.setText(getString(R.string.mobile_number_setting_invalid));

            helpTV.setVisibility(View.VISIBLE);
        } else {
            String code = mobileNumberCCP.getSelectedCountryCode();

            // 886 Special Case !!!
            if (code.equals("886") && mobileNo.indexOf("09") == 0) {
                mobileNo = mobileNo.replaceFirst("09", "9");
            }

            // The country code is joined to the number with no plus sign or separator.
            mobileNo = code + mobileNo;

            // Send Number to Backend
            viewModel.updatePhone(mobileNo, new ResultCallback<HashMap<String, Object>>() {
                @Override
                public void onResult(HashMap<String, Object> result) {
                    if (result != null) {
                        // Only a result code present in the map and equal to 417 stops the flow; a
                        // missing code or any other value carries on to the code request.
                        if (result.containsKey("key_api_result_code")) {
                            int resultCode = (int) result.get("key_api_result_code");

                            // Status 417 stops here, and requestVerificationCode is never called.
                            if (resultCode == 417) {
                                // Phone is used by another user
                                progressFL.setVisibility(View.GONE);

                                tipsTV.setVisibility(View.GONE);
                                errorMessageTV.setVisibility(View.VISIBLE);
                                errorMessageTV.setText(
                                        getString(R.string.mobile_number_setting_phone_used));

                                helpTV.setVisibility(View.VISIBLE);
                                return;
                            }
                        }

                        // Continue to the process
                        viewModel.requestVerificationCode(new ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer result) {
                                progressFL.setVisibility(View.GONE);

                                switch (result) {
                                    case 200: {
                                        // Verified
                                        goToMain();
                                        break;
                                    }
                                    // Resetting the "code used" flag lets loadVerificationStatus
                                    // show the enter-code link again on a later visit.
                                    case 201: {
                                        // Not Verified
                                        GarroviaApp.appContext
                                                .getSharedPreferences("Garrovia",
                                                        MODE_PRIVATE)
                                                .edit()
                                                .putBoolean("preferences_key_is_verification_code_used",
                                                        false)
                                                .commit();

                                        Intent intent = new Intent(MobileNumberSettingActivity.this, VerificationActivity.class);

                                        // Maps "setting_type_init" to "verifying_type_init" and
                                        // every other setting type to "verifying_type_update", the
                                        // same mapping used by onClickEnterCode.
                                        intent.putExtra("arg_tag_verifying_type",
                                                settingType
                                                        .equals("setting_type_init") ? "verifying_type_init" : "verifying_type_update");

                                        intent.putExtra("arg_tag_mobile_number_setting_open_from",
                                                openFrom);

                                        startActivity(intent);

                                        finish();
                                        break;
                                    }
                                    // Does nothing further, so the page stays as it is with the
                                    // overlay already hidden.
                                    case 302: {
                                        break;
                                    }
                                    case 423: {
                                        // Max Sending Times Reached
                                        tipsTV.setVisibility(View.GONE);
                                        errorMessageTV.setVisibility(View.VISIBLE);
                                        errorMessageTV.setText(getString(R.string.verification_code_sent_max));

                                        contactCSTV.setVisibility(View.VISIBLE);

                                        helpTV.setVisibility(View.INVISIBLE);
                                        break;
                                    }
                                    // Any code not listed above, for example 500, shows the
                                    // general error alert.
                                    default:
                                        UiUtils.showAlert(MobileNumberSettingActivity.this,
                                                getString(R.string.general_error));
                                }
                            }
                        });
                    } else {
                        // Result Error
                        progressFL.setVisibility(View.GONE);

                        UiUtils.showAlert(MobileNumberSettingActivity.this,
                                getString(R.string.general_error));
                    }
                }
            });
        }
    }

    @OnClick(R.id.activity_mobile_number_setting_tv_contact_cs)
    void onClickContactCS() {
        AnalyticsTracker.getInstance().logContentSelection("cs_chat");

        // Reads the LiveData's current value, which may be null if no user is loaded yet.
        User user = viewModel.getUser().getValue();

        // Customer Service chat
        ZendeskHelper.showChat(MobileNumberSettingActivity.this, user);
    }

    @OnClick(R.id.activity_mobile_number_setting_tv_help)
    void onClickHelp() {
        // Open FAQ Page
        Intent intent = new Intent(this, WebViewActivity.class);
        // Passes the FAQ URL string resource under the URL extra for the web view screen.
        intent.putExtra("arg_key_web_view_url",
                getString(R.string.faq_url));
        startActivity(intent);
    }

    @OnClick(R.id.activity_mobile_number_setting_tv_enter_code)
    void onClickEnterCode() {
        // Opens the verification screen with the same extras as result 201, but leaves the "code
        // used" flag as it is and makes no backend call.
        Intent intent = new Intent(MobileNumberSettingActivity.this, VerificationActivity.class);

        intent.putExtra("arg_tag_verifying_type",
                settingType.equals("setting_type_init") ? "verifying_type_init" : "verifying_type_update");

        intent.putExtra("arg_tag_mobile_number_setting_open_from",
                openFrom);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_setting);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = findViewById(R.id.activity_mobile_number_setting_toolbar);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // Each value falls back separately. With no extras at all, both get their defaults: init
        // setup and the login page.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("arg_tag_setting_type")) {
                // containsKey plus a default covers a key mapped to null too, since getString then
                // returns "setting_type_init".
                settingType = getIntent().getExtras().getString("arg_tag_setting_type",
                        "setting_type_init");
            } else {
                settingType = "setting_type_init";
            }

            if (getIntent().getExtras().containsKey("arg_tag_open_from")) {
                openFrom = getIntent().getExtras().getString("arg_tag_open_from",
                        "open_from_login_page");
            } else {
                openFrom = "open_from_login_page";
            }
        } else {
            settingType = "setting_type_init";
            openFrom = "open_from_login_page";
        }

        // Set UI Texts according to the setting type
        titleTV.setText(settingType
                .equals("setting_type_init") ? getString(R.string.mobile_number_setting_title) : getString(R.string.editAccount));
        // An init setup shows the confirm label; any other type shows the update label.
        confirmACB.setText(settingType
                .equals("setting_type_init") ? R.string.confirm : R.string.mobile_number_setting_update);

        // Sets the first button state with the same rule the watcher below applies on every edit.
        if (mobileNumberET.getText().toString().isEmpty()) {
            confirmACB.setBackgroundResource(R.drawable.round_corner_gray_disable);
            confirmACB.setEnabled(false);
        } else {
            confirmACB.setBackgroundResource(R.drawable.selector_bg_round_orange);
            confirmACB.setEnabled(true);
        }

        mobileNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button; the seven-character minimum is checked
                // only on confirm.
                if (s.toString().isEmpty()) {
                    confirmACB.setBackgroundResource(R.drawable.round_corner_gray_disable);
                    confirmACB.setEnabled(false);
                } else {
                    confirmACB.setBackgroundResource(R.drawable.selector_bg_round_orange);
                    confirmACB.setEnabled(true);
                }
            }
        });

        // The user is read once, here; a later change to the LiveData does not run
        // loadVerificationStatus again.
        User user = viewModel.getUser().getValue();

        loadVerificationStatus(user);
    }

    /**
     * Reacts only when the message equals "com.garrovia.API_Changed". The confirm result is ignored,
     * and the store page opens whatever value comes back.
     */
    BroadcastReceiver apiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra decides whether this broadcast needs the update prompt.
            String msg = intent.getStringExtra("com.garrovia.KS_MSG");

            // Any other message is ignored without showing anything.
            if (msg.equals("com.garrovia.API_Changed")) {
                UiUtils.showConfirmAlert(MobileNumberSettingActivity.this,
                        MobileNumberSettingActivity.this.getString(R.string.app_should_update),
                        new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                // Open the Google Play
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrovia.mainApp"));
                                // setPackage limits the view intent to the store app named here
                                // instead of offering a chooser.
                                intent.setPackage("com.android.vending");
                                startActivity(intent);
                            }
                        });
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Registered with the application context for the filtered action, so broadcasts arrive
        // only while the page is started.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).registerReceiver(apiChangedReceiver,
                new IntentFilter("com.garrovia.KS_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered here, so each start keeps a single registration.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(apiChangedReceiver);
    }
}
