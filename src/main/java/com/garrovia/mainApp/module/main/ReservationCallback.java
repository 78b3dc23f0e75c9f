/*
 * Runs after StateObserver cancels a reservation judged ten minutes old: it hides the reserved
 * panel and shows the feedback alert with the returned value.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.ResultCallback;

class ReservationCallback implements ResultCallback<Long> {
    final StateObserver listener;

    ReservationCallback(StateObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Long result) {
        listener.activity.showReservedPanel(false, null, null, false);
        listener.activity.showFeedbackAlert(result);
    }
}
