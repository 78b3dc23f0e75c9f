package com.garrovia.mainApp.module.endTrip;

import static com.garrovia.mainApp.StandIns.await;
import static com.garrovia.mainApp.StandIns.backend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.TripRecord;
import com.google.android.gms.maps.model.LatLng;

import app.repository.TripRepository;
import app.repository.UserRepository;
import app.util.PaymentType;

/**
 * Trips of the signed-in rider, made through the app's own calls against the backend stand-in.
 */
public final class Rides {
    private Rides() {
    }

    /** A trip on scooter 101 of the given minutes and 2.35 km, ended and not paid. */
    public static long finished(long minutes) {
        Scooter scooter = await(cb -> GarroviaApi.instance.requestScooter(101, cb));
        long tripId = await(cb -> UserRepository.getInstance().startTrip(scooter, new LatLng(25.0339, 121.5645), cb));
        backend.advanceMinutes(minutes);
        StandIns.<com.garrovia.mainApp.model.ApiResponse>await(cb -> UserRepository.getInstance().endTrip(tripId, new TripRecord(2350, "110", 25.034, 121.565), cb));
        return tripId;
    }

    /** A finished trip paid through a provider page (as if the rider paid there). */
    public static long paid(long minutes) {
        long tripId = finished(minutes);
        StandIns.<payment.LinePayReservation>await(cb -> GarroviaApi.instance.linePayReserve(tripId, cb));
        backend.markPaid(tripId);
        return tripId;
    }

    /** Points on the rider's balance, as the coupon screen redeems them. */
    public static void redeem(String code) {
        StandIns.<Boolean>await(cb -> UserRepository.getInstance().applyCoupon(code, cb));
    }

    /** The default payment method, as the payment menu saves it. */
    public static void defaultMethod(PaymentType type) {
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit()
                .putInt("preferences_key_default_payment_method", type.ordinal()).commit();
    }

    /** The ride state the app keeps once the trip has ended and the rider is to pay it. */
    public static void atPayment(long tripId) {
        UserRideStatus status = UserRepository.getInstance().getRideState();
        status.setTripId(tripId);
        status.setUserState(UserRideStatus.UserState.user_payment_reviewing);
        UserRepository.getInstance().saveRideState(status);
    }

    /** A user's tap: one after the other, as butterknife's debounce lets them through. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    public static UserTrip trip(long tripId) {
        return await(cb -> TripRepository.getInstance().getTripDetails(tripId, cb));
    }
}
