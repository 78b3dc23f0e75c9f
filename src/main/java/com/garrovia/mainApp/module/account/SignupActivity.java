/*
 * Hosts a sign-up flow in a ViewPager whose pages come from TutorialPagerAdapter, and runs Google
 * and LINE sign-in through startGoogleSignIn and startLineLogin. Both providers return through
 * onActivityResult (1001 for Google, 1002 for LINE) and send their credentials to UserRepository.
 * On a non-null response they set hasAccount, store the response as userData and move the pager to
 * page 1. hasAccount then decides how far back the back button can page. getUserData,
 * getViewPager, setUserDataAndAdvance and finishSignupAndOpenMain are public for callers outside
 * this class.
 */
package com.garrovia.mainApp.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.TutorialPagerAdapter;
import app.repository.UserRepository;

import butterknife.ButterKnife;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.module.main.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;
import java.util.HashMap;

public class SignupActivity extends AppCompatActivity{

    private static final String TAG = SignupActivity.class.getCanonicalName();
    private TutorialPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    /**
     * Replaced as a whole by setUserDataAndAdvance. It starts as an empty map, so getUserData
     * returns an empty map rather than null before any sign-in.
     */
    private HashMap<String, Object> userData = new HashMap<>();

    GoogleSignInClient mGoogleSignInClient;
    /**
     * Reset to false in onCreate and set true when a provider login returns a response;
     * canGoBackInPager reads it.
     */
    public boolean hasAccount;

    /**
     * Returns false on the page where back must stop: page 1 once an account exists, page 2
     * otherwise. Example: with hasAccount true and the pager on page 3, back moves to 2, then 1,
     * then does nothing.
     */
    private boolean canGoBackInPager() {
        if (hasAccount) {
            return viewPager.getCurrentItem() != 1;
        } else {
            return viewPager.getCurrentItem() != 2;
        }
    }

    /**
     * A failed Google result is only logged. Unlike a null token, it shows no toast.
     */
    private void handleGoogleResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // An account without an ID token gives null here, which signUpWithGoogleToken reports
            // as a failed sign-up.
            String token = account.getIdToken();
            Log.i(TAG, "email: "+account.getEmail());
            signUpWithGoogleToken(token);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Sends the LINE profile to the server, with the access token under "statusMessage". A
     * missing picture is sent as an empty string. Email is added only when the ID token carries
     * one.
     */
    private void handleLineResult(LineLoginResult result) {
        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
        LineProfile profile = result.getLineProfile();
        Log.i(TAG, "Line profile:"+profile);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userId", profile.getUserId());
        parameters.put("displayName", profile.getDisplayName());
        parameters.put("pictureUrl",profile.getPictureUrl() == null ? "" : profile.getPictureUrl().toString());
        parameters.put("statusMessage",accessToken);

        LineIdToken idToken = result.getLineIdToken();
        if (idToken != null && idToken.getEmail() != null) {
            String email = idToken.getEmail();
            parameters.put("email", email);
        }
        // Same handling as the Google path: a response advances the pager to page 1 with that
        // response as userData, and null shows the failure toast.
        UserRepository.getInstance().lineLogin(parameters,  new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> responseMap) {
                if (responseMap != null) {
                    hasAccount = true;
                    setUserDataAndAdvance(responseMap);
                } else {
                    showSignupFailed();
                }
            }
        });
    }


    /**
     * A null token skips the server call and shows the failure toast straight away.
     */
    private void signUpWithGoogleToken(String token) {
        if (token == null) {
            showSignupFailed();
            return;
        }
        UserRepository.getInstance().googleLogin(token, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> responseMap) {
                if (responseMap != null) {
                    hasAccount = true;
                    setUserDataAndAdvance(responseMap);
                } else {
                    showSignupFailed();
                }
            }
        });
    }

    public HashMap<String, Object> getUserData() {
        return userData;
    }

    public void showSignupFailed() {
        Toast.makeText(getBaseContext(), "Sign up failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Being public, it lets a caller set userData and jump to page 1 without changing hasAccount.
     */
    public void setUserDataAndAdvance(HashMap<String, Object> userData) {
        this.userData = userData;
        viewPager.setCurrentItem(1);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two codes are distinct, so at most one branch runs. Any other request code is
        // ignored here.
        if (requestCode == 1001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleResult(task);
        }
        if (requestCode == 1002) {
            final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

            switch (result.getResponseCode()) {
                case SUCCESS:
                    // 認証成功
                    handleLineResult(result);
                    break;
                case CANCEL:
                    // ログインフロー中にユーザーがキャンセルした
                    Log.e("ERROR", "LINE Login Canceled by user!!");
                    break;
                default:
                    // ログイン失敗（その他のエラー）
                    Log.e("ERROR", "Login FAILED!");
                    // getErrorData is read only in this failure branch.
                    Log.e("ERROR", result.getErrorData().toString());
            }
        }
    }

    /**
     * Never calls super, so back never closes this activity. It only pages backward until
     * canGoBackInPager returns false.
     */
    @Override
    public void onBackPressed() {
        if (canGoBackInPager()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(SignupActivity.this);
        viewPager = findViewById(R.id.signupViewpager);

        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);


        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Reset on every onCreate, so a recreated activity starts without an account even if one
        // was found before.
        hasAccount = false;

        // Keeps the keyboard hidden when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void onEmptyHook() {
        // default do nothing
    }

    /**
     * Reports RESULT_OK with no data to the activity that started this one, then opens
     * MainActivity. finish only schedules the close, so starting an activity afterwards still
     * works.
     */
    public void finishSignupAndOpenMain() {
        setResult(RESULT_OK, null);
        this.finish();
        Intent intent = new Intent(SignupActivity.this, MainActivity.class);
        startActivity(intent);
    }

    public void startGoogleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // 1001 must match the Google branch in onActivityResult.
        startActivityForResult(signInIntent, 1001);
    }

    /**
     * OPENID_CONNECT makes LINE return an ID token, and OC_EMAIL lets that token carry the address
     * read in handleLineResult. A failure to build the intent is only logged.
     */
    public void startLineLogin() {
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    GarroviaApp.appContext,
                    "YOUR_LINE_CHANNEL_ID",
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                            .build()
            );
            // 1002 routes the result to the LINE branch in onActivityResult.
            startActivityForResult(loginIntent, 1002);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }
}
