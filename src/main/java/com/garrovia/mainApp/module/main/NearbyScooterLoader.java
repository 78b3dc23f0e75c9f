/*
 * Links the location step to the region step of loadParkingZoneGroups: the fetched location,
 * possibly null, goes to fetchParkingRegionsNear, and the original caller is kept for
 * ScooterBatchCallback.
 */
package com.garrovia.mainApp.module.main;

import android.location.Location;

import com.garrovia.mainApp.ResultCallback;

class NearbyScooterLoader implements ResultCallback<Location> {
    final MainViewModel viewModel;
    final ResultCallback callback;

    NearbyScooterLoader(MainViewModel viewModel, ResultCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onResult(Location location) {
        this.viewModel.fetchParkingRegionsNear(location, new ScooterBatchCallback(this));
    }
}
