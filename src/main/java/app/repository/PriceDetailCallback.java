/*
 * Stores a promotion's price detail on the shared DiscountSchedule and releases one of the fetch
 * thread's two latch counts.
 */
package app.repository;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.TripPromoDetail;

class PriceDetailCallback implements ResultCallback<TripPromoDetail> {
    final PromotionFetchThread fetchThread;

    PriceDetailCallback(PromotionFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void onResult(TripPromoDetail detail) {
        // The detail is passed on even when it is null.
        this.fetchThread.schedule.setPriceRule(detail);
        this.fetchThread.latch.countDown();
    }
}
