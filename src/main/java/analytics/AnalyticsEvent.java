/*
 * Base for analytics events: subclasses supply the event name and add their fields to the bundle
 * built here, which starts with the user session id, an empty string until setSessionId is called.
 */
package analytics;

import android.os.Bundle;

public abstract class AnalyticsEvent {
    public enum Outcome {
        success, failure, userCancelled;
    }

    private String sessionId = "";

    public abstract String eventName();

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("garrovia_session", sessionId);
        return bundle;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
