/*
 * Sends analytics events through the Answers library. A factory checks that the Answers instance
 * exists before wrapping it, and each logEvent call builds a CustomEvent from the given builder
 * and hands it to Answers.
 */
package app.analytics;

import android.util.Log;

import com.crashlytics.android.answers.Answers;

class AnswersEventLogger implements EventLogger {
    private final Answers answers;

    private AnswersEventLogger(Answers answers) {
        this.answers = answers;
    }

    public static AnswersEventLogger createDefault() {
        return createWith(Answers.getInstance());
    }

    /**
     * Throws IllegalStateException on null so that a logger never holds a missing instance; the
     * constructor is private, so this check cannot be bypassed.
     */
    static AnswersEventLogger createWith(Answers answers) {
        if (answers == null) {
            throw new IllegalStateException("Answers must be initialized before logging kit events");
        }

        return new AnswersEventLogger(answers);
    }

    @Override
    public void logEvent(CustomEventBuilder eventBuilder) {
        // Any failure while building or sending is logged as a warning and swallowed, so the
        // caller is never interrupted.
        try {
            answers.logCustom(eventBuilder.build());
        } catch (Throwable throwable) {
            Log.w("AnswersKitEventLogger", "Unexpected error sending Answers event", throwable);
        }
    }
}
