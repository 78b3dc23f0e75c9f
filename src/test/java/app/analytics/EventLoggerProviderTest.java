/*
 * Checks that the default logger writes a custom event to the log under the tag "Answers", as
 * "Custom event: <name> {attributes}".
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerProviderTest {

    @Test
    public void eventsReachAnswersWithTheirAttributes() {
        EventLoggerProvider.getLogger().logEvent(new CustomEventBuilder("ride_end").putAttribute("scooter", "S-17"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Answers");
        // The last entry is used, since other entries under that tag may come first.
        assertEquals("Custom event: ride_end {scooter=S-17}", logs.get(logs.size() - 1).msg);
    }
}
