/*
 * Runs the login screen. It paints an hour-dependent backdrop, starts LINE login and sends the
 * user on to the main, verification or mobile-number screens. onCreate skips straight to
 * MainActivity when the view model reports a logged-in, verified user, and otherwise observes the
 * view model's user. A LINE result arriving in onActivityResult goes to handleLineLogin, which
 * passes the profile to loginWithLine. A user change then reaches loginObserver, which stores the
 * verified flag and either opens the main screen or runs checkVerification. progressLayout serves
 * as a shared busy overlay that also blocks the back key, and the kill-switch receiver is live
 * only between onStart and onStop.
 */
package com.garrovia.mainApp.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.VerificationInfo;
import com.garrovia.mainApp.module.main.MainActivity;

import app.onboarding.UserViewModel;
import app.util.AppUtils;
import app.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class NewLoginActivity extends AppCompatActivity {


    private final static String TAG = NewLoginActivity.class.getName();

    private RelativeLayout topLayout, lanternsLayout;
    private FrameLayout progressLayout;
    private View groundView;
    /**
     * The view fields are looked up once in onCreate, and most of them are used only by the layout
     * callback that builds the scene.
     */
    private ImageView moonImage, buildingImage, ahkuImage, fuImage1, springImage1,fuImage2, springImage2,fuImage3, cnyAkuImage, cnyPigImage, strokeImage1, strokeImage2, strokeImage3, strokeImage4, strokeImage5, strokeImage6;
    private TextView helloText;
    /**
     * Holds the measured height of topLayout, set inside the global-layout callback once layout
     * has run; it stays 0 until then.
     */
    private int topHeight = 0;
    /**
     * Chosen per hour in the layout switch; true shows the sun drawable, false the moon.
     */
    private boolean daytime = false;
    private UserViewModel viewModel;


    /**
     * "HH" gives the 24-hour hour as two digits, "00" to "23", in the default time zone, which is
     * exactly the set of string keys the scene switch matches.
     */
    SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

    // Asks the user to update the app when the kill switch reports an API change
    BroadcastReceiver killSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "com.garrovia.API_Changed" message triggers the prompt. Any other message is
            // ignored.
            String message = intent.getStringExtra("com.garrovia.KS_MSG");
            if (message.equals("com.garrovia.API_Changed")) {
                Log.e(TAG, "receive kill switch request");
                UiUtils.showConfirmAlert(NewLoginActivity.this, NewLoginActivity.this.getString(R.string.app_should_update), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrovia.mainApp"));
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
        // The receiver is registered with LocalBroadcastManager, so it only hears in-process
        // broadcasts with the action "com.garrovia.KS_PROCESSED".
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).registerReceiver(killSwitchReceiver, new IntentFilter("com.garrovia.KS_PROCESSED"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered here, so each start keeps a single registration.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(killSwitchReceiver);
    }

    /**
     * The overlay is shown until loadVerificationInfo calls back, and the callback always hides it.
     */
    private void checkVerification() {
        // The overlay is made visible before the request so that onBackPressed ignores the back
        // key while the result is pending.
        progressLayout.setVisibility(View.VISIBLE);
        viewModel.loadVerificationInfo(new ResultCallback<VerificationInfo>() {
            @Override
            public void onResult(VerificationInfo verificationInfo) {
                progressLayout.setVisibility(View.GONE);
                if (verificationInfo!=null){
                    String expired = verificationInfo.getExpired();
                    Date expiredDate = AppUtils.parseDate(expired);
                    // A negative interval means the expiry time is still in the future. For
                    // example, an expiry at 10:00 checked at 09:00 gives -3,600,000 ms, so
                    // VerificationActivity opens.
                    long timeInterval = new Date().getTime() - expiredDate.getTime();
                    if (timeInterval < 0){
                        Intent intent = new Intent(NewLoginActivity.this, VerificationActivity.class);
                        intent.putExtra("arg_tag_verifying_type", "verifying_type_init");
                        startActivity(intent);
                        // Returning skips openMobileNumberSetting, and because finish is not
                        // called, this activity stays under VerificationActivity on the back
                        // stack.
                        return;
                    }
                }
                // Reached when no info came back or the expiry has already passed, and it also
                // finishes this activity.
                openMobileNumberSetting();
            }
        });
    }

    /**
     * Reacts to every non-null user the view model publishes, whether restored or just logged in;
     * null values are ignored.
     */
    private Observer<User> loginObserver = new Observer<User>() {
        @Override
        public void onChanged(User user) {
            if (user != null) {
                // commit writes synchronously, so the verified flag is persisted before any
                // navigation below starts.
                GarroviaApp.appContext.getSharedPreferences("Garrovia", MODE_PRIVATE).edit()
                        .putBoolean("preferences_key_user_verified", user.isVerified()).commit();
                if (user.isVerified()) {
                    openMainActivity();
                } else {
                    checkVerification();
                }

            }
        }
    };

    /**
     * Builds the map sent to the server from the LINE profile and ID token, showing the overlay
     * until a response is handled.
     */
    private void handleLineLogin(LineLoginResult result) {
        progressLayout.setVisibility(View.VISIBLE);
        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
        LineProfile lineProfile = result.getLineProfile();
        Log.i(TAG, "Line profile:" + lineProfile);
        HashMap<String, Object> userData = new HashMap<>();
        userData.put("userId",lineProfile.getUserId());
        userData.put("displayName",lineProfile.getDisplayName());
        // A missing picture URL is sent as an empty string rather than left out of the map.
        userData.put("pictureUrl",lineProfile.getPictureUrl() == null ? "": lineProfile.getPictureUrl().toString());
        // The LINE access token is sent under the "statusMessage" key, not the profile's status
        // message.
        userData.put("statusMessage",accessToken);
        LineIdToken lineIDToken = result.getLineIdToken();
        // Email is present only when an ID token came back and the OC_EMAIL scope requested at
        // login was granted, so the key may be absent.
        if (lineIDToken != null && lineIDToken.getEmail() != null){
            userData.put("email",lineIDToken.getEmail());
        }
        viewModel.loginWithLine(userData, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> response) {
                // Only a null response hides the overlay here; a non-null response leaves it
                // visible in this callback.
                if (response == null) {
                    hideProgress();
                }
            }
        });

    }

    /**
     * Opens mobile number setup in its initial mode, tagged as coming from the login page, and
     * removes this screen from the back stack.
     */
    private void openMobileNumberSetting() {
        Intent intent = new Intent(NewLoginActivity.this, MobileNumberSettingActivity.class);
        intent.putExtra("arg_tag_setting_type", "setting_type_init");
        intent.putExtra("arg_tag_open_from", "open_from_login_page");
        startActivity(intent);
        finish();
    }


    /**
     * The moon or sun begins 200 px below startY and slides to targetY over three seconds; the
     * animation starts on its own without a start() call.
     */
    private void animateMoon(int startY, int targetY) {
        moonImage.setTranslationY(startY + 200);
        moonImage.animate().translationY(targetY).setDuration(3000L);
    }

    /**
     * Public so that code holding this activity can clear the busy overlay.
     */
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Guards openMainActivity so that repeated observer updates or overlapping callbacks start
     * MainActivity at most once.
     */
    private boolean mainStarted = false;

    public void openMainActivity() {
        if (mainStarted) {
            return;
        }
        mainStarted = true;

        // These app-wide static flags are set before MainActivity starts, so they are already in
        // place when it is created.
        GarroviaApp.needsRefresh = true;
        GarroviaApp.needsReload = false;
        Intent mainIntent = new Intent(NewLoginActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code passed to startActivityForResult by the LINE button, so only
        // that login's result is parsed here.
        if (requestCode == 1002) {
            String errorMessage = "";
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                // On success the result carries the credential, profile and ID token that
                // handleLineLogin reads.
                case SUCCESS:
                    // Login successful
                    handleLineLogin(result);
                    break;
                case CANCEL:
                    // Login canceled by user
                    errorMessage = "LINE Login Canceled by user!!";
                    Log.e("ERROR", errorMessage);
                    break;
                default:
                    // Login failed
                    Log.e("ERROR", "Login FAILED!");
                    // Cancel and failure leave the overlay untouched and only write errorMessage
                    // to the log; nothing is shown to the user.
                    errorMessage = result.getErrorData().toString();
                    Log.e("ERROR", errorMessage);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a request is in flight, back is swallowed so the screen cannot close before its
        // callback navigates or hides the overlay.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // An already logged-in and verified user is sent straight to MainActivity. The rest of
        // onCreate still runs, so the observer and the views are set up on this finishing activity
        // too.
        if (viewModel.isLoggedIn() && viewModel.isUserVerified()) {
            Intent mainIntent = new Intent(NewLoginActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
        // Bound to this activity's lifecycle, so updates arrive only while it is started and stop
        // once it is destroyed.
        viewModel.getUser().observe(this, loginObserver);
        // The hour is read once here, so the scene reflects the time at creation even if the
        // layout callback runs later.
        String hour = hourFormat.format(new Date());
        progressLayout = findViewById(R.id.activity_new_login_fl_progress);
        topLayout = findViewById(R.id.activity_new_login_rl_top);
        ahkuImage = findViewById(R.id.activity_new_login_iv_ahku);
        moonImage = findViewById(R.id.activity_new_login_iv_moon);
        buildingImage = findViewById(R.id.activity_new_login_iv_building);
        groundView = findViewById(R.id.activity_new_login_v_ground);
        helloText = findViewById(R.id.activity_new_login_tv_hello);
        View bgView = findViewById(R.id.activity_new_login_v_bg);
        lanternsLayout = findViewById(R.id.activity_new_login_rl_lanterns);
        cnyAkuImage = findViewById(R.id.activity_new_login_iv_cny_aku);
        cnyPigImage = findViewById(R.id.activity_new_login_iv_cny_pig);
        fuImage1 = findViewById(R.id.activity_new_login_iv_fu_1);
        springImage1 = findViewById(R.id.activity_new_login_iv_spring_1);
        fuImage2 = findViewById(R.id.activity_new_login_iv_fu_2);
        springImage2 = findViewById(R.id.activity_new_login_iv_spring_2);
        fuImage3 = findViewById(R.id.activity_new_login_iv_fu_3);
        strokeImage1 = findViewById(R.id.activity_new_login_iv_stroke_1);
        strokeImage2 = findViewById(R.id.activity_new_login_iv_stroke_2);
        strokeImage3 = findViewById(R.id.activity_new_login_iv_stroke_3);
        strokeImage4 = findViewById(R.id.activity_new_login_iv_stroke_4);
        strokeImage5 = findViewById(R.id.activity_new_login_iv_stroke_5);
        strokeImage6 = findViewById(R.id.activity_new_login_iv_stroke_6);
        findViewById(R.id.activity_new_login_rl_login_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Requests profile, OpenID Connect and email scopes, and the email scope is
                    // what lets handleLineLogin find an email in the ID token. Any exception
                    // building the intent is only logged.
                    Intent loginIntent = LineLoginApi.getLoginIntent(NewLoginActivity.this, "YOUR_LINE_CHANNEL_ID", new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL)).build());
                    startActivityForResult(loginIntent, 1002);
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                }

            }
        });
        findViewById(R.id.activity_new_login_tv_other_ways).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewLoginActivity.this, NewLoginWithOtherWaysActivity.class));
                // Finishing replaces this screen with the other login options instead of stacking
                // it.
                finish();
            }
        });
        findViewById(R.id.activity_new_login_tv_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLoginActivity.this, WebViewActivity.class);
                // The terms-of-service URL is read from resources and passed under the key
                // WebViewActivity reads.
                intent.putExtra("arg_key_web_view_url", getString(R.string.terms_of_service_url));
                startActivity(intent);
            }
        });
        // Scene setup waits for the first layout pass because topLayout.getHeight() is 0 before
        // measurement, and the moon position is computed from that height.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the animation and views are set up only once, not
                // on every later layout pass.
                topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Greeting, sky tint and sun/moon position depend on the current hour
                String greeting = "Good morning!";
                // These defaults apply to any hour whose case does not override them, for example
                // "04" keeps this half-transparent tint and position 6, and "17" and "18" keep
                // position 6 with alpha 0.2.
                String bgColor = "#7FDE4F25";
                float moonAlpha = 0.2f;
                int moonPosition = 6;
                // Each hour sets the greeting, an eight-digit #AARRGGBB tint where the first pair
                // is alpha ("00" fully transparent), the moon alpha, and moonPosition, where a
                // larger value places the body lower.
                switch (hour) {
                    case "00":
                        daytime = Boolean.FALSE;
                        greeting = "Good night!";
                        bgColor = "#00DE4F25";
                        moonPosition = 2;
                        moonAlpha = 1.0f;
                        break;
                    case "01":
                        daytime = Boolean.FALSE;
                        greeting = "Good night!";
                        bgColor = "#00DE4F25";
                        moonPosition = 3;
                        moonAlpha = 1.0f;
                        break;
                    case "02":
                        daytime = Boolean.FALSE;
                        greeting = "Good night!";
                        bgColor = "#00DE4F25";
                        moonPosition = 4;
                        moonAlpha = 0.6f;
                        break;
                    case "03":
                        daytime = Boolean.FALSE;
                        greeting = "Good night!";
                        bgColor = "#33DE4F25";
                        moonPosition = 5;
                        break;
                    case "04":
                        daytime = Boolean.TRUE;
                        greeting = "Good night!";
                        moonAlpha = 0.1f;
                        break;
                    case "05":
                        daytime = Boolean.TRUE;
                        greeting = "Good morning!";
                        bgColor = "#CCDE4F25";
                        moonPosition = 5;
                        moonAlpha = 0.5f;
                        break;
                    case "06":
                        daytime = Boolean.TRUE;
                        greeting = "Good morning!";
                        bgColor = "#DE4F25";
                        moonPosition = 5;
                        moonAlpha = 1.0f;
                        break;
                    case "07":
                    case "08":
                        daytime = Boolean.TRUE;
                        greeting = "Good morning!";
                        bgColor = "#DE4F25";
                        moonPosition = 4;
                        moonAlpha = 1.0f;
                        break;
                    case "09":
                        daytime = Boolean.TRUE;
                        greeting = "Good morning!";
                        bgColor = "#DE4F25";
                        moonPosition = 3;
                        moonAlpha = 1.0f;
                        break;
                    case "10":
                        daytime = Boolean.TRUE;
                        greeting = "Good morning!";
                        bgColor = "#DE4F25";
                        moonPosition = 2;
                        moonAlpha = 1.0f;
                        break;
                    case "11":
                        daytime = Boolean.TRUE;
                        greeting = "Good morning!";
                        bgColor = "#DE4F25";
                        moonPosition = 1;
                        moonAlpha = 1.0f;
                        break;
                    case "12":
                        daytime = Boolean.TRUE;
                        greeting = "Good afternoon!";
                        bgColor = "#DE4F25";
                        moonPosition = 0;
                        moonAlpha = 1.0f;
                        break;
                    case "13":
                        daytime = Boolean.TRUE;
                        greeting = "Good afternoon!";
                        bgColor = "#DE4F25";
                        moonPosition = 1;
                        moonAlpha = 1.0f;
                        break;
                    case "14":
                        daytime = Boolean.TRUE;
                        greeting = "Good afternoon!";
                        bgColor = "#DE4F25";
                        moonPosition = 2;
                        moonAlpha = 1.0f;
                        break;
                    case "15":
                        daytime = Boolean.TRUE;
                        greeting = "Good afternoon!";
                        bgColor = "#DE4F25";
                        moonPosition = 3;
                        moonAlpha = 1.0f;
                        break;
                    case "16":
                        daytime = Boolean.TRUE;
                        greeting = "Good afternoon!";
                        moonPosition = 4;
                        moonAlpha = 0.6f;
                        break;
                    case "17":
                        daytime = Boolean.TRUE;
                        bgColor = "#33DE4F25";
                        greeting = "Good afternoon!";
                        break;
                    case "18":
                        daytime = Boolean.FALSE;
                        greeting = "Good evening!";
                        bgColor = "#00DE4F25";
                        break;
                    case "19":
                        daytime = Boolean.FALSE;
                        greeting = "Good evening!";
                        bgColor = "#00DE4F25";
                        moonPosition = 5;
                        moonAlpha = 0.6f;
                        break;
                    case "20":
                        daytime = Boolean.FALSE;
                        greeting = "Good evening!";
                        bgColor = "#00DE4F25";
                        moonPosition = 2;
                        moonAlpha = 1.0f;
                        break;
                    case "21":
                        daytime = Boolean.FALSE;
                        greeting = "Good evening!";
                        bgColor = "#00DE4F25";
                        moonPosition = 1;
                        moonAlpha = 1.0f;
                        break;
                    case "22":
                        daytime = Boolean.FALSE;
                        greeting = "Good evening!";
                        bgColor = "#00DE4F25";
                        moonPosition = 0;
                        moonAlpha = 1.0f;
                        break;
                    case "23":
                        daytime = Boolean.FALSE;
                        greeting = "Good night!";
                        bgColor = "#00DE4F25";
                        moonPosition = 1;
                        moonAlpha = 1.0f;
                        break;
                    // Not matched by any "HH" output; it also leaves daytime at its previous
                    // value.
                    default:
                        greeting = "Good morning!";
                        bgColor = "#DE4F25";
                        moonPosition = 0;
                        moonAlpha = 1.0f;
                        break;
                }
                // The colour tints the background view behind the scene, so a transparent alpha
                // lets the underlying layout show through.
                bgView.setBackgroundColor(Color.parseColor(bgColor));
                // The lantern group and the extra scenery views are not shown in this scene; only
                // the rider image is animated.
                lanternsLayout.setVisibility(View.GONE);
                ahkuImage.setImageResource(R.drawable.ahku_2);
                ahkuImage.startAnimation(AnimationUtils.loadAnimation(NewLoginActivity.this, R.anim.ahku_riding));
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                // With MATCH_PARENT width and no margins, the building image is pinned full-width
                // to the bottom of its RelativeLayout parent.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                groundView.setBackgroundColor(Color.parseColor("#303345"));
                // The ground colour is set but the view is hidden, so the trees image alone forms
                // the bottom edge.
                groundView.setVisibility(View.GONE);
                buildingImage.setLayoutParams(layoutParams);
                buildingImage.setImageResource(R.drawable.trees_bg);
                helloText.setText(greeting);
                helloText.setTextColor(Color.parseColor("#ffffff"));
                moonImage.setVisibility(View.VISIBLE);
                topHeight = topLayout.getHeight();
                // Integer division splits the top area into tenths. For example, a height of 1000
                // gives a step of 100.
                int step = topHeight / 10;
                moonImage.setImageResource(daytime ? R.drawable.sun : R.drawable.moon);
                moonImage.setAlpha(moonAlpha);
                // The target is step × (2 + moonPosition), so with a height of 1000, position 0
                // ends at 200 px and position 6 at 800 px, both starting from 1200 px.
                animateMoon(topHeight, step * 2 + step * moonPosition);
            }
        });

    }

}
