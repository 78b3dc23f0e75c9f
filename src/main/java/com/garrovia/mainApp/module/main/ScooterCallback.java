package com.garrovia.mainApp.module.main;

import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;

/**
 * First step of the chain. It resolves the ride's scooter, connects Bluetooth to its unit serial,
 * then loads its status through RouteCallback.
 */
class ScooterCallback implements ResultCallback<Scooter> {

    final MainActivity mainActivity;
    final UserRideStatus route;

    ScooterCallback(MainActivity mainActivity, UserRideStatus route) {
        this.mainActivity = mainActivity;
        this.route = route;
    }

    @Override
    public void onResult(Scooter scooter) {
        // A null scooter ends the chain here. The user gets an alert, and the trip state is drawn
        // with no scooter and no status.
        if (scooter != null) {
            mainActivity.viewModel.connectBle(scooter.getUnitSerial());
            mainActivity.viewModel.fetchScooterStatus(scooter.getScooterId(),
                    new RouteCallback(this, scooter));
        } else {
            UiUtils.showAlert(mainActivity,
                    mainActivity.getString(R.string.network_connection_error));
            mainActivity.updateTripState(true, route, null, null);
        }
    }

}
