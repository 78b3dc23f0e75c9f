/*
 * Robolectric tests of LogPersistence and MonitoringGate, with the Facebook SDK initialised under
 * app id 1234 and an executor that drops every task. A saved monitor log can be read back from
 * disk once, after which the store is empty. Starting monitoring leaves the saved logs on disk
 * while monitoring is off, and takes them away when it is on.
 */
package monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.logging.ExternalLog;
import com.facebook.internal.logging.LogCategory;
import com.facebook.internal.logging.LogEvent;
import com.facebook.internal.logging.monitor.MonitorLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogPersistenceTest {
    /**
     * A single performance log, starting at 1000 and lasting 42, used both as what is saved and as
     * what is expected back.
     */
    private final List<ExternalLog> logs = Collections.singletonList(
            new MonitorLog.LogBuilder(new LogEvent("fb_core_startup", LogCategory.PERFORMANCE))
                    .timeStart(1000).timeSpent(42).build());

    @Before
    public void startSdk() {
        // The SDK's background work would reach the network: it is dropped.
        FacebookSdk.setExecutor(task -> { });
        // The same id is passed when the settings are parsed below, so the parsed settings belong
        // to this app.
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedLogsAreReadBackFromDiskOnce() {
        LogPersistence.getInstance().saveLogsToDisk(logs);

        // The result is copied into an ArrayList so that list equality compares elements whatever
        // collection type the store returns.
        assertEquals(logs, new ArrayList<>(LogPersistence.getInstance().readAndClearStore()));
        // The first read cleared the store, so a second read finds nothing.
        assertTrue(LogPersistence.getInstance().readAndClearStore().isEmpty());
    }

    @Test
    public void startingMonitoringTakesTheSavedLogsToSendOnlyWhenItIsOn() throws Exception {
        // Settings as the server would answer them (monitoring via dialog on), so no query is sent.
        Method parse = FetchedAppSettingsManager.class.getDeclaredMethod("parseAppSettingsFromJSON", String.class, JSONObject.class);
        parse.setAccessible(true);
        // Called through reflection because the method is not accessible; it stores settings for
        // app id 1234, so monitoring has no need to fetch them.
        parse.invoke(null, "1234", new JSONObject().put("app_events_feature_bitmask", 16384));
        LogPersistence.getInstance().saveLogsToDisk(logs);

        FacebookSdk.setMonitorEnabled(false);
        MonitoringGate.startIfEnabled();
        // With monitoring off, the start leaves the saved logs on disk, so reading them returns
        // the list.
        assertEquals(logs, new ArrayList<>(LogPersistence.getInstance().readAndClearStore()));

        LogPersistence.getInstance().saveLogsToDisk(logs);
        FacebookSdk.setMonitorEnabled(true);
        MonitoringGate.startIfEnabled();
        // Read from disk and handed on as a request batch, which leaves the queue empty.
        assertTrue(LogPersistence.getInstance().readAndClearStore().isEmpty());
        // The queue is empty too, so the logs are not left waiting there either.
        assertTrue(LogQueue.getInstance().isEmpty());
    }
}
