/*
 * Turns a trip's promotion list into a DiscountSchedule by totalling charges per promotion type.
 * It then starts a PromotionFetchThread that fetches the price rule and period discounts before
 * the schedule reaches the caller. A null or empty list skips all of this and yields an empty
 * schedule.
 */
package app.repository;

import android.util.Log;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.TripPromotion;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class TripPromotionCallback implements ResultCallback<ArrayList<TripPromotion>> {
    final TripRepository repository;
    final ResultCallback<DiscountSchedule> callback;

    TripPromotionCallback(TripRepository tripRepository, ResultCallback<DiscountSchedule> callback) {
        this.repository = tripRepository;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<TripPromotion> promotions) {
        int serviceCharge = 0;
        // Defaults to 1 when no PRICERULE promotion exists. With several PRICERULE promotions, the
        // last one's id wins.
        long promotionId = 1L;
        int parkingCharge = 0;
        int periodCharge = 0;
        if (promotions == null || promotions.isEmpty()) {
            // This schedule is delivered directly on the calling thread, not through the
            // main-thread executor.
            this.callback.onResult(DiscountSchedule.createEmpty());
            return;
        }

        for (TripPromotion tripPromotion : promotions) {
            Log.i(TripRepository.TAG, "trip Promotion" + tripPromotion.toString());
            // The three checks are independent. A non-credit PARKING promotion with discount 50
            // and charge amount 30 adds 50 to serviceCharge and 30 to parkingCharge.
            if (!tripPromotion.isServiceCredit() && !tripPromotion.getUpperType().equals("PRICERULE")) {
                serviceCharge += tripPromotion.getDiscount();
            }

            if (tripPromotion.getUpperType().equals("PARKING")) {
                parkingCharge += tripPromotion.getChargeAmount();
            }

            if (tripPromotion.getUpperType().equals("PRICERULE")) {
                promotionId = tripPromotion.getPromotionId();
                periodCharge += tripPromotion.getDiscount();
            }

        }
        final DiscountSchedule schedule = new DiscountSchedule(serviceCharge, parkingCharge, periodCharge);

        // Two lookups (price detail and period discounts) must finish before delivering
        CountDownLatch countDownLatch = new CountDownLatch(2);
        new PromotionFetchThread(this, promotionId, schedule, countDownLatch).start();
    }
}
