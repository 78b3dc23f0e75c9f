/*
 * Reloads the selected scooter by id on the UI thread, passing itself to BikeLocationCallback so
 * the later steps can reach the original scooter and selection result.
 */
package com.garrovia.mainApp.module.main;

class ScooterSelectRunnable implements Runnable {
    final ScooterSelectCallback outer;
    final Boolean result;

    ScooterSelectRunnable(ScooterSelectCallback outer, Boolean result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        outer.activity.viewModel.loadScooterById(outer.scooter.getScooterId(), new BikeLocationCallback(this));
    }
}
