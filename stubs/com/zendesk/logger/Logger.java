// Stand-in for the Zendesk SDK's logger (the SDK is not served): it only keeps whether the SDK
// may log.
package com.zendesk.logger;

public final class Logger {
    private static boolean loggable;

    private Logger() {
    }

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }
}
