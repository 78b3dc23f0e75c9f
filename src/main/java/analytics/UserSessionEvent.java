/*
 * Event logged as user_session by AnalyticsTracker.endUserSession, carrying the user id (0 when no
 * user is loaded) and the session duration in whole seconds.
 */
package analytics;

import android.os.Bundle;

public class UserSessionEvent extends AnalyticsEvent {
    long userId;
    long duration;

    public UserSessionEvent(long userId, long duration) {
        this.userId = userId;
        this.duration = duration;
    }

    @Override
    public String eventName() {
        return "user_session";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putLong("userId", userId);
        bundle.putLong("duration", duration);
        return bundle;
    }
}
