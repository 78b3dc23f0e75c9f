package com.garrovia.mainApp.module.main;

import analytics.AnalyticsTracker;
import analytics.ScooterControlEvent;

import com.garrovia.mainApp.ResultCallback;

/**
 * Logs the network attempt as lteSuccess or failure and passes its result unchanged to the caller
 * of sendScooterCommand.
 */
class LteUnlockCallback implements ResultCallback<Boolean> {
    final BleUnlockCallback outer;

    LteUnlockCallback(BleUnlockCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Boolean result) {
        ScooterControlEvent.ControlResult outcome = result ?
                ScooterControlEvent.ControlResult.lteSuccess :
                ScooterControlEvent.ControlResult.failure;
        ScooterControlEvent event = new ScooterControlEvent(outer.command, outer.tripId, outer.scooterId,
                outer.serial, outcome);
        AnalyticsTracker.getInstance().logTripEvent(event);
        outer.callback.onResult(result);
    }
}
