/*
 * Entry step of a scooter search, receiving whether the search location is inside a rental zone.
 * Inside, the default bounds are loaded and BoundsCallback continues, reading this origin and
 * location for the later steps. Outside, the spinner is hidden, the search UI is reset unless the
 * destination search view is visible, and an out-of-zone alert is shown. A search event marked
 * destination_outOfZone is then logged.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import analytics.AnalyticsTracker;
import analytics.SearchScooterEvent;
import analytics.TripEvent;

import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ZoneCheckCallback implements ResultCallback<Boolean> {
    final MainActivity activity;
    final TripEvent.SearchOrigin origin;
    final LatLng location;

    ZoneCheckCallback(MainActivity activity, TripEvent.SearchOrigin origin, LatLng location) {
        this.activity = activity;
        this.origin = origin;
        this.location = location;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            activity.viewModel.loadBoundsDefault(new BoundsCallback(this));
        } else {
            activity.progressLayout.setVisibility(View.GONE);
            // This is the same reset as in BoundsCallback and RentZoneResultCallback. For example,
            // a collapsed options height of 300 and a status bar of 24 give a peek height of 276.
            if (activity.searchByDestinationView.getVisibility() != View.VISIBLE) {
                activity.searchActive = false;
                activity.tipsView.setVisibility(View.VISIBLE);
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                activity.bottomSheet.setPeekHeight(UiUtils.getOptionsViewCollapsedHeight(activity) - activity.statusBarHeight);
            }
            UiUtils.showAlert(activity, activity.getString(R.string.cannot_rent_out_of_zone));

            SearchScooterEvent searchScooterEvent =
                    new SearchScooterEvent(origin, TripEvent.ScooterAvailability.destination_outOfZone, location);
            AnalyticsTracker.getInstance().logTripEvent(searchScooterEvent);
        }
    }
}
