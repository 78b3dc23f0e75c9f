/*
 * Adds a promotion's period discounts to the shared DiscountSchedule, then releases one of the
 * fetch thread's two latch counts.
 */
package app.repository;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.ParkingRateSchedule;

import java.util.List;

class PeriodDiscountCallback implements ResultCallback<List<ParkingRateSchedule>> {
    final PromotionFetchThread fetchThread;

    PeriodDiscountCallback(PromotionFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void onResult(List<ParkingRateSchedule> list) {
        if (list != null) {
            this.fetchThread.schedule.addAvailable(list);
        }
        // Runs on a null list too, so a failed lookup still releases the waiting thread.
        this.fetchThread.latch.countDown();
    }
}
