/*
 * Runs on the UI thread and reloads the selected scooter by its id, carrying the selection result
 * on to BikeSelectResultCallback.
 */
package com.garrovia.mainApp.module.main;

class BikeSelectRunnable implements Runnable {
    final BikeSelectCallback outer;
    final Boolean result;

    BikeSelectRunnable(BikeSelectCallback outer, Boolean result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        outer.activity.viewModel.loadScooterById(outer.scooter.getScooterId(), new BikeSelectResultCallback(this));
    }
}
