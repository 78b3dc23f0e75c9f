/*
 * Lets a user sign in with email and password, Google or Facebook, then routes them once
 * UserViewModel emits a User. The email path shows progressLayout and disables loginLayout while a
 * request is pending. A null response from the view model, or a Facebook cancel or error, calls
 * hideLoadingState to undo both. Successful sign-ins don't navigate from their own callbacks:
 * userObserver stores the verified flag and opens either MainActivity or
 * MobileNumberSettingActivity. Google results come back through onActivityResult under request
 * code 1001, and every other code goes to the Facebook CallbackManager, so initFacebookLogin has
 * to run in onCreate before any result can arrive.
 */
package com.garrovia.mainApp.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.onboarding.UserViewModel;
import app.util.UiUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.main.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.HashMap;

public class NewLoginWithOtherWaysActivity extends AppCompatActivity {

    private static final String TAG = NewLoginWithOtherWaysActivity.class.getCanonicalName();
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private RelativeLayout loginLayout;
    private FrameLayout progressLayout;
    /**
     * Set by the first navigateToMain call, so repeated User emissions start MainActivity at most
     * once for this activity instance.
     */
    private boolean isNavigating;

    /**
     * Scoped to this activity by ViewModelProviders in onCreate; its getUser LiveData is what
     * moves the user off this screen.
     */
    private UserViewModel viewModel;
    private GoogleSignInClient googleSignInClient;
    /**
     * Created in initFacebookLogin. It receives every activity result whose request code is not
     * 1001.
     */
    private CallbackManager callbackManager;

    /**
     * Listens for "com.garrovia.KS_PROCESSED" local broadcasts; only the "com.garrovia.API_Changed"
     * message shows the update dialog.
     */
    BroadcastReceiver killSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is dereferenced directly, so every broadcast on this action must carry
            // "com.garrovia.KS_MSG".
            String action = intent.getStringExtra("com.garrovia.KS_MSG");
            if (action.equals("com.garrovia.API_Changed")) {
                Log.e(TAG, "receive kill switch request");
                // The confirm callback ignores its Boolean and opens the app's store listing,
                // limited by setPackage to the com.android.vending app.
                UiUtils.showConfirmAlert(NewLoginWithOtherWaysActivity.this,getString(R.string.app_should_update), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean dummy) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrovia.mainApp"));
                        i.setPackage("com.android.vending");
                        startActivity(i);
                    }
                });
            }

        }
    };

    /**
     * Null emissions are ignored, so only a loaded User can trigger navigation from here.
     */
    private Observer<User> userObserver = new Observer<User>() {
        @Override
        public void onChanged(@Nullable User user) {
            if (user == null) {
                return;
            }
            Context appContext = GarroviaApp.appContext;
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
            // commit writes synchronously on the calling thread, so the verified flag is stored
            // before either navigation branch starts.
            sharedPreferences.edit().putBoolean("preferences_key_user_verified", user.isVerified()).commit();
            loginLayout.setEnabled(true);
            if (user.isVerified()) {
                navigateToMain();
            } else {
                progressLayout.setVisibility(View.GONE);
                // Unverified users go to mobile-number setup in its initial setting mode, tagged
                // as opened from this page. This screen is finished, so back from there won't
                // return here.
                Intent intent = new Intent(NewLoginWithOtherWaysActivity.this, MobileNumberSettingActivity.class);
                intent.putExtra("arg_tag_setting_type", "setting_type_init");
                intent.putExtra("arg_tag_open_from", "open_from_login_with_other_ways_page");
                startActivity(intent);
                NewLoginWithOtherWaysActivity.this.finish();
            }
        }
    };

    /**
     * Only a null response is handled here: it hides the progress overlay and passes the same
     * credentials to verifyEmailLogin. A non-null response does nothing in this callback and
     * leaves the progress visible, because the outcome is expected to arrive through userObserver.
     */
    private void loginWithEmail(final String email, final String password) {
        progressLayout.setVisibility(View.VISIBLE);
        viewModel.loginWithEmail(email, password, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> responseMap) {
                if (responseMap == null) {
                    progressLayout.setVisibility(View.GONE);
                    verifyEmailLogin(email, password);
                }
            }
        });
    }

    /**
     * A null Facebook token never reaches the view model; the loading state is reset instead. A
     * non-null server response takes no action here and is left to userObserver.
     */
    private void loginWithFacebookToken(String accessToken) {
        if (accessToken == null) {
            hideLoadingState();
            return;
        }
        viewModel.loginWithFacebook(accessToken, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> responseMap) {
                if (responseMap == null) {
                    hideLoadingState();
                }
            }
        });
    }

    /**
     * getIdToken can return null, and that case is stopped here before any server call. As with
     * Facebook, only a null response is handled in the callback.
     */
    private void loginWithGoogleToken(String token) {
        if (token == null) {
            hideLoadingState();
            return;
        }
        viewModel.loginWithGoogle(token, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> responseMap) {
                if (responseMap == null) {
                    hideLoadingState();
                }
            }
        });
    }

    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // Request code 1001 is the value onActivityResult checks to route the result to
        // handleGoogleSignInResult, so the two values must match.
        startActivityForResult(signInIntent, 1001);
    }

    /**
     * Runs after the loginWithEmail attempt returned null. A false result shows the failed-login message
     * and resets loading. The login button is re-enabled either way.
     */
    private void verifyEmailLogin(String email, String password) {
        viewModel.registerUser(email, password, "", "", new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean response) {
                // On a true response only loginLayout is re-enabled. progressLayout was already
                // hidden by loginWithEmail before this call.
                if (!response) {
                    UiUtils.showAlert(NewLoginWithOtherWaysActivity.this, getString(R.string.failed_login));
                    hideLoadingState();
                }
                loginLayout.setEnabled(true);
            }
        });
    }

    private void initFacebookLogin() {
        // The LoginManager callback is registered against this CallbackManager. The Facebook
        // button only starts the flow, and its outcome reaches the callback below once
        // onActivityResult forwards the result to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                Log.i(TAG, "permissions: " + loginResult.getRecentlyGrantedPermissions());

                // The token string is what goes to the server; the granted permissions are only
                // logged.
                loginWithFacebookToken(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.i(TAG,"login cancelled");
                hideLoadingState();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i(TAG,exception.toString());
                hideLoadingState();
            }
        });
    }

    /**
     * Opens NewLoginActivity and finishes this one. The back icon and the system back button (when
     * idle) both use it.
     */
    private void returnToLogin() {
        Intent intent = new Intent(NewLoginWithOtherWaysActivity.this, NewLoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in did not succeed. That path shows a
            // network error alert and logs the status code, but does not call hideLoadingState.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginWithGoogleToken(account.getIdToken());
        } catch (ApiException e) {
            UiUtils.showAlert(this, getString(R.string.network_connection_error));
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Invalid input shows an alert from validateInput and resets loading. Valid input disables
     * loginLayout, so a second tap doesn't fire its click listener while the request runs. The
     * field text is sent as typed, without trimming.
     */
    public void attemptLogin() {
        Log.d(TAG, "Login");

        if (!validateInput()) {
            hideLoadingState();
            return;
        }

        loginLayout.setEnabled(false);

        loginWithEmail(emailLayout.getEditText().getText().toString(), passwordLayout.getEditText().getText().toString());
    }

    /**
     * Reverses both parts of the loading state. Calling it when nothing is pending just leaves the
     * button enabled and the overlay hidden.
     */
    public void hideLoadingState() {
        loginLayout.setEnabled(true);
        progressLayout.setVisibility(View.GONE);
    }



    public void navigateToMain() {
        // Any call after the first returns here, so a second User emission can't start
        // MainActivity again.
        if (isNavigating) {
            return;
        }
        isNavigating = true;

        loginLayout.setEnabled(true);
        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = false;

        // go to the main activity
        Intent intent = new Intent(NewLoginWithOtherWaysActivity.this, MainActivity.class);
        startActivity(intent);
        NewLoginWithOtherWaysActivity.this.finish();
    }

    public boolean validateInput() {
        String email = emailLayout.getEditText().getText().toString();
        String password = passwordLayout.getEditText().getText().toString();
        boolean valid = true;

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            UiUtils.showAlert(this, getString(R.string.login_error_email_form));
            valid = false;
        } else if (password.isEmpty() || password.length() < 6) {
            UiUtils.showAlert(this, getString(R.string.login_error_password_too_short));
            valid = false;
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 1001 matches startGoogleSignIn. Every other code, including the one the Facebook flow
        // uses, goes to callbackManager.
        if (requestCode == 1001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While progressLayout is visible, back is swallowed so the user can't leave mid-login.
        // Otherwise back opens NewLoginActivity instead of the default behaviour.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            // don't go back now
        } else {
            returnToLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_with_other_ways);

        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // When a verified user is already logged in, MainActivity is started and this activity
        // finished. There is no return, so the observer, sign-in clients and views below are still
        // set up.
        if (viewModel.isLoggedIn() && viewModel.isUserVerified()) {
            Intent intent = new Intent(NewLoginWithOtherWaysActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // With this activity as owner, User updates arrive only while it is at least started, and
        // the observer is removed when it is destroyed.
        viewModel.getUser().observe(this, userObserver);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // Must run before any Facebook result returns, since onActivityResult hands non-Google
        // results to callbackManager.
        initFacebookLogin();

        // init ui component
        Window window = getWindow();

        // ADJUST_PAN shifts the window rather than resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        UiUtils.applyToolbarTopMargin(this, window, ((Toolbar) findViewById(R.id.activity_new_login_with_other_ways_toolbar)).getLayoutParams());

        emailLayout = findViewById(R.id.activity_new_login_with_other_ways_til_email);
        passwordLayout = findViewById(R.id.activity_new_login_with_other_ways_til_password);
        loginLayout = findViewById(R.id.activity_new_login_with_other_ways_rl_login);

        // loginLayout acts as the email login button, and its enabled state doubles as the
        // in-flight guard.
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        // Looked up after the click listener is set. No click can run before onCreate returns, so
        // attemptLogin always finds it assigned.
        progressLayout = findViewById(R.id.activity_new_login_with_other_ways_fl_progress);

        findViewById(R.id.activity_new_login_with_other_ways_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToLogin();
            }
        });

        findViewById(R.id.activity_new_login_with_other_ways_tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewLoginWithOtherWaysActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.activity_new_login_with_other_ways_tv_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLoginWithOtherWaysActivity.this, WebViewActivity.class);
                // WebViewActivity reads the page to show from the arg_key_web_view_url extra.
                intent.putExtra("arg_key_web_view_url", getString(R.string.terms_of_service_url));
                startActivity(intent);
            }
        });

        findViewById(R.id.activity_new_login_with_other_ways_ib_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });

        findViewById(R.id.activity_new_login_with_other_ways_ib_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the Facebook flow with public_profile and email read permissions.
                // The result returns through onActivityResult into the callback from
                // initFacebookLogin.
                LoginManager.getInstance().logInWithReadPermissions(NewLoginWithOtherWaysActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered through GarroviaApp.appContext in onStart, so kill-switch alerts show only
        // while this screen is visible.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).registerReceiver(killSwitchReceiver, new IntentFilter("com.garrovia.KS_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered here, so each start keeps a single registration.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(killSwitchReceiver);
    }
}
