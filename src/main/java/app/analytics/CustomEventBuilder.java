/*
 * Collects named attributes for one analytics event and turns them into a CustomEvent on demand.
 * build is package-private, so only loggers in this package convert it.
 */
package app.analytics;

import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;
import java.util.Map;

public class CustomEventBuilder {
    /**
     * Repeating a key keeps only the last value, and HashMap does not keep attribute order.
     */
    private final Map<String, Object> attributes = new HashMap<>();
    private final String eventName;

    public CustomEventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public CustomEventBuilder putAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    CustomEvent build() {
        final CustomEvent customEvent = new CustomEvent(eventName);
        // Only String and Number values are copied; a null value matches neither branch and is
        // dropped without error.
        for (String key : attributes.keySet()) {
            Object value = attributes.get(key);
            if (value instanceof String) {
                customEvent.putCustomAttribute(key, (String) value);
            } else if (value instanceof Number) {
                customEvent.putCustomAttribute(key, (Number) value);
            }
        }
        return customEvent;
    }
}
