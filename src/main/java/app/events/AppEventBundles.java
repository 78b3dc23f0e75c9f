/*
 * Builds the Bundle of request parameters for a batch of app events. buildParameters puts in the
 * event type and app id, and for the custom-events type it adds a JSON array from
 * buildCustomEvents. buildCustomEvents runs the events through EventDeactivationManager and drops
 * any whose checksum fails. It also drops implicit events when isImplicitLoggingEnabled finds the
 * fetched app settings don't allow them. Each method first returns a null or false fallback if
 * CrashReporter has this class flagged, and any Throwable is reported there and turned into that
 * same fallback.
 */
package app.events;

import android.os.Bundle;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.eventdeactivation.EventDeactivationManager;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;

import crashreport.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AppEventBundles {
    private static final String logTag = AppEventConstants.class.getSimpleName();

    static Bundle buildParameters(AppEventConstants.EventType eventType, String applicationId, List<AppEvent> appEvents) {
        if(CrashReporter.isReported(AppEventBundles.class))
            return null;

        try {
            // Works on a copy, so the deactivation step and the loop get a list owned here rather
            // than the caller's list.
            List<AppEvent> events = new ArrayList<AppEvent>(appEvents);
            Bundle parameters = new Bundle();
            parameters.putString("event", eventType.toString());
            parameters.putString("app_id", applicationId);
            // Only the custom-events type gets a payload; every other type returns just the event
            // and app_id entries.
            if( AppEventConstants.EventType.CUSTOM_APP_EVENTS == eventType ) {
                // custom events are sent as a JSON array; nothing to send means no bundle
                JSONArray jsonArray = buildCustomEvents(events, applicationId);
                if( jsonArray.length() == 0 ) {
                    return null;
                }
                String jsonEventString = jsonArray.toString();
                parameters.putString("custom_events", jsonEventString);
            }
            return parameters;

        } catch (Throwable e) {
            CrashReporter.report(e, AppEventBundles.class);
            return null;
        }
    }

    private static JSONArray buildCustomEvents(List<AppEvent> events, String applicationId) {
        if(CrashReporter.isReported(AppEventBundles.class))
            return null;

        try {
            JSONArray jsonArray = new JSONArray();
            EventDeactivationManager.processEvents(events);
            boolean includeImplicitEvents = isImplicitLoggingEnabled(applicationId);
            for (AppEvent eventObject : events) {
                if (eventObject.isChecksumValid()) {
                    // implicit events are only included when the app settings allow them
                    if (eventObject.getIsImplicit() && (!eventObject.getIsImplicit() || !includeImplicitEvents)) {
                        continue;
                    }
                    JSONObject jsonObject = eventObject.getJSONObject();
                    jsonArray.put(jsonObject);
                } else {
                    Utility.logd(logTag, "Event with invalid checksum: " + eventObject.toString());
                }
            }
            return jsonArray;

        } catch (Throwable e) {
            CrashReporter.report(e, AppEventBundles.class);
            return null;
        }
    }

    private static boolean isImplicitLoggingEnabled(String applicationId) {
        if(CrashReporter.isReported(AppEventBundles.class))
            return false;

        try {
            FetchedAppSettings settings = FetchedAppSettingsManager.queryAppSettings(applicationId, false);
            // Settings that can't be found count as not supporting implicit logging, so implicit
            // events are left out.
            return (null != settings) ? settings.supportsImplicitLogging() : false;

        } catch (Throwable e) {
            CrashReporter.report(e, AppEventBundles.class);
            return false;
        }
    }
}
