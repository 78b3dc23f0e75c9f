// Stand-in for the LINE SDK's LineLoginApi (the SDK is not served; LINE login is a sign-in service):
// the login intent opens LoginStandInActivity, which signs in the account given to setAccount (a
// local account by default) without any network call.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

public final class LineLoginApi {
    static final String EXTRA_CHANNEL_ID = "linesdk.channel_id";
    static final String EXTRA_USER_ID = "linesdk.user_id";
    static final String EXTRA_DISPLAY_NAME = "linesdk.display_name";
    static final String EXTRA_PICTURE_URL = "linesdk.picture_url";
    static final String EXTRA_ACCESS_TOKEN = "linesdk.access_token";
    static final String EXTRA_ID_TOKEN = "linesdk.id_token";
    static final String EXTRA_EMAIL = "linesdk.email";

    private static String userId = "local-user";
    private static String displayName = "Local User";
    private static String email = "local.user@example.com";
    private static String pictureUrl;

    private LineLoginApi() {
    }

    /**
     * The account the next login signs in. email and pictureUrl may be null.
     */
    public static void setAccount(String userId, String displayName, String email, String pictureUrl) {
        LineLoginApi.userId = userId;
        LineLoginApi.displayName = displayName;
        LineLoginApi.email = email;
        LineLoginApi.pictureUrl = pictureUrl;
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(context, LoginStandInActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_PICTURE_URL, pictureUrl);
        // The access token is made from the account, in the form "line:<userId>".
        intent.putExtra(EXTRA_ACCESS_TOKEN, "line:" + userId);
        // An ID token comes only with OPENID_CONNECT, and it carries the address only with OC_EMAIL.
        if (params.getScopes().contains(Scope.OPENID_CONNECT)) {
            intent.putExtra(EXTRA_ID_TOKEN, true);
            if (params.getScopes().contains(Scope.OC_EMAIL)) {
                intent.putExtra(EXTRA_EMAIL, email);
            }
        }
        return intent;
    }

    /**
     * No data, or data without an account, means the user left the login: CANCEL.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_USER_ID) == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null,
                    new LineApiError("login cancelled"));
        }
        String picture = intent.getStringExtra(EXTRA_PICTURE_URL);
        LineProfile profile = new LineProfile(intent.getStringExtra(EXTRA_USER_ID),
                intent.getStringExtra(EXTRA_DISPLAY_NAME), picture == null ? null : Uri.parse(picture));
        LineIdToken idToken = intent.getBooleanExtra(EXTRA_ID_TOKEN, false)
                ? new LineIdToken(intent.getStringExtra(EXTRA_EMAIL)) : null;
        LineCredential credential = new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN)));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, idToken, credential, null);
    }
}
