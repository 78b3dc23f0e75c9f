/*
 * Plain JUnit test of the LogQueue singleton: logs come out in the order they were added, and the
 * add methods return true once the queue holds 100.
 */
package monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.internal.logging.ExternalLog;
import com.facebook.internal.logging.LogCategory;
import com.facebook.internal.logging.LogEvent;
import com.facebook.internal.logging.monitor.MonitorLog;

import java.util.Collections;

import org.junit.Test;

public class LogQueueTest {

    @Test
    public void theQueueHandsLogsOutInOrderAndReportsFullAtAHundred() {
        LogQueue queue = LogQueue.getInstance();
        // Drains anything left in the shared singleton so that counting starts from zero.
        queue.fetchAllLogs();
        ExternalLog first = log(1);
        ExternalLog second = log(2);

        assertFalse(queue.addLog(first));
        assertFalse(queue.addLogs(Collections.singletonList(second)));
        assertSame(first, queue.fetchLog());
        assertEquals(Collections.singletonList(second), queue.fetchAllLogs());
        assertTrue(queue.isEmpty());
        assertNull(queue.fetchLog());

        // 99 copies plus one more make 100, the count at which addLog first returns true; all 100
        // logs are still kept.
        assertFalse(queue.addLogs(Collections.nCopies(99, first)));
        assertTrue(queue.addLog(second));
        assertEquals(100, queue.fetchAllLogs().size());
    }

    /**
     * Builds a log that differs from the others only in its start time.
     */
    private static ExternalLog log(long timeStart) {
        return new MonitorLog.LogBuilder(new LogEvent("fb_core_startup", LogCategory.PERFORMANCE))
                .timeStart(timeStart).build();
    }
}
