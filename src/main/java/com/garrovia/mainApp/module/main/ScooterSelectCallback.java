/*
 * Receives the boolean result of a scooter selection and moves onto the UI thread, where
 * ScooterSelectRunnable reloads the scooter and BikeLocationCallback records its position.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;

class ScooterSelectCallback implements ResultCallback<Boolean> {
    final MainActivity activity;
    final Scooter scooter;

    ScooterSelectCallback(MainActivity activity, Scooter scooter) {
        this.activity = activity;
        this.scooter = scooter;
    }

    @Override
    public void onResult(Boolean result) {
        activity.runOnUiThread(new ScooterSelectRunnable(this, result));
    }
}
