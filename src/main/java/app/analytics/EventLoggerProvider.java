/*
 * Chooses one EventLogger for the whole process in a static initializer: the Answers-backed logger
 * when it can be created, otherwise one that ignores events.
 */
package app.analytics;

import android.util.Log;

public class EventLoggerProvider {
    private static final EventLogger logger;

    static { 
        EventLogger eventLogger = null;
        // A missing Answers class or a null instance falls back quietly; any other failure is
        // logged before the fallback.
        try { 
            eventLogger = AnswersEventLogger.createDefault();
        } catch (NoClassDefFoundError | IllegalStateException ignored) { 
        } catch (Throwable throwable) { 
            Log.w("AnswersOptionalLogger", "Unexpected error creating AnswersKitEventLogger",
                    throwable);
        }

        logger = eventLogger != null ? eventLogger : NoOpEventLogger.create();
    }

    /**
     * Returns the same instance on every call; the choice is made once at class initialization and
     * not revisited.
     */
    public static EventLogger getLogger() { 
        return logger;
    }
}
