/*
 * Trip event logged as trip_payment, recording the payment outcome name, the gateway string as
 * given and the price.
 */
package analytics;

import android.os.Bundle;

public class TripPaymentEvent extends TripEvent {
    private Outcome status;
    private String gateway;
    private int price;

    public TripPaymentEvent(Outcome status, String gateway, int price) {
        this.status = status;
        this.gateway = gateway;
        this.price = price;
    }

    @Override
    public String eventName() {
        return "trip_payment";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("status", status.name());
        bundle.putString("gateway", gateway);
        // Price is sent as the raw int, without the bucketing applied to distances and battery.
        bundle.putInt("price", price);
        return bundle;
    }
}
