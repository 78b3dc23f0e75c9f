/*
 * Follows a location fix from the LocationManager through LocationUpdatesIntentService into
 * TripRepository. The test puts TripRepository into a riding state and starts tracking. move()
 * then simulates a fix, takes the service Intent the system would start, and runs the service with
 * it. While riding, fixes are appended to the route; after updateRidingState(null) a fix only
 * updates the location LiveData. A new process then reads the two-point route back from storage.
 */
package com.garrovia.mainApp.garroviaLocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.data.bean.UserRideStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.repository.TripRepository;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        // The elapsed-realtime clock is derived from the same millisecond value, so 1_000 ms
        // becomes 1_000_000_000 ns and both clocks of the fix agree.
        location.setElapsedRealtimeNanos(time * 1_000_000);
        return location;
    }

    /** The device reports a fix; the system starts the service with what the tracker's PendingIntent carries. */
    private void move(Location to) {
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(to);
        // This takes the Intent out of the started-services queue, so each move consumes exactly
        // one start.
        Intent sent = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes that Intent to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(LocationUpdatesIntentService.class, sent).create().startCommand(0, 1);
    }

    @Test
    public void fixesDuringARideReachTheServiceAndTheRouteKeepsThem() {
        StandIns.fresh();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TripRepository trips = TripRepository.getInstance();
        UserRideStatus riding = new UserRideStatus("1");
        riding.setUserState(UserRideStatus.UserState.user_riding);
        // The start fix given with the riding status is the route's first point, which is why one
        // more fix brings the size to 2.
        trips.onRideStatusChanged(riding, fix(25.0339, 121.5645, 1_000));
        trips.startLocationTracking();

        move(fix(25.0345, 121.5650, 2_000));
        // The route is polled rather than asserted at once, because the fix reaches the repository
        // only after the looper runs.
        StandIns.idleUntil(() -> trips.getLocations().size() == 2);
        assertEquals(25.0345, trips.getLocations().get(1).getLatitude(), 1e-9);

        // After the ride a fix still moves the map, but the route stays as it was.
        trips.updateRidingState(null);
        // This fix arrives with riding cleared, so it must update the live location without
        // growing the route.
        move(fix(25.0400, 121.5700, 3_000));
        // The wait is on the LiveData's time of 3_000, which tells this fix apart from the earlier
        // one at 2_000.
        StandIns.idleUntil(() -> trips.getLocationLiveData().getValue() != null && trips.getLocationLiveData().getValue().getTime() == 3_000);
        assertEquals(2, trips.getLocations().size());

        // getInstance is called again after newProcess, so the route below comes from the stored
        // copy rather than from memory.
        StandIns.newProcess(); // a new process finds the route in the store
        List<Location> route = TripRepository.getInstance().getLocations();
        assertEquals(2, route.size());
        assertEquals(121.5650, route.get(1).getLongitude(), 1e-9);
        // Tracking is stopped on the new instance and the main looper run, so the stop completes
        // before the test ends.
        TripRepository.getInstance().stopLocationTracking();
        ShadowLooper.idleMainLooper();
    }
}
