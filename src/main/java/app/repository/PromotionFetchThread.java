/*
 * Background thread that starts the price-detail and period-discount lookups for one promotion and
 * blocks until both callbacks have counted down the shared latch. It then posts the filled
 * DiscountSchedule to the main-thread executor for delivery.
 */
package app.repository;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.model.DiscountSchedule;

import java.util.concurrent.CountDownLatch;

class PromotionFetchThread extends Thread {
    final CountDownLatch latch;
    final long promotionId;
    final TripPromotionCallback promotionCallback;
    final DiscountSchedule schedule;

    PromotionFetchThread(TripPromotionCallback tripPromotionCallback, long promotionId, DiscountSchedule schedule, CountDownLatch latch) {
        super();
        promotionCallback = tripPromotionCallback;
        this.promotionId = promotionId;
        this.schedule = schedule;
        this.latch = latch;
    }

    @Override
    public void run() {
        GarroviaApi api = GarroviaApi.instance;
        api.getPriceRule(this.promotionId, new PriceDetailCallback(this));
        api.getPricePeriods(this.promotionId, new PeriodDiscountCallback(this));

        try {
            // Blocks until both callbacks count down. An interrupt is only logged, and delivery
            // then goes ahead with whatever the schedule holds.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GarroviaApp.getExecutors().mainThread().execute(new PromotionResultRunnable(this));

    }
}
