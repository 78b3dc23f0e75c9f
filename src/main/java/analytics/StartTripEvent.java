/*
 * Trip event logged as start_trip with the scooter id and trip id as long values, plus the shared
 * user and trip session ids from TripEvent.
 */
package analytics;

import android.os.Bundle;

public class StartTripEvent extends TripEvent {
    private long scooterId;
    private long tripId;

    public StartTripEvent(long scooterId, long tripId) {
        this.scooterId = scooterId;
        this.tripId = tripId;
    }

    @Override
    public String eventName() {
        return "start_trip";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("scooterId", scooterId);
        bundle.putLong("tripId", tripId);
        return bundle;
    }
}
