package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.garrovia.mainApp.StandIns;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private static String tripSession(TripEvent event) {
        return event.toBundle().getString("trip_session");
    }

    @Test
    public void tripEventsKeepTheLastSearchsTripSessionAcrossARestart() {
        StandIns.fresh();
        SearchScooterEvent first = new SearchScooterEvent(TripEvent.SearchOrigin.nearby, TripEvent.ScooterAvailability.hasScooter, new LatLng(25.03, 121.56));
        AnalyticsTracker.getInstance().logTripEvent(first);
        SearchScooterEvent search = new SearchScooterEvent(TripEvent.SearchOrigin.pin, TripEvent.ScooterAvailability.hasScooter, new LatLng(25.03, 121.56));
        AnalyticsTracker.getInstance().logTripEvent(search);
        assertFalse(tripSession(search).isEmpty());
        assertNotEquals("each search starts a trip session", tripSession(first), tripSession(search));

        StandIns.fresh(); // a new process: new tracker and store over the same database
        StartTripEvent start = new StartTripEvent(101, 5);
        AnalyticsTracker.getInstance().logTripEvent(start);
        assertEquals(tripSession(search), tripSession(start));
        assertNotEquals(search.toBundle().getString("garrovia_session"), start.toBundle().getString("garrovia_session"));
    }
}
