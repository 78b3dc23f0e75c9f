/*
 * Singleton that sends analytics events to Firebase Analytics, stamping each with a user session
 * id and, for trip events, a trip session id. The user session starts lazily on the first logged
 * event and ends in endUserSession, which logs its duration. The trip session id is kept in memory
 * and also saved through UserRepository, so it can be restored when the in-memory value is empty,
 * until the next scooter search replaces it.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.data.bean.QueryParams;
import com.garrovia.mainApp.data.bean.User;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.repository.UserRepository;

import java.util.UUID;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;

    private String tag = AnalyticsTracker.class.getSimpleName();
    private Session session = new Session();
    private String tripSessionId = "";

    private FirebaseAnalytics firebaseAnalytics;

    AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Returns 0 when no user is loaded, so events logged before login carry user id 0.
     */
    private long currentUserId() {
        User user = UserRepository.getInstance().getUserLiveData().getValue();
        return user != null ? user.getUserId() : 0;
    }

    /**
     * Builds the instance lazily under a class lock from the app's static application context,
     * which must already be set before the first call.
     */
    public static AnalyticsTracker getInstance() {
        synchronized (AnalyticsTracker.class) {
            if (AnalyticsTracker.instance == null) {
                AnalyticsTracker.instance = new AnalyticsTracker(GarroviaApp.appContext);
            }
        }
        return AnalyticsTracker.instance;
    }

    // A scooter search starts a new trip session; other events reuse the current or stored one.
    private void resolveTripSessionId(TripEvent event) {
        if (event instanceof SearchScooterEvent) {
            startTripSession();
        } else if (tripSessionId.isEmpty()) {
            QueryParams queryParams = UserRepository.getInstance().getAnalyticsSession();
            if (queryParams == null || queryParams.getTripSessionId().isEmpty()) {
                startTripSession();
            } else {
                tripSessionId = queryParams.getTripSessionId();
            }
        }
    }

    /**
     * Saves the fresh random id with the current user id, so resolveTripSessionId can restore it
     * when the in-memory id is empty.
     */
    private void startTripSession() {
        tripSessionId = UUID.randomUUID().toString();
        long userId = currentUserId();
        QueryParams queryParams = new QueryParams();
        queryParams.setUserId(userId);
        queryParams.setTripSessionId(tripSessionId);
        UserRepository.getInstance().saveAnalyticsSession(queryParams);
    }

    @Deprecated
    public void logContentSelection(String contentName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "id : " + UserRepository.getInstance().getUserId());
        bundle.putString("item_name", contentName);
        bundle.putString("content_type", contentName);
        firebaseAnalytics.logEvent("select_content", bundle);
    }

    /**
     * The duration is read before logEvent runs, so it measures from the last session start;
     * stopping afterwards makes the next logged event open a new session id.
     */
    public void endUserSession() {
        long userId = currentUserId();

        AnalyticsEvent userSessionEvent = new UserSessionEvent(userId,
                session.getElapsedSeconds());
        logEvent(userSessionEvent);
        session.stop();
    }

    public void ensureSession() {
        if (!session.isActive()) {
            session.start();
        }
    }

    /**
     * Order matters: the session is ensured before its id is copied into the event, and the id is
     * set before toBundle builds the parameters.
     */
    public void logEvent(AnalyticsEvent event) {
        ensureSession();
        event.setSessionId(session.getId());

        String eventName = event.eventName();
        Bundle params = event.toBundle();
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void logTripEvent(TripEvent event) {
        ensureSession();
        // The trip session is resolved before it is copied into the event, so a search event
        // already carries the id it just created.
        resolveTripSessionId(event);
        event.setSessionId(session.getId());
        event.setTripSessionId(tripSessionId);

        String eventName = event.eventName();
        Bundle params = event.toBundle();
        firebaseAnalytics.logEvent(eventName, params);
    }
}
