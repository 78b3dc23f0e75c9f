/*
 * Shows the settings screen: it displays the app's version code, keeps a reminder icon in step
 * with the user's saved addresses, and routes taps to the agreements, the favourite-place editor,
 * logout and account deletion. User data arrives from SettingsViewModel as LiveData. Logout and
 * deletion also go through that ViewModel, and their callbacks hide the progress overlay and, on
 * success, start the login screen in a fresh task. ButterKnife.bind in onCreate fills the bound
 * fields through MySettingsActivity_ViewBinding, so they are null until that call. Pressing back
 * here opens MainActivity instead of popping the stack.
 */
package com.garrovia.mainApp.module.navSettings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsTracker;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.account.NewLoginActivity;
import com.garrovia.mainApp.module.account.WebViewActivity;
import com.garrovia.mainApp.module.main.MainActivity;

public class MySettingsActivity extends AppCompatActivity {

    @BindView(R.id.settingsVersion)
    TextView versionTV;
    @BindView(R.id.settingsFavoritePlaceRemind)
    ImageView remindIV;
    @BindView(R.id.settingsProgressFL)
    FrameLayout mProgressFL;

    /**
     * Set in onCreate before binding; the click handlers and userObserver rely on it being
     * non-null.
     */
    private SettingsViewModel viewModel;

    // The reminder stays visible until both home and work addresses are set.
    private Observer<User> userObserver = new Observer<User>() {
        @Override
        public void onChanged(User user) {
            // With no user value the reminder is shown, the same as when an address is missing.
            if (user == null) {
                remindIV.setVisibility(android.view.View.VISIBLE);
                return;
            }
            if (user.getAddress().isEmpty() || user.getWorkAddress().isEmpty()) {
                remindIV.setVisibility(android.view.View.VISIBLE);
            } else {
                remindIV.setVisibility(android.view.View.GONE);
            }
        }
    };

    /**
     * Asks for confirmation in a two-button alert, and only a true answer starts logout. The
     * progress overlay covers the screen from the request until the repository callback returns.
     */
    private void confirmLogout() {
        UiUtils.showTwoButtonAlert(this, R.string.sure, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSure) {
                if (isSure) {
                    mProgressFL.setVisibility(View.VISIBLE);
                    viewModel.logout(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isSuccess) {
                            // The overlay is hidden before the outcome is checked, so after a
                            // failed logout the screen is usable again and shows an error alert.
                            mProgressFL.setVisibility(View.GONE);
                            if (isSuccess) {
                                // NEW_TASK with CLEAR_TASK empties the back stack, so back
                                // navigation can't return to settings once logged out.
                                Intent intent = new Intent(GarroviaApp.appContext, NewLoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                UiUtils.showAlert(MySettingsActivity.this, getString(R.string.general_error));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Toolbar back button; it goes through onBackPressed so both back paths end on MainActivity.
     */
    @OnClick
    void clickBack() {
        onBackPressed();
    }

    @OnClick
    void clickCustomerAgreement() {
        // Logs the selection, then opens WebViewActivity with the terms URL under the key
        // arg_key_web_view_url; the receiving screen has to read the extra with that exact key.
        AnalyticsTracker.getInstance().logContentSelection("view_customer_agreement");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("arg_key_web_view_url", getString(R.string.terms_of_service_url));
        startActivity(intent);
    }

    /**
     * Deletion and logout run one after the other: after a confirmed prompt deleteAccount is
     * called, and logout is called only if deletion succeeded. The overlay stays up across both
     * requests and is hidden either in the logout callback or in the deletion-failure branch.
     */
    @OnClick
    void clickDeleteAccount() {
        UiUtils.showTwoButtonAlert(this, R.string.deleteAccountMesg, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSure) {
                if (isSure) {
                    mProgressFL.setVisibility(View.VISIBLE);
                    viewModel.deleteAccount(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isSuccess) {
                            if (isSuccess) {
                                viewModel.logout(new ResultCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean isSuccess) {
                                        // If logout fails after a successful deletion, the overlay
                                        // is hidden, no alert is shown and the screen stays open.
                                        mProgressFL.setVisibility(View.GONE);
                                        if (isSuccess) {
                                            Intent intent = new Intent(GarroviaApp.appContext, NewLoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                mProgressFL.setVisibility(View.GONE);
                                UiUtils.showAlert(MySettingsActivity.this, getString(R.string.general_error));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The place editor is pushed on top of this screen, so the default back there returns here.
     */
    @OnClick
    void clickFavoritePlace() {
        Intent intent = new Intent(this, PlaceSettingsActivity.class);
        startActivity(intent);
    }

    @OnClick
    void clickLogout() {
        confirmLogout();
    }

    /**
     * Same steps as clickCustomerAgreement, with the privacy URL and its own analytics label.
     */
    @OnClick
    void clickPrivacyAgreement() {
        AnalyticsTracker.getInstance().logContentSelection("view_privacy_agreement");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("arg_key_web_view_url", getString(R.string.privacy_agreement_url));
        startActivity(intent);
    }

    /**
     * Replaces the default back handling: starts MainActivity and finishes this screen, so
     * settings is not left underneath.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById, which look up views in
        // it.
        setContentView(R.layout.activity_settings);
        // ViewModelProviders returns the same SettingsViewModel instance for this activity across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);

        ButterKnife.bind(this);

        Window window = getWindow();
        // Keeps the soft keyboard hidden when this window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = findViewById(R.id.settingsToolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // The toolbar's current layout params are passed in with the window so UiUtils can apply
        // the top margin to them.
        UiUtils.applyToolbarTopMargin(this, window, params);

        try {
            // Looks up this app's own package; flag 0 requests no extra data. For versionCode 42
            // the label reads v.42. If NameNotFoundException is thrown, the label keeps its text
            // from the layout.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionTV.setText("v." + String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {}

        // Observing with this activity as owner ties delivery to its lifecycle, so userObserver
        // runs only while the activity is started; binding has already happened, so remindIV is
        // set.
        viewModel.getUser().observe(this, userObserver);
    }
}
