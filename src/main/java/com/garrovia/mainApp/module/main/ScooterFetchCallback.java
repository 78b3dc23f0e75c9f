package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.ParkingZonesResponse;

class ScooterFetchCallback implements ResultCallback<ParkingZonesResponse> {
    final ScooterBatchCallback batch;
    final int size;

    ScooterFetchCallback(ScooterBatchCallback batch, int size) {
        this.batch = batch;
        this.size = size;
    }

    @Override
    public void onResult(ParkingZonesResponse result) {
        // Only a reply with zones is counted. A null reply or null zones leaves the count short,
        // so the completion callback does not fire for that round.
        if (result != null && result.getZones() != null) {
            NearbyScooterLoader nearbyScooterLoader = this.batch.loader;
            MainViewModel mainViewModel = nearbyScooterLoader.viewModel;
            mainViewModel.pendingRequests++;
            if (nearbyScooterLoader.viewModel.pendingRequests == this.size) {
                nearbyScooterLoader.viewModel.pendingRequests = 0;
                nearbyScooterLoader.callback.onResult(mainViewModel.nearbyGroups);
            }
        }
    }
}
