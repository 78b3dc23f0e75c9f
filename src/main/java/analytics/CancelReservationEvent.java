/*
 * Trip event logged as cancel_reservation, adding the scooter id to the user session and trip
 * session parameters.
 */
package analytics;

import android.os.Bundle;

public class CancelReservationEvent extends TripEvent {
    private long scooterId;

    public CancelReservationEvent(long scooterId) {
        this.scooterId = scooterId;
    }

    @Override
    public String eventName() {
        return "cancel_reservation";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("scooterId", scooterId);
        return bundle;
    }
}
