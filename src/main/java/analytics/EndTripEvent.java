/*
 * Trip event logged as end_trip, reporting the outcome as its enum constant name, for example
 * success, under the status key.
 */
package analytics;

import android.os.Bundle;

public class EndTripEvent extends TripEvent {
    private Outcome outcome;

    public EndTripEvent (Outcome outcome) {
        this.outcome = outcome;
    }

    @Override
    public String eventName() {
        return "end_trip";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("status", outcome.name());
        return bundle;
    }
}
