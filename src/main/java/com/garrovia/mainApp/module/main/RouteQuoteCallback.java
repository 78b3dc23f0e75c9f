/*
 * First step of a route quote. It draws the received route as a dotted polyline and builds a
 * PricingInfo whose base is the route's timer and whose rate is that timer's value. When the
 * destination latitude is positive, a car route is requested and RouteFeeCallback completes the
 * quote. Otherwise the pricing goes straight to the caller's callback. A null route reports null.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.PricingInfo;
import com.garrovia.mainApp.model.TripTimer;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import directions.Route;
import directions.TravelMode;

import java.util.Arrays;
import java.util.List;

class RouteQuoteCallback implements ResultCallback<Route> {
    final MainActivity activity;
    final ResultCallback callback;
    final LatLng destination;
    final LatLng origin;

    RouteQuoteCallback(MainActivity activity, ResultCallback callback, LatLng destination, LatLng origin) {
        this.activity = activity;
        this.callback = callback;
        this.destination = destination;
        this.origin = origin;
    }

    @Override
    public void onResult(Route route) {
        if (route == null) {
            callback.onResult(null);
        } else {
            // Two Dot items make the dotted pattern for this leg.
            List<PatternItem> patternItems = Arrays.asList(new Dot(), new Dot());
            PricingInfo pricing = new PricingInfo();
            // The fourth argument is true exactly when no car leg follows, matching the latitude
            // test below.
            TripTimer tripTimer = activity.drawRoutePolyline(route, activity.googleMap, patternItems, destination.latitude <= 0, false);
            pricing.setBase(tripTimer);
            if (tripTimer != null) {
                pricing.setRate(tripTimer.getValue());
            }
            if (destination.latitude > 0) {
                // car route
                activity.viewModel.requestRoute(origin, destination, TravelMode.car, new RouteFeeCallback(this, pricing));
            } else {
                callback.onResult(pricing);
            }
        }
    }
}
