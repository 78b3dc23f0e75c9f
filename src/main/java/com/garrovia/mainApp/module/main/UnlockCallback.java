/*
 * Final step of starting a trip. Whatever the unlock result, it clears the starting flag and
 * stores the scooter, trip id and unlock result on the activity, then posts the unlock poll for 3
 * seconds later.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;

class UnlockCallback implements ResultCallback<Boolean> {
    final StartTripCallback startTrip;
    final Long tripId;

    UnlockCallback(StartTripCallback startTrip, Long tripId) {
        this.startTrip = startTrip;
        this.tripId = tripId;
    }

    @Override
    public void onResult(Boolean result) {
        startTrip.listener.activity.startingTrip = false;
        startTrip.listener.activity.pendingScooter = startTrip.scooter;
        startTrip.listener.activity.pendingTripId = tripId;
        startTrip.listener.activity.unlockResult = result;
        startTrip.listener.activity.handler.postDelayed(startTrip.listener.activity.unlockPollRunnable, 3000L);
    }
}
