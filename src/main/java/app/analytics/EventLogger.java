package app.analytics;

/**
 * Sends custom events built with CustomEventBuilder.
 */
public interface EventLogger {
    void logEvent(CustomEventBuilder eventBuilder);
}
