/*
 * Tabs of the rewards screen, each holding the string resource shown as its title, in declaration
 * order.
 */
package com.garrovia.mainApp.model;

import com.garrovia.mainApp.R;

public enum RewardsTab {
    COUPON(R.string.my_rewards_coupon), MY_POINTS(R.string.my_rewards_my_points);
    private int mTitleResId;

     RewardsTab( int titleResId) {
        this.mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
