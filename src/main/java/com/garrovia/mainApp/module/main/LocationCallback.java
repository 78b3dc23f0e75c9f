/*
 * Receives a location requested when the reserved panel is shown; a non-null location updates the
 * trip buttons, and the progress spinner is hidden in both cases.
 */
package com.garrovia.mainApp.module.main;

import android.location.Location;
import android.view.View;

import com.garrovia.mainApp.ResultCallback;

class LocationCallback implements ResultCallback<Location> {
    final ReservedViewListener listener;

    LocationCallback(ReservedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Location result) {
        if (result != null) {
            listener.activity.updateTripButtons(result);
        }
        listener.activity.progressLayout.setVisibility(View.GONE);
    }
}
