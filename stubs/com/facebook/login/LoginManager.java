// Stand-in for facebook-login's LoginManager (facebook-login is not on the class path; Facebook
// login is a sign-in service): the login opens LoginStandInActivity, which signs in the account
// given to setAccount (a local account by default); the result comes back through the
// CallbackManager of facebook-core.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    // The SDK's default request code offset (0xface) plus the login offset 0. The SDK's own lookup
    // needs an initialised FacebookSdk, which the app does not start.
    private static final int LOGIN_REQUEST_CODE = 0xface;

    static final String EXTRA_USER_ID = "facebook.login.user_id";
    static final String EXTRA_TOKEN = "facebook.login.token";
    static final String EXTRA_PERMISSIONS = "facebook.login.permissions";

    private static LoginManager instance;
    private static String email = "local.user@example.com";

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The account the next login signs in.
     */
    public static void setAccount(String email) {
        LoginManager.email = email;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // No data, or data without a token, means the user left the login.
                if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                    callback.onCancel();
                    return true;
                }
                ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
                Date now = new Date();
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), "stand-in",
                        data.getStringExtra(EXTRA_USER_ID), permissions, null, null,
                        AccessTokenSource.WEB_VIEW, new Date(now.getTime() + TimeUnit.DAYS.toMillis(60)), now, null);
                callback.onSuccess(new LoginResult(token, Collections.unmodifiableSet(new HashSet<>(permissions))));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, LoginStandInActivity.class);
        intent.putExtra(EXTRA_USER_ID, email);
        // The access token is made from the account, in the form "facebook:<email>".
        intent.putExtra(EXTRA_TOKEN, "facebook:" + email);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
