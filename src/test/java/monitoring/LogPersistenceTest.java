package monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.internal.logging.ExternalLog;
import com.facebook.internal.logging.LogCategory;
import com.facebook.internal.logging.LogEvent;
import com.facebook.internal.logging.monitor.MonitorLog;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogPersistenceTest {

    @Test
    public void savedLogsAreReadBackFromDiskOnce() {
        // The SDK's background work would reach the network: it is dropped.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        ExternalLog log = new MonitorLog.LogBuilder(new LogEvent("fb_core_startup", LogCategory.PERFORMANCE))
                .timeStart(1000).timeSpent(42).build();

        LogPersistence.getInstance().saveLogsToDisk(Collections.singletonList(log));

        assertEquals(Collections.singletonList(log), new ArrayList<>(LogPersistence.getInstance().readAndClearStore()));
        assertTrue(LogPersistence.getInstance().readAndClearStore().isEmpty());
    }
}
