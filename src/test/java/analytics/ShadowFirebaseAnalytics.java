package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app hands to Firebase Analytics. The real one runs here, but its measurement
 * service binds once per JVM through the first test's main looper, so in later tests its events
 * can stall; these tests read the events where the app hands them over.
 */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    static final List<String> names = new ArrayList<>();
    static final List<Bundle> params = new ArrayList<>();

    @Implementation
    protected static FirebaseAnalytics getInstance(Context context) {
        return Shadow.newInstanceOf(FirebaseAnalytics.class);
    }

    @Implementation
    protected void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle);
    }

    /** The first event of that name (fails when there is none). */
    static Bundle logged(String name) {
        int at = names.indexOf(name);
        if (at < 0) throw new AssertionError(name + " not logged; logged " + names);
        return params.get(at);
    }

    static void reset() {
        names.clear();
        params.clear();
    }
}
