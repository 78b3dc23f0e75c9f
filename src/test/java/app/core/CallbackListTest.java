/*
 * Checks that CallbackList calls its callbacks in reverse order of adding.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CallbackListTest {

    @Test
    public void invokeAllRunsTheCallbacksNewestFirst() {
        List<String> calls = new ArrayList<>();
        CallbackList list = new CallbackList();
        // invokeAll on an empty list must simply do nothing.
        list.invokeAll();
        list.add(() -> calls.add("first"));
        list.add(() -> calls.add("second"));
        list.add(() -> calls.add("third"));

        list.invokeAll();

        assertEquals(Arrays.asList("third", "second", "first"), calls);
    }
}
