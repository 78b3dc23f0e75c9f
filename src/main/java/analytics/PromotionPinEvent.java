/*
 * Non-trip event logged as tap_promotion_pin with the promotion id and discount text; because it
 * extends AnalyticsEvent directly, it carries the user session id but no trip session id.
 */
package analytics;

import android.os.Bundle;

public class PromotionPinEvent extends AnalyticsEvent {
    long promotionId;
    String discount;

    public PromotionPinEvent(long promotionId, String discount) {
        this.promotionId = promotionId;
        this.discount = discount;
    }

    @Override
    public String eventName() {
        return "tap_promotion_pin";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("promotion", promotionId);
        bundle.putString("discount", discount);
        return bundle;
    }
}
