/*
 * Event logged as tap_promotion_zoom whose only parameter is the user session id.
 */
package analytics;

import android.os.Bundle;

public class PromotionZoomEvent extends AnalyticsEvent {
    @Override
    public String eventName() {
        return "tap_promotion_zoom";
    }

    @Override
    public Bundle toBundle() {
        return super.toBundle();
    }
}
