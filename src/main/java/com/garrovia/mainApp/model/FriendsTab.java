/*
 * Tabs of the friends screen, each holding the string resource used as its title; ordinal()
 * follows declaration order.
 */
package com.garrovia.mainApp.model;

import com.garrovia.mainApp.R;

public enum FriendsTab {
    INVITATION_CODE(R.string.my_friends_tab_title_invitation_code), REDEMPTION(R.string.my_friends_tab_title_redemption);
    private int mTitleResId;

    FriendsTab( int titleResId) {
        this.mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
