/*
 * Checks that BatchRequest's default config encodes one LogRequest holding one LogEvent as nested
 * JSON arrays, and leaves unset fields out instead of writing null.
 */
package ble.request;

import static org.junit.Assert.assertEquals;

import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.Collections;

import org.junit.Test;

public class BatchRequestTest {

    @Test
    public void aBatchIsWrittenAsItsLogRequestsWithoutNulls() {
        LogEvent event = LogEvent.jsonBuilder("{}").setEventTimeMs(5).setEventUptimeMs(6)
                .setTimezoneOffsetSeconds(0).build();
        LogRequest request = LogRequest.builder().setRequestTimeMs(1).setRequestUptimeMs(2)
                .setSource(7).setLogEvents(Collections.singletonList(event)).build();

        String json = BatchRequest.newDefaultConfig()
                .encode(BatchRequest.create(Collections.singletonList(request)));

        // The values set above appear in order, the source appears as logSource, and the event's
        // JSON payload "{}" is carried as an escaped string.
        assertEquals("{\"logRequest\":[{\"requestTimeMs\":1,\"requestUptimeMs\":2,\"logSource\":7,"
                + "\"logEvent\":[{\"eventTimeMs\":5,\"eventUptimeMs\":6,\"sourceExtensionJsonProto3\":\"{}\","
                + "\"timezoneOffsetSeconds\":0}]}]}", json);
    }
}
