/*
 * Runs after the reservation route has been priced: it ignores the pricing, clears the quoting
 * flag and zooms the map to the drawn polylines with padding 200, 200, 200 and 500.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.PricingInfo;

class CameraCallback implements ResultCallback<PricingInfo> {
    final StateObserver listener;

    CameraCallback(StateObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(PricingInfo pricingInfo) {
        listener.activity.quoting = false;
        listener.activity.zoomToPolylines(listener.activity.polylines, listener.activity.googleMap, 200, 200, 200, 500);
    }
}
