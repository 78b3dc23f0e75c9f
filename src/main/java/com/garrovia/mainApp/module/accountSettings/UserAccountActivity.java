/*
 * Shows the user's account details and sends taps on each row to the screen that edits it. The
 * profile LiveData of the shared sign-up view model drives renderUser, which fills the name,
 * phone, email and password rows through bindRow and sets the SMS badge, the password row and the
 * ID-check label. onResume asks the view model to load the account with a callback that ignores
 * the result, so these views change only when the observed profile does. From onStart until onStop
 * a local broadcast receiver listens for one action and, for one message value, offers to open the
 * app's store listing. The phone row also finishes this screen.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.account.MobileNumberSettingActivity;
import com.google.gson.Gson;

import app.signup.viewmodel.SignupViewModel;
import app.util.UiUtils;

import java.util.HashMap;

public class UserAccountActivity extends AppCompatActivity {

    /**
     * Each profile row uses three views: a title, shown alone when the value is empty, and a
     * layout holding the value text, shown otherwise; bindRow switches between them.
     */
    @BindView(R.id.activity_user_account_tv_family_name_title)
    TextView mFamilyNameTitleTV;
    @BindView(R.id.activity_user_account_ll_family_name_set)
    LinearLayout mFamilyNameSetLL;
    @BindView(R.id.activity_user_account_tv_family_name)
    TextView mFamilyNameTV;

    @BindView(R.id.activity_user_account_tv_given_name_title)
    TextView mGivenNameTitleTV;
    @BindView(R.id.activity_user_account_ll_given_name_set)
    LinearLayout mGivenNameSetLL;
    @BindView(R.id.activity_user_account_tv_given_name)
    TextView mGivenNameTV;

    @BindView(R.id.activity_user_account_tv_mobile_number_title)
    TextView mMobileNumberTitleTV;
    @BindView(R.id.activity_user_account_ll_mobile_number_set)
    LinearLayout mMobileNumberSetLL;
    @BindView(R.id.activity_user_account_tv_mobile_number)
    TextView mMobileNumberTV;
    /**
     * Shown only when user.isSms() is true.
     */
    @BindView(R.id.activity_user_account_tv_verified)
    TextView mVerifiedTV;

    /**
     * Its text comes from getIdVerificationStringRes for the user's ID-check status.
     */
    @BindView(R.id.activity_user_account_tv_id_verified)
    TextView mIDValidationTV;

    @BindView(R.id.activity_user_account_tv_contact_email_title)
    TextView mContactEmailTitleTV;
    @BindView(R.id.activity_user_account_ll_contact_email_set)
    LinearLayout mContactEmailSetLL;
    @BindView(R.id.activity_user_account_tv_contact_email)
    TextView mContactEmailTV;

    @BindView(R.id.activity_user_account_tv_password_title)
    TextView mPasswordTitleTV;
    /**
     * The whole clickable password row, bound to clickPassword; renderUser makes it INVISIBLE for
     * social-login users, which keeps its space and stops it from taking taps.
     */
    @BindView(R.id.activity_user_account_ll_password)
    LinearLayout mPasswordView;
    @BindView(R.id.activity_user_account_ll_password_set)
    LinearLayout mPasswordSetLL;
    @BindView(R.id.activity_user_account_tv_password)
    TextView mPasswordTV;

    private SignupViewModel viewModel;
    private Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toolbar toolbar = findViewById(R.id.accountSettingsToolbar);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        viewModel = ViewModelProviders.of(this).get(SignupViewModel.class);
        // LiveData calls the observer only while this activity is at least started and removes it
        // when the activity is destroyed, so renderUser does not run on a destroyed screen.
        viewModel.getProfile().observe(this, observer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an edit screen starts a new load; the returned
        // map is ignored.
        viewModel.loadAccount(new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop with the same receiver instance and app
        // context, so the update alert can appear only while the screen is visible.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).registerReceiver(broadcastReceiver, new IntentFilter("com.garrovia.KS_PROCESSED"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @OnClick
    void clickFirstName() {
        // The layout's given-name row calls this method and the family-name row calls
        // clickLastName, so given name maps to "first_name" and family name to "last_name".
        openEditAccount("first_name");
    }

    @OnClick
    void clickLastName() {
        openEditAccount("last_name");
    }

    @OnClick
    void clickContactEmail() {
        openEditAccount("contactEmail");
    }

    @OnClick
    void clickIdValidation() {
        // Checked at tap time: true opens the upload screen, false shows an alert with
        // R.string.doneUploaded whose callback does nothing.
        if (viewModel.needsIdValidation()) {
            openUploadDocument();
        } else {
            UiUtils.showConfirmAlert(this, getString(R.string.doneUploaded), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {

                }
            });
        }
    }

    @OnClick
    void clickPassword() {
        openPasswordEdit();
    }

    @OnClick
    void clickPhone() {
        openPhoneSetting();
    }

    @OnClick
    void clickBack() {
        onBackPressed();
    }

    /**
     * Called from {@link #renderUser}
     * <p>
     * Shows only the title when the value is empty, otherwise hides the title and shows the value
     */
    private void bindRow(TextView titleView, LinearLayout setLayout, TextView valueView, String value) {
        // The masked password passed by renderUser is never empty, so the password row always
        // takes the else branch; an empty surname, by contrast, leaves only mFamilyNameTitleTV
        // visible.
        if (value.isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            setLayout.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            setLayout.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
    }

    private void openEditAccount(String type) {
        Intent intent = new Intent(this, EditAccountActivity.class);
        intent.putExtra("account_edit_type", type);
        startActivity(intent);
    }

    private void openPhoneSetting() {
        Intent intent = new Intent(this, MobileNumberSettingActivity.class);
        // The two extras tell MobileNumberSettingActivity to open in update mode and that it was
        // opened from this page.
        intent.putExtra("arg_tag_setting_type", "setting_type_update");
        intent.putExtra("arg_tag_open_from", "open_from_account_page");

        startActivity(intent);

        // Finishing removes this screen from the back stack, so Back from the phone screen does
        // not return to this instance.
        finish();
    }

    private void openUploadDocument() {
        Intent intent = new Intent(UserAccountActivity.this, UploadDocumentActivity.class);
        startActivity(intent);
    }

    private void openPasswordEdit() {
        Intent intent = new Intent(this, EditPasswordActivity.class);
        startActivity(intent);
    }

    private int getIdVerificationStringRes(String status) {
        // The match is exact and case-sensitive against the upper-cased enum name. "DONE" maps to
        // mobile_number_verified, while "done" or any unknown value gets emptySpace. So does null:
        // the user as stored on the phone keeps no ID check state, until the account loads.
        if (status == null) return R.string.emptySpace;
        if (status.equals(User.IdValidation.DONE.name().toUpperCase())) {
            return R.string.mobile_number_verified;
        } else if (status.equals(User.IdValidation.REQUIRED.name().toUpperCase())) {
            return R.string.needIDVerified;
        } else if (status.equals(User.IdValidation.SUBMITTED.name().toUpperCase())) {
            return R.string.processedIDVerified;
        }

        return R.string.emptySpace;
    }

    private Observer<User> observer = new Observer<User>() {
        @Override
        public void onChanged(User updated) {
            renderUser(updated);
        }
    };

    private void renderUser(User user) {
        // A null profile leaves every view as it was.
        if (user == null) return;

        bindRow(mFamilyNameTitleTV, mFamilyNameSetLL, mFamilyNameTV, user.getSurname());
        bindRow(mGivenNameTitleTV, mGivenNameSetLL, mGivenNameTV, user.getGivenName());
        bindRow(mMobileNumberTitleTV, mMobileNumberSetLL, mMobileNumberTV, user.getPhone());
        bindRow(mContactEmailTitleTV, mContactEmailSetLL, mContactEmailTV, user.getContactEmail());

        // A fixed run of nine asterisks is shown whatever the real password length; the user's
        // password is never read here.
        String maskedPassword = "*********";
        bindRow(mPasswordTitleTV, mPasswordSetLL, mPasswordTV, maskedPassword);

        mVerifiedTV.setVisibility(user.isSms() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the password row's space for social-login users.
        mPasswordView.setVisibility(user.isSocialLogin() ? View.INVISIBLE : View.VISIBLE);

        // Made visible on every render; a null or unmatched status shows the emptySpace text.
        mIDValidationTV.setVisibility(View.VISIBLE);
        String validationStr = user.getIdValidation();
        mIDValidationTV.setText(getIdVerificationStringRes(validationStr));
    }

    /**
     * Kept in one field so that onStop unregisters the same instance that onStart registered.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with this action must carry the "com.garrovia.KS_MSG" extra, because
            // equals is called on its value.
            if (intent.getStringExtra("com.garrovia.KS_MSG").equals("com.garrovia.API_Changed")) {
                // The alert's callback opens the store listing without checking its Boolean
                // result.
                UiUtils.showConfirmAlert(UserAccountActivity.this, getString(R.string.app_should_update), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrovia.mainApp"));
                        // setPackage limits the VIEW intent to the store app's package, so a
                        // browser or chooser does not handle it.
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                    }
                });
            }
        }
    };

}
