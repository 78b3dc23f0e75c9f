/*
 * Screen for changing the password, with inputs for the current password, the new one and a
 * confirmation. onClickSave trims all three and checks them in a fixed order, stopping at the
 * first failure by putting an error on that input and hiding the progress overlay. Only when every
 * check passes does it call SignupViewModel.changePassword. The callback hides the overlay, then
 * finishes the screen on success or shows a wrong-current-password alert otherwise.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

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
import com.google.android.material.textfield.TextInputEditText;

import app.signup.viewmodel.SignupViewModel;
import app.util.UiUtils;

public class EditPasswordActivity extends AppCompatActivity {


    private SignupViewModel viewModel;
    @BindView(R.id.activity_user_password_edit_tiet_current_password)
    TextInputEditText currentPasswordET;
    @BindView(R.id.activity_user_password_edit_tiet_new_password)
    TextInputEditText newPasswordET;
    @BindView(R.id.activity_user_password_edit_tiet_new_password_confirm)
    TextInputEditText newPasswordConfirmET;
    @BindView(R.id.activity_user_password_edit_fl_progress)
    FrameLayout progressFL;


    @OnClick
    void onClickBack() {
        // Closes the screen directly with finish, unlike the account edit screen, which goes
        // through onBackPressed.
        finish();
    }
    @OnClick
    void onClickSave() {

        // Shown first, so every early return below hides it again.
        progressFL.setVisibility(View.VISIBLE);

        // Trimmed, so spaces at either end count toward neither emptiness nor length and are not
        // sent. "  abc12  " becomes "abc12", five characters.
        final String currentPassword = currentPasswordET.getText().toString().trim();
        final String newPassword = newPasswordET.getText().toString().trim();
        final String newPasswordConfirm = newPasswordConfirmET.getText().toString().trim();

        // Order of checks: all three for emptiness, then all three for length, then the match.
        // Only the first failing input receives an error.
        if (currentPassword.isEmpty()) {
            currentPasswordET.setError(getString(R.string.requiredField));
            progressFL.setVisibility(View.GONE);
            return;
        }
        if (newPassword.isEmpty()) {
            newPasswordET.setError(getString(R.string.requiredField));
            progressFL.setVisibility(View.GONE);
            return;
        }
        if (newPasswordConfirm.isEmpty()) {
            newPasswordConfirmET.setError(getString(R.string.requiredField));
            progressFL.setVisibility(View.GONE);
            return;
        }

        // At least six characters after trimming: "abcde" is rejected and "abcdef" passes. The
        // same limit applies to the new password and the confirmation.
        if (currentPassword.length() < 6) {
            currentPasswordET.setError(getString(R.string.login_error_password_too_short));
            progressFL.setVisibility(View.GONE);
            return;
        }
        if (newPassword.length() < 6) {
            newPasswordET.setError(getString(R.string.login_error_password_too_short));
            progressFL.setVisibility(View.GONE);
            return;
        }
        if (newPasswordConfirm.length() < 6) {
            newPasswordConfirmET.setError(getString(R.string.login_error_password_too_short));
            progressFL.setVisibility(View.GONE);
            return;
        }

        // Compared only after both passed the length check; a mismatch is flagged on the
        // confirmation input.
        if (!newPassword.equals(newPasswordConfirm)) {
            newPasswordConfirmET.setError(getString(R.string.newPasswordConfirmError));
            progressFL.setVisibility(View.GONE);
            return;
        }

        // The trimmed values are the ones sent.
        viewModel.changePassword(currentPassword, newPassword, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                progressFL.setVisibility(View.GONE);
                // Any false result is reported as a wrong current password.
                if (result) {
                    finish();
                } else {
                    UiUtils.showAlert(EditPasswordActivity.this, getString(R.string.currentPasswordWrong));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_edit);
        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(SignupViewModel.class);
        viewModel.getProfile().observe(this, mUserObserver);

        Toolbar toolbar = findViewById(R.id.activity_user_password_edit_toolbar);
        Window window = this.getWindow();
        // Pans the window to keep the focused input visible above the keyboard instead of resizing
        // the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());
    }

    private Observer<User> mUserObserver = new Observer<User>() {
        @Override
        public void onChanged(User user) {

        }
    };
}
