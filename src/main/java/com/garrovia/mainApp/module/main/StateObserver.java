/*
 * Drives the main screen from the observed ride status, with each user state mapped to a set of
 * activity calls. Idle resets the screen and refetches parking zones when flagged. Selecting a
 * scooter prices its route through PriceCallback. A reservation either auto-cancels or connects
 * BLE, shows the reserved panel and draws its route. Riding loads the ride once, and the other
 * states open the photo, payment, nearby lists or destination search.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;

import androidx.lifecycle.Observer;

import analytics.AnalyticsTracker;
import analytics.CancelReservationEvent;

import app.util.AppUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;

import java.util.Date;

class StateObserver implements Observer<UserRideStatus> {
    final MainActivity activity;

    StateObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(UserRideStatus userRideStatus) {
        // A null status is dropped before the lookup below, which needs its scooter id.
        if (userRideStatus == null) return;
        // The lookup runs for every state, but only the select and reserved cases use the scooter,
        // and they do nothing when it is not found.
        Scooter scooter = activity.viewModel.findScooterById(userRideStatus.getScooterId());
        switch (userRideStatus.getUserState()) {
            case user_idle:
                // Zones are refetched only when GarroviaApp.needsRefresh is set; fetchParkingZones clears it.
                if (GarroviaApp.needsRefresh) {
                    activity.clearPolygons();
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    activity.fetchParkingZones();
                }
                activity.setMenuButtonVisible(false);
                activity.setFabAndPadding(true);
                activity.setLocationSearchMode(false);
                activity.hideAllViews();
                activity.endTripStarted = false;
                activity.searchActive = false;
                activity.lastSearchCheck = null;
                break;
            case user_select_scooter:
                if (scooter != null) {
                    activity.showReservationRoute(scooter, userRideStatus, new PriceCallback(this, userRideStatus, scooter));
                }
                break;
            case user_reserved:
            case user_reserved_nearby:
                Date startTime = userRideStatus.getStartTime();
                Date now = new Date();
                // Compared on every status update, so the reservation is cancelled from the first
                // update for which AppUtils reports the start time and now ten minutes apart, with
                // the cancel event logged first.
                if (AppUtils.isTenMinutesApart(startTime, now)) {
                    CancelReservationEvent cancelEvent = new CancelReservationEvent(userRideStatus.getScooterId());
                    AnalyticsTracker.getInstance().logTripEvent(cancelEvent);
                    activity.viewModel.cancelReservation(new ReservationCallback(this));
                } else {
                    if (scooter != null) {
                        // The BLE connection uses the scooter's unit serial and is started before
                        // the panel and route are shown.
                        activity.viewModel.connectBle(scooter.getUnitSerial());
                        activity.showReservedPanel(true, userRideStatus, scooter, true);
                        activity.showReservationRoute(scooter, userRideStatus, new CameraCallback(this));
                    }
                }
                break;
            case user_riding:
                activity.searchActive = true;
                // riderRouteLoaded makes loadScooterForRide run only on the first riding update;
                // later riding updates only set searchActive.
                if (!activity.riderRouteLoaded) {
                    activity.riderRouteLoaded = true;
                    activity.loadScooterForRide(userRideStatus);
                }
                break;
            case user_taking_photo:
                activity.openEndTripPhoto();
                break;
            case user_payment_reviewing:
                activity.startEndTripPayment();
                break;
            case user_select_nearby_scooter:
                activity.showNearbyScooterList(userRideStatus, true);
                break;
            case user_search_by_destination:
                activity.searchActive = true;
                activity.showSearchByDestination(true);
                break;
            case user_select_nearby_corporate_scooter:
                activity.showCorporateNearbyList(userRideStatus, true);
                break;
        }
    }
}
