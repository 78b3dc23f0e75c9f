// Stand-in for play-services-auth's GoogleSignIn (play-services-auth is not on the class path;
// Google sign-in is a sign-in service): the sign-in intent opens SignInStandInActivity, which
// signs in the account given to setAccount (a local account by default) with no network call.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {
    static final String EXTRA_EMAIL = "gms.signin.email";
    static final String EXTRA_DISPLAY_NAME = "gms.signin.display_name";
    static final String EXTRA_ID_TOKEN = "gms.signin.id_token";

    private static String email = "local.user@example.com";
    private static String displayName = "Local User";

    private GoogleSignIn() {
    }

    /**
     * The account the next sign-in returns.
     */
    public static void setAccount(String email, String displayName) {
        GoogleSignIn.email = email;
        GoogleSignIn.displayName = displayName;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    static Intent signInIntent(Activity activity, GoogleSignInOptions options) {
        Intent intent = new Intent(activity, SignInStandInActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        // An ID token only when the options ask for one, in the form "google:<email>".
        if (options.isIdTokenRequested()) {
            intent.putExtra(EXTRA_ID_TOKEN, "google:" + email);
        }
        return intent;
    }

    /**
     * No data, or data without an account, means the user left the sign-in: a failed task with
     * status CANCELED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        String accountEmail = data.getStringExtra(EXTRA_EMAIL);
        // zaa is the library's own factory: (id, idToken, email, displayName, givenName,
        // familyName, photoUrl, expirationTimeSecs, obfuscatedIdentifier, grantedScopes).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(accountEmail, data.getStringExtra(EXTRA_ID_TOKEN),
                accountEmail, data.getStringExtra(EXTRA_DISPLAY_NAME), null, null, null,
                System.currentTimeMillis() / 1000 + 3600, accountEmail, new HashSet<>());
        return Tasks.forResult(account);
    }
}
