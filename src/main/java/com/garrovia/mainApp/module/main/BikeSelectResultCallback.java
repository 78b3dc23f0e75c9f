/*
 * Finishes a bike selection. It stores the reloaded scooter, or the originally selected one when
 * the reload returns null, together with the selection result on the activity, then posts the bike
 * poll for 3 seconds later.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;

class BikeSelectResultCallback implements ResultCallback<Scooter> {
    final BikeSelectRunnable runnable;

    BikeSelectResultCallback(BikeSelectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Scooter scooter) {
        runnable.outer.activity.pendingScooter = (scooter != null ? scooter : runnable.outer.scooter);
        runnable.outer.activity.unlockResult = runnable.result;
        runnable.outer.activity.handler.postDelayed(runnable.outer.activity.bikePollRunnable, 3000L);
    }
}
