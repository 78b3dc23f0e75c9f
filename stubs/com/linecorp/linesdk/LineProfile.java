// Stand-in for the LINE SDK's LineProfile (the SDK is not served): the signed-in user's profile.
package com.linecorp.linesdk;

import android.net.Uri;

/**
 * Unlike the LINE SDK's LineProfile, this stub carries no status message, only the ID, display
 * name and picture URL.
 */
public class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String toString() {
        return "LineProfile{userId='" + userId + "', displayName='" + displayName + "', pictureUrl=" + pictureUrl + "}";
    }
}
