package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garrovia.mainApp.StandIns;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Events are read where Firebase Analytics hands them on (its measurement event listener); they
 * stay on the device, as no upload job runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private final List<String> names = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();
    private final long startedAt = System.currentTimeMillis();
    private final AppMeasurementSdk.OnEventListener listener = (origin, name, bundle, time) -> {
        // Events of an earlier test may still come in.
        if ("app".equals(origin) && time >= startedAt) {
            synchronized (names) {
                names.add(name);
                params.add(bundle);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Normal permissions, granted at install on a phone.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Measurement re-reads a denial only a second after its last look, which may have been in
        // an earlier test of this JVM (the clock starts anew each test).
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        StandIns.fresh();
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener(listener);
    }

    @After
    public void tearDown() {
        AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication()).unregisterOnMeasurementEventListener(listener);
    }

    private Bundle await(String name) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            synchronized (names) {
                int at = names.indexOf(name);
                if (at >= 0) return params.get(at);
            }
            Thread.sleep(10);
        }
        throw new AssertionError(name + " not logged; logged " + names);
    }

    @Test
    public void aSearchStartsATripSessionThatTheTripsEventsCarry() throws Exception {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.logTripEvent(new SearchScooterEvent(TripEvent.SearchOrigin.nearby, TripEvent.ScooterAvailability.hasScooter, new LatLng(25.04, 121.56)));
        tracker.logTripEvent(new SearchResultEvent(11, 25, 15, 12, 95, 45, 2));
        tracker.logTripEvent(new ReserveScooterEvent(11, 45, 95, AnalyticsEvent.Outcome.success));
        tracker.logTripEvent(new StartTripEvent(11, 501));
        tracker.logTripEvent(new EndTripEvent(AnalyticsEvent.Outcome.success));
        tracker.logTripEvent(new TripPaymentEvent(AnalyticsEvent.Outcome.success, "jkos", 35));
        tracker.logEvent(new PromotionPinEvent(3, "20%"));

        Bundle search = await("search_scooter");
        String trip = search.getString("trip_session");
        String user = search.getString("garrovia_session");
        assertFalse(trip.isEmpty());
        assertFalse(user.isEmpty());
        assertEquals("nearby", search.getString("type"));
        Bundle result = await("search_result");
        assertEquals(30, result.getLong("nearest"));
        assertEquals(20, result.getLong("nearestScooterBattery"));
        assertEquals(120, await("reserve_scooter").getLong("distance"));
        assertEquals(501, await("start_trip").getLong("tripId"));
        for (String name : new String[]{"search_result", "reserve_scooter", "start_trip", "end_trip", "trip_payment"}) {
            assertEquals(name, trip, await(name).getString("trip_session"));
            assertEquals(name, user, await(name).getString("garrovia_session"));
        }
        Bundle pin = await("tap_promotion_pin");
        assertEquals(user, pin.getString("garrovia_session"));
        assertFalse(pin.containsKey("trip_session"));
    }

    @Test
    public void leavingTheAppEndsTheUserSessionAndComingBackStartsANewOne() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        AnalyticsTracker.getInstance().logEvent(new PromotionZoomEvent());
        String first = await("tap_promotion_zoom").getString("garrovia_session");

        Thread.sleep(1000); // the user stays a second (sessions time themselves by the wall clock)
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process pauses 700 ms after its last screen
        Bundle ended = await("user_session");
        assertEquals(first, ended.getString("garrovia_session"));
        assertEquals(0, ended.getLong("userId"));
        assertTrue(ended.getLong("duration") >= 1);

        screen.start().resume();
        AnalyticsTracker.getInstance().logEvent(new RegistrationPayEvent(AnalyticsEvent.Outcome.userCancelled));
        Bundle pay = await("registration_pay");
        assertEquals("userCancelled", pay.getString("payment_status"));
        assertNotEquals(first, pay.getString("garrovia_session"));
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process stops, as the next test expects
    }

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
