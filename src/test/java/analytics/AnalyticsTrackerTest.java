/*
 * Checks how AnalyticsTracker stamps events with session ids, reading them back from
 * ShadowFirebaseAnalytics, which records each logged name and bundle in order. A search starts a
 * trip session that later trip events carry. A user session lasts while the app is in the
 * foreground, and a "user_session" event closes it when the process goes to the background. The
 * last trip session survives a new process. setUp resets StandIns and the recorded events, so each
 * test looks only at its own events.
 */
package analytics;

import static analytics.ShadowFirebaseAnalytics.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.garrovia.mainApp.StandIns;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * instrumentedPackages lets Robolectric put the shadow on the Firebase analytics class, so
 * logEvent lands in the recorded lists instead of the real SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.firebase.analytics", shadows = ShadowFirebaseAnalytics.class)
public class AnalyticsTrackerTest {

    @Before
    public void setUp() {
        StandIns.fresh();
        ShadowFirebaseAnalytics.reset();
    }

    @Test
    public void aSearchStartsATripSessionThatTheTripsEventsCarry() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.logTripEvent(new SearchScooterEvent(TripEvent.SearchOrigin.nearby, TripEvent.ScooterAvailability.hasScooter, new LatLng(25.04, 121.56)));
        // None of these arguments is the 30 or 20 asserted below, and the reserve event's
        // arguments do not include 120. So the events convert their inputs before logging, and
        // these assertions pin that conversion.
        tracker.logTripEvent(new SearchResultEvent(11, 25, 15, 12, 95, 45, 2));
        tracker.logTripEvent(new ReserveScooterEvent(11, 45, 95, AnalyticsEvent.Outcome.success));
        tracker.logTripEvent(new StartTripEvent(11, 501));
        tracker.logTripEvent(new EndTripEvent(AnalyticsEvent.Outcome.success));
        tracker.logTripEvent(new TripPaymentEvent(AnalyticsEvent.Outcome.success, "jkos", 35));
        // This event goes through logEvent, not logTripEvent, so it gets the user session but no
        // trip session.
        tracker.logEvent(new PromotionPinEvent(3, "20%"));

        // logged returns the first event of that name, so each lookup sees the event from this
        // test only.
        Bundle search = logged("search_scooter");
        String trip = search.getString("trip_session");
        String user = search.getString("garrovia_session");
        assertFalse(trip.isEmpty());
        assertFalse(user.isEmpty());
        assertEquals("nearby", search.getString("type"));
        Bundle result = logged("search_result");
        assertEquals(30, result.getInt("nearest"));
        assertEquals(20, result.getInt("nearestScooterBattery"));
        assertEquals(120, logged("reserve_scooter").getInt("distance"));
        assertEquals(501, logged("start_trip").getLong("tripId"));
        // Every trip event after the search must carry the trip session the search started and the
        // same user session.
        for (String name : new String[]{"search_result", "reserve_scooter", "start_trip", "end_trip", "trip_payment"}) {
            assertEquals(name, trip, logged(name).getString("trip_session"));
            assertEquals(name, user, logged(name).getString("garrovia_session"));
        }
        Bundle pin = logged("tap_promotion_pin");
        assertEquals(user, pin.getString("garrovia_session"));
        assertFalse(pin.containsKey("trip_session"));
    }

    @Test
    public void leavingTheAppEndsTheUserSessionAndComingBackStartsANewOne() throws InterruptedException {
        // setup drives the activity to resumed, so the process lifecycle reports the app in the
        // foreground and a user session is open.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        AnalyticsTracker.getInstance().logEvent(new PromotionZoomEvent());
        String first = logged("tap_promotion_zoom").getString("garrovia_session");

        Thread.sleep(1000); // the user stays a second (sessions time themselves by the wall clock)
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process pauses 700 ms after its last screen
        // The closing event names the session it ends. After the one-second sleep its duration
        // must be at least 1. userId is 0 here.
        Bundle ended = logged("user_session");
        assertEquals(first, ended.getString("garrovia_session"));
        assertEquals(0, ended.getLong("userId"));
        assertTrue(ended.getLong("duration") >= 1);

        // Returning to the foreground opens a fresh user session, so the next event's id differs
        // from the first.
        screen.start().resume();
        AnalyticsTracker.getInstance().logEvent(new RegistrationPayEvent(AnalyticsEvent.Outcome.userCancelled));
        Bundle pay = logged("registration_pay");
        assertEquals("userCancelled", pay.getString("payment_status"));
        assertNotEquals(first, pay.getString("garrovia_session"));
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process stops, as the next test expects
    }

    /**
     * The tracker writes the sessions onto the event itself, so the bundle is read from the event
     * after logging, not from the shadow.
     */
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
        // Two searches in a row give two different trip sessions, so only the latest one counts.
        assertNotEquals("each search starts a trip session", tripSession(first), tripSession(search));

        StandIns.fresh(); // a new process: new tracker and store over the same database
        StartTripEvent start = new StartTripEvent(101, 5);
        AnalyticsTracker.getInstance().logTripEvent(start);
        // The start event in the new process takes the last search's trip session, which must have
        // been kept across the restart, while its user session is new.
        assertEquals(tripSession(search), tripSession(start));
        assertNotEquals(search.toBundle().getString("garrovia_session"), start.toBundle().getString("garrovia_session"));
    }
}
