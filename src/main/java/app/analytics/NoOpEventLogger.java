/*
 * Fallback EventLogger whose logEvent discards each event without building it.
 */
package app.analytics;

class NoOpEventLogger implements EventLogger {
    public static EventLogger create() {
        return new NoOpEventLogger();
    }

    @Override
    public void logEvent(CustomEventBuilder eventBuilder) {
    }
}
