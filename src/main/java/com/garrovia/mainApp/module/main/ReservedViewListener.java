/*
 * Reacts to actions on the reserved-scooter panel, starting the matching view model request and a
 * callback that continues the flow. Showing the panel refreshes the trip buttons from the last
 * known location, or fetches one first. Ending the reservation logs a cancel event and cancels it.
 * Renting may show the in-trip tutorial and starts the trip through StartTripCallback. Finding
 * sends the buzzer command.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import analytics.AnalyticsTracker;
import analytics.CancelReservationEvent;

import app.onboarding.TutorialFragment;
import app.util.FragmentTransactionHelper;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.api.ScooterCommand;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;

class ReservedViewListener implements ReservedView.ReservedListener {
    final MainActivity activity;

    ReservedViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocation() {
        activity.requestCurrentLocation();
    }

    @Override
    public void onShown() {
        // A cached location is used at once; otherwise the spinner stays up until LocationCallback
        // receives a fresh one and hides it.
        if (activity.viewModel.getLastLocation() != null) {
            activity.updateTripButtons(activity.viewModel.getLastLocation());
        } else {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.viewModel.requestLocation(new LocationCallback(this));
        }
    }

    @Override
    public void onReservationEnd(Scooter reservedScooter, UserRideStatus.UserState userState) {
        // The cancel event is logged before the request is sent, so it is recorded whatever the
        // reply is; the user state argument is not used.
        CancelReservationEvent cancelEvent = new CancelReservationEvent(reservedScooter.getScooterId());
        AnalyticsTracker.getInstance().logTripEvent(cancelEvent);
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.viewModel.cancelReservation(new ReservationTimeCallback(this));
    }

    @Override
    public void onRent(Scooter scooter) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        // The tutorial replaces the main content, and the trip start request below is sent
        // straight away, without waiting for the tutorial to close.
        if (TutorialFragment.shouldShow(TutorialFragment.TutorialType.inTrip)) {
            FragmentTransactionHelper.replaceFragment(activity, R.id.content_main_cl,
                    TutorialFragment.newInstanceWithCheckBox(TutorialFragment.TutorialType.inTrip, false, true),
                    "fragment_tag_tutorial");
        }
        // StartTripCallback keeps this scooter so the unlock command can target it once a trip id
        // arrives.
        activity.viewModel.startTrip(scooter, new StartTripCallback(this, scooter));
    }

    @Override
    public void onFind(Scooter scooter) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        // BuzzerCallback ignores the command result and only leads to the buzzer poll being
        // scheduled.
        activity.viewModel.sendScooterCommand(scooter, ScooterCommand.buzzer, new BuzzerCallback(this));
    }
}
