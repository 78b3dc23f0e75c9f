/*
 * Handles the trip id returned when a rental starts. The scooter is stored as pending in either
 * case. A real id logs a start-trip event and sends the unlock command, with UnlockCallback
 * handling the reply. The value -1 instead re-enables the panel buttons, hides the spinner and
 * shows a start-failed alert.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import analytics.AnalyticsTracker;
import analytics.StartTripEvent;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.ScooterCommand;
import com.garrovia.mainApp.data.bean.Scooter;

import app.util.UiUtils;

class StartTripCallback implements ResultCallback<Long> {
    final ReservedViewListener listener;
    final Scooter scooter;

    StartTripCallback(ReservedViewListener listener, Scooter scooter) {
        this.listener = listener;
        this.scooter = scooter;
    }

    @Override
    public void onResult(Long tripId) {
        listener.activity.pendingScooter = scooter;
        // Only -1 takes the failure branch; every other id, zero included, is treated as a started
        // trip.
        if (tripId != -1) {
            StartTripEvent startTripEvent = new StartTripEvent(scooter.getScooterId(), tripId);
            AnalyticsTracker.getInstance().logTripEvent(startTripEvent);
            listener.activity.viewModel.sendScooterCommand(scooter, ScooterCommand.unlock, new UnlockCallback(this, tripId));
        } else {
            listener.activity.reservedView.setBtnsEnable(true);
            listener.activity.progressLayout.setVisibility(View.GONE);
            UiUtils.showAlert(listener.activity, listener.activity.getString(R.string.start_trip_failed));
        }
    }
}
