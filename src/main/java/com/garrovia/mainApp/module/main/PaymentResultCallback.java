/*
 * Final step of a reservation quote, receiving the trip price estimate requested by PriceCallback
 * along with the pricing from the route step. A null estimate counts as failure: spinner hidden,
 * quoting cleared, a general error shown, overlays and reservation markers removed and the
 * selection cancelled. A non-null estimate sets the distance on the view model and opens the
 * booking panel with the status, scooter, distance, pricing and estimate.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.PriceEstimation;
import com.garrovia.mainApp.model.PricingInfo;

class PaymentResultCallback implements ResultCallback<PriceEstimation> {
    final PriceCallback price;
    final PricingInfo pricing;

    PaymentResultCallback(PriceCallback price, PricingInfo pricingInfo) {
        this.price = price;
        this.pricing = pricingInfo;
    }

    @Override
    public void onResult(PriceEstimation result) {
        if (result == null) {
            price.listener.activity.progressLayout.setVisibility(View.GONE);
            price.listener.activity.quoting = false;
            UiUtils.showAlert(price.listener.activity, price.listener.activity.getString(R.string.general_error));
            // Failure returns the screen toward its idle layout, hiding the menu button and
            // calling setFabAndPadding with true, the same calls StateObserver makes for the idle
            // state.
            price.listener.activity.setMenuButtonVisible(false);
            price.listener.activity.setFabAndPadding(true);
            price.listener.activity.clearMapOverlays();
            price.listener.activity.reservationMarkers.clear();
            price.listener.activity.viewModel.cancelSelection();
        } else {
            price.listener.activity.quoting = false;
            // The ride state and the panel both get the route distance, or 0.0 when pricing was
            // missing.
            double distanceKm = pricing == null ? 0.0 : pricing.getRate();
            price.listener.activity.viewModel.setDistance(distanceKm);
            price.listener.activity.showBookingPanel(true, price.status, price.scooter, distanceKm, pricing, result);
        }
    }
}
