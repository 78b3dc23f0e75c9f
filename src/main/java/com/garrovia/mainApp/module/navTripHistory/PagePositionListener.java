package com.garrovia.mainApp.module.navTripHistory;

import androidx.viewpager.widget.ViewPager;

/**
 * onPageSelected passes currentPosition to setMeasureChildIndex on the detail pager. The other two methods do
 * nothing.
 */
class PagePositionListener implements ViewPager.OnPageChangeListener {
    final TripDetailCallback callback;

    PagePositionListener(TripDetailCallback callback) {
        this.callback = callback;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override public void onPageScrollStateChanged(int i) {}


    @Override public void onPageSelected(int currentPosition) {
        callback.detailActivity.mDetailVP.setMeasureChildIndex(currentPosition);
    }
}
