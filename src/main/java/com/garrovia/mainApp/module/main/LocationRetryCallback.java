/*
 * Fallback for BikeLocationCallback when the reloaded scooter is null: it records the device
 * location if one arrived, then stores the originally selected scooter and the selection result
 * and posts the scooter poll 3 seconds later, as the success path does.
 */
package com.garrovia.mainApp.module.main;

import android.location.Location;

import com.garrovia.mainApp.ResultCallback;

class LocationRetryCallback implements ResultCallback<Location> {
    final BikeLocationCallback callback;

    LocationRetryCallback(BikeLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Location location) {
        if (location != null) {
            callback.runnable.outer.activity.viewModel.recordLocation(location);
        }
        callback.runnable.outer.activity.pendingScooter = callback.runnable.outer.scooter;
        callback.runnable.outer.activity.unlockResult = callback.runnable.result;
        callback.runnable.outer.activity.handler.postDelayed(callback.runnable.outer.activity.scooterPollRunnable, 3000L);
    }
}
