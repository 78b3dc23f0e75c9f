/*
 * Second leg of a route quote started by RouteQuoteCallback. It draws the car route on the map,
 * stores its timer as the pricing estimate and adds the timer's value to the first leg's rate. It
 * then places the destination marker and passes the pricing to the caller's callback. A null route
 * reports null instead.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.PricingInfo;
import com.garrovia.mainApp.model.TripTimer;

import directions.Route;

class RouteFeeCallback implements ResultCallback<Route> {
    final RouteQuoteCallback quote;
    final PricingInfo pricing;

    RouteFeeCallback(RouteQuoteCallback quote, PricingInfo pricing) {
        this.quote = quote;
        this.pricing = pricing;
    }

    @Override
    public void onResult(Route route) {
        PricingInfo p = null;
        if (route == null) {
            quote.callback.onResult(null);
        } else {
            TripTimer tripTimer = quote.activity.drawRoutePolyline(route, quote.activity.googleMap, null, true, true);
            pricing.setEstimate(tripTimer);
            if (tripTimer != null) {
                // Example: a first-leg rate of 3.0 plus a car-leg value of 7.0 gives a rate of
                // 10.0; a null timer leaves the rate unchanged.
                pricing.setRate(pricing.getRate() + tripTimer.getValue());
            }
            quote.activity.addDestinationMarker(quote.destination, quote.activity.googleMap);
            p = pricing;
            quote.callback.onResult(p);
        }
    }
}
