/*
 * Receives the promo lookup for one trip and builds the detail pager, passing the returned
 * discount schedule when it carries a price rule and an empty schedule otherwise.
 */
package com.garrovia.mainApp.module.navTripHistory;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.DiscountSchedule;

class RouteResultCallback implements ResultCallback<DiscountSchedule> {
    final TripDetailCallback callback;

    RouteResultCallback(TripDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(DiscountSchedule discountSchedule) {
        // A schedule without a price rule is handled the same way as a null result.
        if (discountSchedule != null && discountSchedule.getPriceRule() != null)
            callback.detailActivity.showDetailPages(callback.userTrip, discountSchedule);
        else
            callback.detailActivity.showDetailPagesWithoutDiscounts(callback.userTrip);
    }
}
