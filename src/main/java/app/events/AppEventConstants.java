package app.events;

/**
 * Constants for the app-event bundles.
 */
class AppEventConstants {

    /**
     * Kind of events in a bundle; toString() is sent as "event".
     */
    enum EventType {
        MOBILE_APP_INSTALL,
        CUSTOM_APP_EVENTS
    }
}
