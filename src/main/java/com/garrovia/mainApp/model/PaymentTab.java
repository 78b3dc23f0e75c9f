/*
 * Tabs of the payment screen, each holding the string resource used as its title; ordinal()
 * follows declaration order.
 */
package com.garrovia.mainApp.model;

import com.garrovia.mainApp.R;

public enum PaymentTab {
     PAYMENT_WAYS(R.string.payment_page_title_ways),
     PAYMENT_INFO(R.string.payment_page_title_info);

    private int mTitleResId;

    PaymentTab(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
