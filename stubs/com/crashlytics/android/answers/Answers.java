// Stand-in for Crashlytics/Fabric Answers (com.crashlytics.sdk.android:answers), no longer served: events go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", "Custom event: " + event);
    }
}
