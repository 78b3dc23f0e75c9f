/*
 * Runs once the reservation route has been priced. It takes the duration and amount from the
 * pricing info and requests a trip quote between the ride status start and destination
 * coordinates. PaymentResultCallback receives the reply along with this pricing.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.model.PricingInfo;

class PriceCallback implements ResultCallback<PricingInfo> {
    final StateObserver listener;
    final UserRideStatus status;
    final Scooter scooter;

    PriceCallback(StateObserver listener, UserRideStatus userRideStatus, Scooter scooter) {
        this.listener = listener;
        this.status = userRideStatus;
        this.scooter = scooter;
    }

    @Override
    public void onResult(PricingInfo pricingInfo) {
        // Both values fall back to zero, so a null pricing still produces a quote request instead
        // of stopping the flow.
        long duration = pricingInfo != null ? pricingInfo.getEstimateDuration() : 0;
        double distanceKm = pricingInfo != null ? pricingInfo.getEstimateAmount().doubleValue() : 0.0;
        // Duration is sent as a string and the distance in metres: 2.5 km becomes 2500, and null
        // pricing sends "0" and 0.
        listener.activity.viewModel.requestTripQuote(status.getStartLat(), status.getStartLng(),
                status.getDestLat(), status.getDestLng(), "" + duration,
                (long)(distanceKm * 1000), new PaymentResultCallback(this, pricingInfo));
    }
}
