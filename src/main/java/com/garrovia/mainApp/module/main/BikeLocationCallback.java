/*
 * Handles the scooter reloaded after a selection. When the scooter arrives, its position is
 * recorded as a location and it is stored on the activity with the selection result, and the
 * scooter poll is posted for 3 seconds later. When the scooter is null, a device location is
 * requested instead, and LocationRetryCallback finishes the same steps.
 */
package com.garrovia.mainApp.module.main;

import android.location.Location;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;

class BikeLocationCallback implements ResultCallback<Scooter> {
    final ScooterSelectRunnable runnable;

    BikeLocationCallback(ScooterSelectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Scooter scooter) {
        if (scooter != null) {
            runnable.outer.activity.pendingScooter = scooter;
            Location location = new Location("Acme");
            location.setLatitude(scooter.getLocation().latitude);
            location.setLongitude(scooter.getLocation().longitude);
            runnable.outer.activity.viewModel.recordLocation(location);
            runnable.outer.activity.unlockResult = runnable.result;
            runnable.outer.activity.handler.postDelayed(runnable.outer.activity.scooterPollRunnable, 3000L);
        } else {
            runnable.outer.activity.viewModel.requestLocation(new LocationRetryCallback(this));
        }
    }
}
