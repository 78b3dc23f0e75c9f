/*
 * Checks how AppEventBundles.buildParameters builds the request bundle for app events. setUp feeds
 * the SDK parsed settings for two app ids: "1234" disallows implicit logging and "5678" allows it.
 * Custom events are sent as a JSON array under "custom_events", and an implicit event is dropped
 * unless its app's settings allow it. An install bundle carries no events.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEvent;
import com.facebook.internal.FetchedAppSettingsManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppEventBundlesTest {
    private AppEvent started;
    private AppEvent implicit;

    @Before
    public void startSdkWithSettings() throws Exception {
        // The SDK's background work would reach the network: it is dropped.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // Settings as the server would answer them, so no query is sent.
        Method parse = FetchedAppSettingsManager.class.getDeclaredMethod("parseAppSettingsFromJSON", String.class, JSONObject.class);
        // The parser is not public, so reflection has to open it before calling it.
        parse.setAccessible(true);
        // Parsing stores these settings for each app id, and buildParameters later looks them up
        // by the id it is given.
        parse.invoke(null, "1234", new JSONObject().put("supports_implicit_sdk_logging", false));
        parse.invoke(null, "5678", new JSONObject().put("supports_implicit_sdk_logging", true));
        // The two events differ in name and in the fifth argument, which is set only on the one
        // this test calls implicit.
        started = new AppEvent("RideActivity", "ride_started", null, new Bundle(), false, false, null);
        implicit = new AppEvent("RideActivity", "fb_mobile_activate_app", null, new Bundle(), true, false, null);
    }

    @Test
    public void customEventsAreSentAsJsonAndImplicitOnesOnlyWhenTheSettingsAllowThem() throws Exception {
        Bundle bundle = AppEventBundles.buildParameters(AppEventConstants.EventType.CUSTOM_APP_EVENTS, "1234",
                Arrays.asList(started, implicit));
        assertEquals("CUSTOM_APP_EVENTS", bundle.getString("event"));
        assertEquals("1234", bundle.getString("app_id"));
        // Under "1234" the implicit event is filtered out, leaving only the custom one.
        assertEquals(Collections.singletonList("ride_started"), names(bundle));

        Bundle allowed = AppEventBundles.buildParameters(AppEventConstants.EventType.CUSTOM_APP_EVENTS, "5678",
                Arrays.asList(started, implicit));
        // Under "5678" both are sent, in the order given.
        assertEquals(Arrays.asList("ride_started", "fb_mobile_activate_app"), names(allowed));
    }

    @Test
    public void nothingLeftToSendGivesNoBundleAndAnInstallCarriesNoEvents() {
        // Once filtering removes the only event, there is nothing to send, and the result is null
        // instead of an empty bundle.
        assertNull(AppEventBundles.buildParameters(AppEventConstants.EventType.CUSTOM_APP_EVENTS, "1234",
                Collections.singletonList(implicit)));

        Bundle install = AppEventBundles.buildParameters(AppEventConstants.EventType.MOBILE_APP_INSTALL, "1234",
                Collections.singletonList(started));
        // The install bundle names its event type and leaves out "custom_events", even though a
        // custom event was passed in.
        assertEquals("MOBILE_APP_INSTALL", install.getString("event"));
        assertFalse(install.containsKey("custom_events"));
    }

    /**
     * Parses the "custom_events" JSON and collects each entry's "_eventName" in order.
     */
    private static java.util.List<String> names(Bundle bundle) throws Exception {
        JSONArray events = new JSONArray(bundle.getString("custom_events"));
        String[] names = new String[events.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = events.getJSONObject(i).getString("_eventName");
        }
        return Arrays.asList(names);
    }
}
