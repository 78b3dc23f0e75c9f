/*
 * Handles the reply to selectScooter started by BoundsCallback. It first puts the screen in search
 * mode with the bottom sheet collapsed and a peek height of 0. When no scooter was selected, it
 * hides the spinner, resets the search UI unless the destination search view is visible, and shows
 * a no-scooters-nearby alert.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class RentZoneResultCallback implements ResultCallback<Boolean> {
    final BoundsCallback bounds;

    RentZoneResultCallback(BoundsCallback bounds) {
        this.bounds = bounds;
    }

    @Override
    public void onResult(Boolean result) {
        bounds.listener.activity.searchActive = true;
        bounds.listener.activity.bottomSheet.setPeekHeight(0);
        bounds.listener.activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // A false result reverts the search flag and sheet set just above, using the same reset
        // that BoundsCallback and ZoneCheckCallback perform.
        if (!result) {
            bounds.listener.activity.progressLayout.setVisibility(View.GONE);
            if (bounds.listener.activity.searchByDestinationView.getVisibility() != View.VISIBLE) {
                bounds.listener.activity.searchActive = false;
                bounds.listener.activity.tipsView.setVisibility(View.VISIBLE);
                bounds.listener.activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // The peek height is the collapsed options height minus the status bar height, as
                // in the other search steps.
                bounds.listener.activity.bottomSheet.setPeekHeight(UiUtils.getOptionsViewCollapsedHeight(bounds.listener.activity) - bounds.listener.activity.statusBarHeight);
            }
            UiUtils.showAlert(bounds.listener.activity, bounds.listener.activity.getString(R.string.no_scooters_nearby));
        }
    }
}
