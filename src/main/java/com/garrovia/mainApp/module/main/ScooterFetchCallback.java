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
        // A null reply or null zones is counted too (the readers of nearbyGroups skip such a
        // group), so the round still completes and the next one counts from 0.
        NearbyScooterLoader nearbyScooterLoader = this.batch.loader;
        MainViewModel mainViewModel = nearbyScooterLoader.viewModel;
        mainViewModel.pendingRequests++;
        if (nearbyScooterLoader.viewModel.pendingRequests == this.size) {
            nearbyScooterLoader.viewModel.pendingRequests = 0;
            nearbyScooterLoader.callback.onResult(mainViewModel.nearbyGroups);
        }
    }
}
