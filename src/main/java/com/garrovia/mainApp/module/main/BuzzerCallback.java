/*
 * Handles the buzzer command reply whatever its value, moving to the UI thread where
 * DelayedPollRunnable schedules the buzzer poll.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;

class BuzzerCallback implements ResultCallback<Boolean> {
    final ReservedViewListener listener;

    BuzzerCallback(ReservedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result) {
        listener.activity.runOnUiThread(new DelayedPollRunnable(this));
    }
}
