/*
 * Screen that asks for an email address and requests a password reset mail for it. The submit
 * handler validates the address, stores it in pendingEmail and calls requestPasswordReset. That
 * method shows a progress overlay until the repository callback hides it and opens a confirmation
 * dialog. The dialog's resend button reuses pendingEmail. A text watcher keeps the submit button's
 * look and the clear button matched to whether the field has text.
 */
package com.garrovia.mainApp.module.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;

import app.repository.UserRepository;

import java.util.HashMap;

import app.util.AppUtils;
import app.util.UiUtils;

public class ForgotPasswordActivity extends AppCompatActivity {

    private FrameLayout progressLayout;

    private String pendingEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Toolbar toolbar = findViewById(R.id.activity_forgot_password_toolbar);
        UiUtils.applyToolbarTopMargin(this, getWindow(), toolbar.getLayoutParams());
        findViewById(R.id.activity_forgot_password_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Kept in a field because requestPasswordReset, which can also run from the dialog,
        // toggles it.
        progressLayout = findViewById(R.id.activity_forgot_password_fl_progress);

        TextView errorText = findViewById(R.id.activity_forgot_password_tv_error);
        final AppCompatEditText emailField = findViewById(R.id.activity_forgot_password_acet);
        final ImageButton clearButton = findViewById(R.id.activity_forgot_password_ib_clear);

        final AppCompatButton submitButton = findViewById(R.id.activity_forgot_password_acb_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                // An empty field does nothing and shows no error. The gray background is the only
                // disabled look, and the button stays clickable.
                if (!email.isEmpty()) {
                    AppUtils.hideKeyboard(ForgotPasswordActivity.this, submitButton);

                    if (!isValidEmail(email)) {
                        errorText.setText(R.string.forgot_password_invalidate_email);
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        // Stored before the request so the dialog's resend button can send to the
                        // same address later.
                        pendingEmail = email;
                        requestPasswordReset(email);
                    }
                }
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background and the clear icon change here; the empty check in the click
                // handler still decides whether anything is submitted.
                if (s.length() > 0) {
                    submitButton.setBackgroundResource(R.drawable.round_corner_orange);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setBackgroundResource(R.drawable.round_corner_gray_disable);
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which greys the submit button and hides
                // this clear button.
                emailField.setText("");
            }
        });
    }

    /**
     * Matches Android's built-in email pattern against the whole string, so leading or trailing
     * spaces make it fail.
     */
    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void requestPasswordReset(String email) {
        progressLayout.setVisibility(View.VISIBLE);
        // Only onResult is handled, and the overlay is hidden and the dialog shown for whatever
        // map comes back; the map's contents are not read here.
        UserRepository.getInstance().sendPasswordResetMail(email, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                progressLayout.setVisibility(View.GONE);
                showSentEmailDialog();
            }
        });
    }

    private void showSentEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.sent_email_view, null, false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Outside touches do not close the dialog, which leaves the confirm button or back as the
        // way out.
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.sent_email_view_bwliv_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending is skipped when no address is stored. On success, requestPasswordReset
                // opens a new dialog while this one stays open.
                if (pendingEmail != null && !pendingEmail.isEmpty()) {
                    requestPasswordReset(pendingEmail);
                }
            }
        });

        view.findViewById(R.id.sent_email_view_bwliv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
