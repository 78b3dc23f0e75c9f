/*
 * For each region near the user, either requests its zone group through loadParkingZoneGroup or,
 * when the region is null, cached or in flight, counts it at once in the view model's shared
 * pendingRequests. Whichever count reaches the number of regions resets the counter to 0 and hands
 * nearbyGroups to the original caller. A null region list ends the round with no answer, and an
 * empty list never reaches the count.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.ParkingRegion;

import java.util.List;

class ScooterBatchCallback implements ResultCallback<List<ParkingRegion>> {
    final NearbyScooterLoader loader;

    ScooterBatchCallback(NearbyScooterLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(List<ParkingRegion> result) {
        if (result != null) {
            int totalCount = result.size();
            for (ParkingRegion scooterGroup : result) {
                if (scooterGroup == null || !this.loader.viewModel.isGroupNotLoaded(scooterGroup.getId())) {
                    NearbyScooterLoader nearbyScooterLoader = this.loader;
                    MainViewModel mainViewModel = nearbyScooterLoader.viewModel;
                    mainViewModel.pendingRequests++;
                    if (nearbyScooterLoader.viewModel.pendingRequests == totalCount) {
                        nearbyScooterLoader.viewModel.pendingRequests = 0;
                        this.loader.callback.onResult(mainViewModel.nearbyGroups);
                    }
                } else {
                    this.loader.viewModel.loadParkingZoneGroup(scooterGroup.getId(), new ScooterFetchCallback(this, totalCount));
                }
            }
        }
    }
}
