/*
 * Last link of the ride-restore callback chain. When pricing arrives, it reaches back through
 * RouteCallback and ScooterCallback to the main activity, clears its reservation and estimate
 * in-progress flags, and redraws the trip state with the route, scooter and status collected by
 * the earlier links.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.PricingInfo;
import com.garrovia.mainApp.model.ScooterStatus;

class ConfirmCallback implements ResultCallback<PricingInfo> {

    final RouteCallback routeCallback;
    final ScooterStatus status;

    ConfirmCallback(RouteCallback routeCallback, ScooterStatus status) {
        this.routeCallback = routeCallback;
        this.status = status;
    }

    @Override
    public void onResult(PricingInfo data) {
        routeCallback.scooterCallback.mainActivity.pendingReserve = false;
        routeCallback.scooterCallback.mainActivity.estimateInFlight = false;
        routeCallback.scooterCallback.mainActivity.updateTripState(true,
                routeCallback.scooterCallback.route, routeCallback.scooter, status);
    }

}
