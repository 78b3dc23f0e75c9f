/*
 * Second step of a scooter search after the zone check passes: it receives the default map bounds
 * and either selects a scooter within them or ends the search. Null bounds hide the spinner, reset
 * the search UI, log a no-scooter search event and show an alert. Otherwise the location, bounds
 * and origin kept by ZoneCheckCallback go to selectScooter, and RentZoneResultCallback handles the
 * reply.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import analytics.AnalyticsTracker;
import analytics.SearchScooterEvent;
import analytics.TripEvent;

import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BoundsCallback implements ResultCallback<LatLngBounds> {
    final ZoneCheckCallback listener;

    BoundsCallback(ZoneCheckCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(LatLngBounds bounds) {
        if (bounds == null) {
            listener.activity.progressLayout.setVisibility(View.GONE);
            // The tips view and collapsed sheet are restored only while the destination search
            // view is hidden; the peek height is the collapsed options height minus the status bar
            // height.
            if (listener.activity.searchByDestinationView.getVisibility() != View.VISIBLE) {
                listener.activity.searchActive = false;
                listener.activity.tipsView.setVisibility(View.VISIBLE);
                listener.activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                listener.activity.bottomSheet.setPeekHeight(UiUtils.getOptionsViewCollapsedHeight(listener.activity) - listener.activity.statusBarHeight);
            }
            SearchScooterEvent searchScooterEvent =
                    new SearchScooterEvent(listener.origin, TripEvent.ScooterAvailability.noScooter, listener.location);
            AnalyticsTracker.getInstance().logTripEvent(searchScooterEvent);
            UiUtils.showAlert(listener.activity, listener.activity.getString(R.string.no_scooters_nearby));
        } else {
            // The scooter search continues only here, with this callback passed along so the next
            // step can reach the activity.
            listener.activity.viewModel.selectScooter(listener.location, bounds, listener.origin, new RentZoneResultCallback(this));
        }
    }
}
