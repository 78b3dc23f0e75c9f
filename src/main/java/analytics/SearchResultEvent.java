/*
 * Trip event logged as search_result that summarises a scooter search by the nearest and farthest
 * scooter found and the total count. Ids and the count are sent as given, while distances and
 * battery levels go through TripEvent's bucketing before they reach the bundle.
 */
package analytics;

import android.os.Bundle;

public class SearchResultEvent extends TripEvent {
    private long nearestScooter;
    private int nearestDistance;
    private int nearestBattery;

    private long farthestScooter;
    private int farthestDistance;
    private int farthestBattery;
    private int totalCount;

    public SearchResultEvent(long nearestScooter, int nearestDistance,
            int nearestBattery,
            long farthestScooter, int farthestDistance, int farthestBattery,
            int totalCount) {
        this.nearestScooter = nearestScooter;
        this.nearestDistance = nearestDistance;
        this.nearestBattery = nearestBattery;
        this.farthestScooter = farthestScooter;
        this.farthestDistance = farthestDistance;
        this.farthestBattery = farthestBattery;
        this.totalCount = totalCount;
    }

    @Override
    public String eventName() {
        return "search_result";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("nearestScooter", nearestScooter);
        // Example: a nearest scooter 20 m away with 15% battery reports nearest as 30 and
        // nearestScooterBattery as 20.
        bundle.putInt("nearest", roundDistance(nearestDistance));
        bundle.putInt("nearestScooterBattery", roundBatteryPercent(nearestBattery));
        // Farthest values go out under keys spelled farest, and bucketing caps the distance, so a
        // farthest scooter 500 m away reports 1000.
        bundle.putLong("farestScooter", farthestScooter);
        bundle.putInt("farest", roundDistance(farthestDistance));
        bundle.putInt("farestScooterBattery", roundBatteryPercent(farthestBattery));
        bundle.putInt("totalCount", totalCount);
        return bundle;
    }
}
