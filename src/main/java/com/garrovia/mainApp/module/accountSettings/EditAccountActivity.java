/*
 * Lets the user edit one profile field, chosen by the "account_edit_type" intent extra, and save
 * it through SignupViewModel. onCreate stores that extra in editType, binds the views and observes
 * the view model's profile LiveData. Each User it delivers fills the title, text field and tip
 * through bindUserInfo. clickSave shows a progress overlay, rejects blank input, then passes
 * editType and the text to updateField. Its callback hides the overlay and either leaves the
 * screen or shows a network error, so the one editType string decides both what is shown and which
 * field is updated.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import app.signup.viewmodel.SignupViewModel;
import app.util.AppUtils;
import app.util.UiUtils;

public class EditAccountActivity extends AppCompatActivity {

    private static final String TAG = EditAccountActivity.class.getName();
    /**
     * Set only in onCreate and read by both bindUserInfo and clickSave, so the field shown and the
     * field updated are the same one.
     */
    private String editType;

    private SignupViewModel viewModel;

    @BindView(R.id.activity_user_account_edit_tv_title)
    TextView mEditItemText;

    @BindView(R.id.activity_user_account_edit_et)
    EditText mEditText;

    @BindView(R.id.activity_user_account_edit_tv_tips)
    TextView mTipsTV;

    /**
     * Overlay that stays visible from the start of a save until its callback runs or validation
     * fails.
     */
    @BindView(R.id.activity_user_account_edit_fl_pb)
    FrameLayout mProgressFL;


    @OnClick
    void clickBack() {
        onBackPressed();
    }

    @OnClick
    void clickSave() {
        // The overlay goes up before validation, so the empty-input branch below must hide it
        // again before returning.
        mProgressFL.setVisibility(View.VISIBLE);
        final String content = mEditText.getText().toString();
        // Whitespace-only text such as "   " trims to empty, so it counts as missing: the overlay
        // is hidden and a required-field alert is shown without calling the view model.
        if (content == null || content.trim().isEmpty()) {
            mProgressFL.setVisibility(View.GONE);
            UiUtils.showAlert(this, getString(R.string.requiredField));
            return;
        }
        // The untrimmed text is sent, so leading and trailing spaces reach updateField as typed.
        viewModel.updateField(editType, content, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                mProgressFL.setVisibility(View.GONE);
                // The overlay is hidden first. After that, no alert or navigation is attempted
                // once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (result) {
                    // On success the screen closes through the same path as the back button.
                    clickBack();
                } else {
                    UiUtils.showAlert(EditAccountActivity.this, getString(R.string.network_connection_error));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_edit);
        ButterKnife.bind(this);

        // When the extras bundle has no such key, "last_name" is used. The launching intent must
        // carry an extras bundle, because getExtras() is dereferenced directly.
        editType = getIntent().getExtras().getString("account_edit_type", "last_name");

        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProviders.of(this).get(SignupViewModel.class);
        // Observing with this activity as lifecycle owner limits updates to while it is active and
        // removes the observer on destroy.
        viewModel.getProfile().observe(this, mUserObserver);

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled: the keyboard is hidden and returning true
                // consumes the event, so the EditText does not act on it. Other keys return false
                // and reach the field as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                 {
                    AppUtils.hideKeyboard(EditAccountActivity.this, mEditText);
                    return true;
                }
                return false;
            }
        });

        Toolbar toolbar = findViewById(R.id.accountSettingEditToolbar);
        Window window = this.getWindow();
        // Keeps the soft keyboard from opening on its own when the screen appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());
    }

    /**
     * Initialised with the instance, before onCreate runs, so it is ready when it is registered
     * there.
     */
    private Observer<User> mUserObserver = new Observer<User>() {
        @Override
        public void onChanged(User user) {
            bindUserInfo(user);
        }
    };

    /**
     * Maps editType to a User getter, a title string and an optional tip. Only phone and the two
     * address types get a tip, and invoice_address reuses the address tip.
     */
    private void bindUserInfo(final User user) {
        String fieldTitle = "";
        String fieldValue = "";
        String fieldTip   = "";

        switch(editType) {
            case "first_name":
                fieldValue = user.getGivenName();
                fieldTitle = getResources().getString(R.string.given_name);
                fieldTip   = "";
                break;
            case "last_name":
                fieldValue = user.getSurname();
                fieldTitle = getResources().getString(R.string.family_name);
                fieldTip   = "";
                break;
            case "email":
                fieldValue = user.getEmail();
                fieldTitle = getResources().getString(R.string.email);
                fieldTip   = "";
                break;
            case "contactEmail":
                fieldValue = user.getContactEmail();
                fieldTitle = getResources().getString(R.string.contactEmail);
                fieldTip   = "";
                break;
            case "phone":
                fieldValue = user.getPhone();
                fieldTitle = getResources().getString(R.string.phone_number);
                fieldTip   = getString(R.string.edit_user_info_tip_mobile_number);
                break;
            case "password":
                // The password field shows a fixed mask instead of reading anything from the User.
                fieldValue = "********";
                fieldTitle = getResources().getString(R.string.password);
                fieldTip   = "";
                break;
            case "address":
                fieldValue = user.getAddress();
                fieldTitle = getResources().getString(R.string.address);
                fieldTip   = getString(R.string.edit_user_info_tip_address);
                break;
            case "invoice_address":
                fieldValue = user.getInvoiceAddress();
                fieldTitle = getResources().getString(R.string.invoice_address);
                fieldTip   = getString(R.string.edit_user_info_tip_address);
                break;
            // An unrecognised editType leaves title, value and tip as "", so all three views are
            // cleared.
            default:
                break;
        }
        mEditItemText.setText(fieldTitle);
        mEditText.setText(fieldValue);
        mTipsTV.setText(fieldTip);
    }
}
