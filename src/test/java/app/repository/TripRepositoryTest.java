package app.repository;

import static com.garrovia.mainApp.StandIns.await;
import static com.garrovia.mainApp.StandIns.backend;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.ApiResponse;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.model.TripRecord;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.DataStore;
import payment.PaymentModel;

@RunWith(RobolectricTestRunner.class)
public class TripRepositoryTest {
    private UserRepository users;
    private TripRepository trips;

    @Before
    public void setUp() {
        // Reset first and sign in after, so no trip, coupon or payment from another test is
        // present and the new session is not wiped by the reset.
        StandIns.fresh();
        StandIns.signIn("rider@example.com");
        users = UserRepository.getInstance();
        trips = TripRepository.getInstance();
    }

    /** Rides scooter 101 for the given minutes and returns the trip id. */
    private long ride(long minutes) {
        // startTrip takes the Scooter object rather than its id, so the scooter is requested
        // before the trip can begin.
        Scooter scooter = await(cb -> ScooterRepository.getInstance().requestScooter(101, cb));
        long tripId = await(cb -> users.startTrip(scooter, new LatLng(25.0339, 121.5645), cb));
        backend.advanceMinutes(minutes);
        ApiResponse end = await(cb -> users.endTrip(tripId, new TripRecord(1200, "110", 25.0375, 121.5637), cb));
        // A failed end stops the test here instead of surfacing later as a wrong price or a
        // missing trip.
        assertTrue(end.isSuccess());
        return tripId;
    }

    @Test
    public void startThenEndATripWithItsPrice() {
        long tripId = ride(10);
        UserTrip trip = await(cb -> trips.getTripDetails(tripId, cb));
        // 20 for the first 6 minutes, 2.5 for each of the 4 more.
        assertEquals(30.0, trip.getTotal(), 0.001);
        // Ten minutes is 600000 ms, so the stored start and end dates both come from the advanced
        // backend clock.
        assertEquals(10 * 60_000L, trip.getEndedDate().getTime() - trip.getStartedDate().getTime());
        assertEquals(30.0, StandIns.<Double>await(cb -> trips.getTripCharge(tripId, cb)), 0.001);
        assertEquals(1, StandIns.<List<UserTrip>>await(cb -> trips.getTripList(0, 20, cb)).size());
        // Ending the trip returns scooter 101 to the free state.
        assertEquals("FREE", StandIns.<Scooter>await(cb -> ScooterRepository.getInstance().requestScooter(101, cb)).getStatus());

        Scooter scooter = await(cb -> ScooterRepository.getInstance().requestScooter(101, cb));
        assertEquals("no new trip while one is unpaid", -1L,
                (long) StandIns.<Long>await(cb -> users.startTrip(scooter, new LatLng(25.0375, 121.5637), cb)));
    }

    @Test
    public void rentalCouponDiscountsTheTripAndShowsInItsPromotions() {
        RentalCouponInfo rental = await(cb -> users.startRentalCoupon("RENT5", cb));
        assertEquals(5, rental.getRemain());
        long tripId = ride(10);
        // The same 10-minute ride that costs 30 without a coupon costs 24 here: 30 minus the
        // discount of 6 checked below.
        assertEquals(24.0, StandIns.<Double>await(cb -> trips.getTripCharge(tripId, cb)), 0.001);
        // Using the rental coupon for one trip takes its remaining count from 5 to 4.
        assertEquals(4, StandIns.<List<RentalCouponInfo>>await(users::getRentalCouponInfo).get(0).getRemain());

        DiscountSchedule schedule = await(cb -> trips.getTripPromotion(tripId, cb));
        assertEquals(6, schedule.getDiscount());
        // The price rule in the promotion matches the tariff in the first test: 20 covers the
        // first 6 minutes.
        assertEquals(20, schedule.getPriceRule().getBasic());
        assertEquals(6, schedule.getPriceRule().getIncludedPeriod());
    }

    @Test
    public void providerPaymentsStayUnpaidUntilTheProviderConfirms() {
        long tripId = ride(3);
        // payWithLinePay needs a live Activity to open the provider, so a real one is built and
        // set up.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // True only means the hand-off to the provider started; the trip is still unpaid, as the
        // checks below show.
        assertTrue(await(cb -> trips.payWithLinePay(tripId, screen.get(), cb)));
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        // Tearing the screen down stands for the rider leaving the app for the provider.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the process lifecycle sees the app go to the background
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/pay/line/" + tripId));
        // While the provider payment is pending, paying the same trip another way is refused and
        // the trip stays on the unpaid list.
        assertFalse(await(cb -> trips.payWithQuickPay(tripId, cb)));
        assertEquals(1, StandIns.<List<UserTrip>>await(trips::getUnpaidTrips).size());

        // markPaid plays the provider's confirmation; only after it does the trip leave the unpaid
        // list.
        backend.markPaid(tripId);
        assertTrue(StandIns.<List<UserTrip>>await(trips::getUnpaidTrips).isEmpty());
        ArrayList<PaymentModel> payments = await(cb -> trips.getTripPayment(tripId, cb));
        assertEquals("line", payments.get(0).getName());
        assertEquals("SUCCESS", payments.get(0).getStatus());
    }

    @Test
    public void pointsPayOnlyWhenTheBalanceCoversTheTrip() {
        long tripId = ride(30); // 20 + 24 * 2.5 = 80
        assertTrue(await(cb -> users.applyCoupon("RIDE50", cb)));
        // 50 points cannot cover the 80 owed, so paying with points fails and nothing is deducted.
        assertFalse(await(cb -> users.payWithCoupon(tripId, cb)));
        assertTrue(await(cb -> users.applyCoupon("WELCOME100", cb)));
        // After a second code the balance is 150, which covers the 80 owed.
        assertTrue(await(cb -> users.payWithCoupon(tripId, cb)));
        // 150 minus 80 leaves 70, which also shows the failed attempt took no points.
        assertEquals(70, users.getCouponSum());
        assertTrue(StandIns.<UserTrip>await(cb -> trips.getTripDetails(tripId, cb)).isPaymentSuccessful());
    }

    @Test
    public void rideStartKeepsItsFirstPointAcrossARestart() {
        UserRideStatus riding = new UserRideStatus("1");
        riding.setUserState(UserRideStatus.UserState.user_riding);
        Location start = new Location("gps");
        start.setLatitude(25.0339);
        start.setLongitude(121.5645);
        // Handing the repository a riding status with a location stores that location as the
        // trip's first point.
        trips.onRideStatusChanged(riding, start);
        // Reading from DataStore instead of the repository checks what was persisted, which is
        // what survives a restart.
        List<Location> stored = DataStore.getInstance(GarroviaApp.appContext).getTripLocations();
        assertEquals(1, stored.size());
        assertEquals(25.0339, stored.get(0).getLatitude(), 1e-6);
    }

    @Test
    public void endPhotoUploadsAndComesBack() throws IOException {
        long tripId = ride(3);
        File photo = File.createTempFile("end", ".jpg");
        photo.deleteOnExit();
        byte[] bytes = {7, 8, 9, 10};
        Files.write(photo.toPath(), bytes);
        // The photo is uploaded by Uri, and true means the upload succeeded.
        assertTrue(await(cb -> users.uploadEndTripPhoto(tripId, GarroviaApi.TripImageType.trip_end_pic, Uri.fromFile(photo), cb)));
        File back = await(cb -> trips.getEndTripImage(tripId, GarroviaApi.TripImageType.trip_end_pic, cb));
        // The image fetched back has the same four bytes that were uploaded.
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
        File route = await(cb -> trips.getEndTripImage(tripId, GarroviaApi.TripImageType.trip_route_gen_pic, cb));
        // The test never uploads a route picture, yet one comes back, and it decodes as a bitmap
        // 120 pixels high.
        assertEquals(120, BitmapFactory.decodeFile(route.getPath()).getHeight());
    }
}
