/*
 * Trip event logged as reserve_scooter that records the scooter id, coarse distance and battery
 * buckets, and the reservation outcome's enum name.
 */
package analytics;

import android.os.Bundle;

public class ReserveScooterEvent extends TripEvent {
    private long scooterId;
    private int battery;
    private int distance;
    private Outcome status;
    public ReserveScooterEvent(long scooterId, int batteryPercent, int distance,
            Outcome result) {
        this.scooterId = scooterId;
        this.battery = batteryPercent;
        this.distance = distance;
        this.status = result;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("scooterId", scooterId);
        // Distance and battery go through TripEvent's bucketing: for example, 45 m becomes 60 and
        // 73% becomes 80.
        bundle.putInt("distance", roundDistance(distance));
        bundle.putInt("battery", roundBatteryPercent(battery));
        bundle.putString("status", status.name());
        return bundle;
    }

    @Override
    public String eventName() {
        return "reserve_scooter";
    }
}
