/*
 * Handles the reply to a reservation cancelled from the reserved panel. The spinner is always
 * hidden; only a positive result clears the starting-trip flag, hides the reserved panel and shows
 * the feedback alert with that value.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import com.garrovia.mainApp.ResultCallback;

class ReservationTimeCallback implements ResultCallback<Long> {
    final ReservedViewListener listener;

    ReservationTimeCallback(ReservedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Long result) {
        listener.activity.progressLayout.setVisibility(View.GONE);
        if (result > 0) {
            listener.activity.startingTrip = false;
            listener.activity.showReservedPanel(false, null, null, false);
            listener.activity.showFeedbackAlert(result);
        }
    }
}
