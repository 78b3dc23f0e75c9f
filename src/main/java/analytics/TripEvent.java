/*
 * Base for trip events: it adds the trip session id to the bundle and offers bucketing helpers
 * that coarsen battery levels and distances before they are reported.
 * AnalyticsTracker.logTripEvent sets the trip session id, while a trip event sent through logEvent
 * keeps it empty.
 */
package analytics;

import android.os.Bundle;

public abstract class TripEvent extends AnalyticsEvent {
    public enum SearchOrigin {
        nearby, destination, pin, mapMoving;
    }

    public enum ScooterAvailability{
        hasScooter, noScooter, destination_outOfZone;
    }

    private String tripSessionId = "";

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("trip_session", tripSessionId);
        return bundle;
    }

    /**
     * Maps a percentage to the smallest listed bound above it, from 20 to 100: 5 gives 20, exactly
     * 20 gives 30, 95 gives 100, and negatives give 20.
     */
    public int roundBatteryPercent(int batteryPercent) {
        if (batteryPercent < 20) return 20;
        if (batteryPercent < 30) return 30;
        if (batteryPercent < 40) return 40;
        if (batteryPercent < 50) return 50;
        if (batteryPercent < 60) return 60;
        if (batteryPercent < 70) return 70;
        if (batteryPercent < 80) return 80;
        if (batteryPercent < 90) return 90;
        return 100;
    }

    /**
     * Buckets are 30 m wide up to 300, then 350 and 400; anything at or above 400 reports 1000, so
     * 130 gives 150 and 400 gives 1000.
     */
    public int roundDistance(int meters) {
        if (meters < 30) return 30;
        if (meters < 60) return 60;
        if (meters < 90) return 90;
        if (meters < 120) return 120;
        if (meters < 150) return 150;
        if (meters < 180) return 180;
        if (meters < 210) return 210;
        if (meters < 240) return 240;
        if (meters < 270) return 270;
        if (meters < 300) return 300;
        if (meters < 350) return 350;
        if (meters < 400) return 400;

        return 1000;
    }

    public void setTripSessionId(String sessionId) {
        this.tripSessionId = sessionId;
    }
}
