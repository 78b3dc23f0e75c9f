/*
 * Second link of the restore chain. Given the scooter's status, it decides whether to leave
 * parking on, then asks the main activity to restore the ride, passing a ConfirmCallback that
 * carries the status forward.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.model.ScooterStatus;

class RouteCallback implements ResultCallback<ScooterStatus> {

    final ScooterCallback scooterCallback;
    final Scooter scooter;

    RouteCallback(ScooterCallback scooterCallback, Scooter scooter) {
        this.scooterCallback = scooterCallback;
        this.scooter = scooter;
    }

    @Override
    public void onResult(ScooterStatus status) {
        // With a status, parking stays on when isAcc is false. When the status fetch returned
        // null, the ride's own isEngineOff value decides instead.
        boolean leaveParkingOn = status != null ?
                !status.isAcc() : scooterCallback.route.isEngineOff();
        scooterCallback.mainActivity
                .restoreRide(scooter, scooterCallback.route, leaveParkingOn,
                        new ConfirmCallback(this, status));
    }

}
