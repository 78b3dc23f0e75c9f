/*
 * Enumerates two tabs of a history detail screen, each holding the string resource id that
 * getTitleResId returns as its title.
 */
package com.garrovia.mainApp.model;

import com.garrovia.mainApp.R;

public enum HistoryDetailTab {
    HISTORY_DETAIL_WAYS(R.string.payment_page_title_ways),
    HISTORY_DETAIL_INFO(R.string.payment_page_title_info);

    private int mTitleResId;

    HistoryDetailTab(int titleResId) {
        mTitleResId = titleResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }
}
