/*
 * Tests the main map screen from start to trip end: scooters, parking zones and the service area
 * on the map, the booking panel, reservation countdown, cancel with a reason, the nearby and
 * corporate lists, renting, parking and returning, destination search and fee quotes, and
 * restoring a ride or reservation after a restart or a return from the background. It also covers
 * deep links, update prompts, the side menu and help, and, apart from the screen, the round of
 * zone fetches. MainScreen starts and restarts the activity, polls conditions with until, reads
 * drawn markers, polygons and polylines off googleMap, and reads scooter state from the backend.
 * The assertions depend on the backend's seeded scooters 101, 102, 103 and the corporate 105
 * around the rider's location.
 */
package com.garrovia.mainApp.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.module.account.MobileNumberSettingActivity;
import com.garrovia.mainApp.module.account.TutorialActivity;
import com.garrovia.mainApp.module.account.WebViewActivity;
import com.garrovia.mainApp.module.accountSettings.UserAccountActivity;
import com.garrovia.mainApp.module.endTrip.EndTripPhotoActivity;
import com.garrovia.mainApp.module.main.navNews.NewsActivity;
import com.garrovia.mainApp.module.main.rentalCoupon.RentalCouponActivity;
import com.garrovia.mainApp.module.main.report.ReportFragment;
import com.garrovia.mainApp.module.main.report.ReportViolationFragment;
import com.garrovia.mainApp.module.navFriends.MyFriendsActivity;
import com.garrovia.mainApp.module.navMission.DailyMissionActivity;
import com.garrovia.mainApp.module.navPayment.MyPaymentActivity;
import com.garrovia.mainApp.module.navPoints.MyPointsActivity;
import com.garrovia.mainApp.module.navSettings.MySettingsActivity;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.onboarding.TutorialFragment;
import app.repository.TripRepository;
import app.repository.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The running screen's controller. A restart replaces it, and the last test never sets it,
     * which is why close checks for null.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Closes whichever controller the test holds last, including one replaced by a restart.
        if (main != null) MainScreen.close(main);
    }

    @Test
    public void scootersParkingZonesAndServiceAreaOnTheMap() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        // A new rider is shown the tutorial first.
        assertEquals(TutorialActivity.class.getName(), MainScreen.nextStarted(activity).getComponent().getClassName());
        // The lists are read once and polled again until the map is filled, so they follow later
        // draws: three markers and one zone.
        List<Marker> markers = MainScreen.onMap(activity.googleMap, "markers");
        List<Polygon> zones = MainScreen.onMap(activity.googleMap, "polygons");
        MainScreen.until(activity, () -> markers.size() == 3 && zones.size() == 1);
        // The scooters within 2 km, nearest first (corporate 105, 101 and 102; 103 is 2.3 km off) and Xinyi's parking zone.
        assertEquals(105, ((Scooter) markers.get(0).getTag()).getScooterId());
        assertEquals(101, ((Scooter) markers.get(1).getTag()).getScooterId());
        // The third marker is the parking zone's, checked by position since it has no scooter tag.
        assertEquals(new LatLng(25.0352, 121.5621), markers.get(2).getPosition());
        assertTrue(zones.get(0).getPoints().contains(new LatLng(25.035, 121.566)));
        // The camera is centred on the rider's location that MainScreen supplies.
        assertEquals(new LatLng(MainScreen.LAT, MainScreen.LNG), activity.googleMap.getCameraPosition().target);
    }

    @Test
    public void nearestScooterShowsWalkingRouteAndPriceInTheBookingPanel() {
        main = MainScreen.start();
        // Books the nearest scooter that can be rented, so the panel describes 101.
        MainActivity activity = MainScreen.bookNearest(main);
        // Not the corporate 105, though it stands nearer.
        assertEquals("GRV-0101", MainScreen.text(activity, R.id.reservation_layout_tv_plate));
        // The walk to 101 is estimated at one minute.
        assertEquals("1 min", MainScreen.text(activity, R.id.reservation_layout_tv_estimation));
        // Without a destination there is no fare to quote.
        assertEquals("N/A", MainScreen.text(activity, R.id.reservation_layout_tv_charge));
        List<Polyline> walk = MainScreen.onMap(activity.googleMap, "polylines");
        assertEquals(1, walk.size());
        // The walking route's last point is the scooter's spot, 25.0339, 121.5645, within 1e-6.
        LatLng end = walk.get(0).getPoints().get(walk.get(0).getPoints().size() - 1);
        assertEquals(25.0339, end.latitude, 1e-6);
        assertEquals(121.5645, end.longitude, 1e-6);
    }

    @Test
    public void reserveCountsDownTenMinutesThenFindAndCancelWithAReason() {
        main = MainScreen.start();
        MainActivity activity = MainScreen.bookNearest(main);
        activity.findViewById(R.id.reservation_layout_acb_reserve).performClick();
        View reserved = activity.findViewById(R.id.main_reserved_view);
        TextView remain = activity.findViewById(R.id.reserved_layout_tv_remain);
        MainScreen.until(activity, () -> reserved.getVisibility() == View.VISIBLE && remain.length() > 0);
        // 10:00 or 9:50 to 9:59 is accepted, because a tick of the countdown may pass before the
        // text is read.
        assertTrue(remain.getText().toString(), remain.getText().toString().matches("10:00|9:5\\d"));
        // Reserving changes the scooter's status on the backend, not just the screen.
        assertEquals("RESERVED", MainScreen.scooter(101).getStatus());

        // Find: no scooter answers over Bluetooth, so the buzzer goes through the backend; the
        // buttons wait 10 s for it.
        View find = activity.findViewById(R.id.reserved_layout_bwliv_scooter_finding);
        find.performClick();
        // The find button is disabled while the backend buzz is pending and comes back once it
        // ends.
        assertFalse(find.isEnabled());
        MainScreen.until(activity, find::isEnabled);

        // Closing the reserved view cancels the reservation, frees 101 and asks for a reason in
        // the feedback dialog.
        activity.findViewById(R.id.reserved_layout_iv_close).performClick();
        MainScreen.until(activity, () -> activity.getSupportFragmentManager().findFragmentByTag("fragment_tag_feedback") != null);
        assertEquals("FREE", MainScreen.scooter(101).getStatus());
        DialogFragment feedback = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_tag_feedback");
        ((CheckBox) feedback.getDialog().findViewById(R.id.feedback_layout_accb_2)).setChecked(true);
        feedback.getDialog().findViewById(R.id.feedback_layout_btn_thanks).performClick();
        // The dialog closes on thanks, but the reason may still be in flight, so the backend is
        // polled next.
        MainScreen.until(activity, () -> activity.getSupportFragmentManager().findFragmentByTag("fragment_tag_feedback") == null);
        // The reservation is cancelled by then; the reason goes on it all the same.
        MainScreen.until(activity, () -> StandIns.backend.reservationReason("rider@garrovia.test", 101) != null);
        assertEquals(activity.getString(R.string.feedback_tray_reason2), StandIns.backend.reservationReason("rider@garrovia.test", 101));
    }

    @Test
    public void reserveFromTheNearbyListAndFindTheCorporateScooterInTheCorporateList() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        MainScreen.until(activity, () -> !MainScreen.onMap(activity.googleMap, "markers").isEmpty());
        // The corporate option lists only corporate scooters; the "no scooter" text stays hidden.
        activity.findViewById(R.id.main_option_corporate).performClick();
        View list = activity.findViewById(R.id.main_nearby_reservation_view);
        View none = activity.findViewById(R.id.nearby_reservation_layout_tv_no_scooter);
        ViewPager pager = activity.findViewById(R.id.nearby_reservation_layout_vp);
        MainScreen.until(activity, () -> list.getVisibility() == View.VISIBLE);
        // Only the corporate scooter, of the three near.
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("GRV-0105", MainScreen.text(pager.getChildAt(0).findViewById(R.id.nearby_scooter_view_tv_plate)));
        activity.findViewById(R.id.nearby_reservation_layout_iv_back).performClick();
        MainScreen.until(activity, () -> list.getVisibility() != View.VISIBLE);

        // The nearby option lists the two ordinary scooters, 101 and 102, without the corporate
        // one.
        activity.findViewById(R.id.main_option_nearby).performClick();
        MainScreen.until(activity, () -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // The second page is 102; confirming reserves it and leaves 101 free.
        pager.setCurrentItem(1);
        activity.findViewById(R.id.nearby_reservation_layout_acb_confirm).performClick();
        View reserved = activity.findViewById(R.id.main_reserved_view);
        MainScreen.until(activity, () -> reserved.getVisibility() == View.VISIBLE);
        assertEquals("RESERVED", MainScreen.scooter(102).getStatus());
        assertEquals("FREE", MainScreen.scooter(101).getStatus());
    }

    @Test
    public void rentStartsTheTripUnlocksThroughTheBackendAndParksAndUnlocksWhileRiding() {
        main = MainScreen.start();
        MainActivity activity = MainScreen.rideNearest(main);
        // No scooter answers over Bluetooth, so the unlock went through the backend.
        assertTrue(MainScreen.status(101).isAcc());

        // Parking turns the scooter's ACC off on the backend.
        MainScreen.park(activity);
        assertFalse(MainScreen.status(101).isAcc());

        // Unlocking during the ride turns ACC back on, through the backend again.
        activity.findViewById(R.id.tripRidingUnlock).performClick();
        MainScreen.until(activity, () -> MainScreen.status(101).isAcc());
    }

    @Test
    public void returningTheScooterEndsTheTripAndOpensTheEndTripPhoto() {
        main = MainScreen.start();
        MainActivity activity = MainScreen.rideNearest(main);
        // The trip id is read while riding, to fetch the ended trip after the return.
        long tripId = activity.viewModel.getUserState().getTripId();
        MainScreen.park(activity);

        activity.findViewById(R.id.tripRidingReturnCar).performClick();
        // Lets the return confirmation dialog show before its confirm button is clicked.
        MainScreen.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_with_checkbox_btn_confirm).performClick();
        // The photo screen is the next step once the trip is ended.
        MainScreen.until(activity, () -> MainScreen.started(activity, EndTripPhotoActivity.class));
        UserTrip trip = StandIns.await(cb -> TripRepository.getInstance().getTripDetails(tripId, cb));
        // The trip ended on the backend, so it has an end date.
        assertNotNull(trip.getEndedDate());
        // The seeded rule's base fare covers the first 6 minutes.
        assertEquals(20.0, trip.getPrice(), 0.001);

        // Closed before the photo is taken, the app asks for it again on its next start.
        main = MainScreen.restart(main);
        MainActivity again = main.get();
        // The stored ride state still asks for the photo after the restart, so the photo screen
        // opens again.
        MainScreen.until(again, () -> MainScreen.started(again, EndTripPhotoActivity.class));
    }

    @Test
    public void theBackKeyOnTheParkAndReturnWarningsGivesTheControlsBack() {
        main = MainScreen.start();
        MainActivity activity = MainScreen.rideNearest(main);
        View busy = activity.findViewById(R.id.inTripActionProgress);
        // The slide to park raises a warning. Backing out of it must hide the progress and keep
        // the riding controls, with the return layout still gone.
        MainScreen.slide(activity.findViewById(R.id.tripRidingSlideView));
        MainScreen.idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        MainScreen.idle();
        assertEquals(View.INVISIBLE, busy.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tripRidingReturnCarLayout).getVisibility());

        MainScreen.park(activity);
        // After parking, backing out of the return warning must also hide the progress and leave
        // the return button enabled.
        activity.findViewById(R.id.tripRidingReturnCar).performClick();
        MainScreen.idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        MainScreen.idle();
        assertEquals(View.INVISIBLE, busy.getVisibility());
        assertTrue(activity.findViewById(R.id.tripRidingReturnCar).isEnabled());
    }

    @Test
    @Config(shadows = DeviceFilter.class)
    public void destinationSearchAutocompletesAndQuotesTheRouteFee() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        MainScreen.until(activity, () -> !MainScreen.onMap(activity.googleMap, "markers").isEmpty());
        activity.findViewById(R.id.main_option_destination).performClick();
        View search = activity.findViewById(R.id.main_search_by_destination_view);
        MainScreen.until(activity, () -> search.getVisibility() == View.VISIBLE);
        AutoCompleteTextView place = activity.findViewById(R.id.search_by_destination_layout_gactv);
        // Typing fills the adapter with suggestions; the first one is chosen as a tap would choose
        // it.
        place.setText("Taipei 1");
        MainScreen.until(activity, () -> place.getAdapter().getCount() > 0);
        // The rider taps the first suggestion (Map8 stand-in).
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Taipei 101", place.getText().toString());
        // Waits until lastSearchCheck is set before pressing search.
        MainScreen.until(activity, () -> activity.lastSearchCheck != null);
        activity.findViewById(R.id.search_by_destination_layout_acb_search).performClick();
        View panel = activity.findViewById(R.id.main_reservation_view);
        MainScreen.until(activity, () -> panel.getVisibility() == View.VISIBLE);
        // The backend's quote for the ride: the base fare.
        assertEquals(activity.getString(R.string.ntd_with_price, "20"), MainScreen.text(activity, R.id.reservation_layout_tv_charge));
        // The walk to the scooter, then the ride on to Taipei 101.
        List<Polyline> legs = MainScreen.onMap(activity.googleMap, "polylines");
        // Two legs, the walk to the scooter and the ride, whose end is checked against the
        // destination within 1e-5.
        assertEquals(2, legs.size());
        List<LatLng> ride = legs.get(1).getPoints();
        assertEquals(25.033968, ride.get(ride.size() - 1).latitude, 1e-5);
    }

    @Test
    public void aRideInProgressIsRestoredWhenTheAppStartsAgain() {
        main = MainScreen.start();
        MainScreen.rideNearest(main);
        // A restart during a ride brings back the riding view with the scooter's plate from the
        // stored state.
        main = MainScreen.restart(main);
        MainActivity activity = main.get();
        View riding = activity.findViewById(R.id.main_trip_riding_view);
        MainScreen.until(activity, () -> riding.getVisibility() == View.VISIBLE);
        TextView plate = activity.findViewById(R.id.tripRidingCounterView).findViewById(R.id.rental_coupon_counter_view_tv_plate);
        // The plate reads as the counter_plate label, a space, then GRV-0101.
        assertEquals(activity.getString(R.string.counter_plate) + " GRV-0101", plate.getText().toString());
        // Riding on, with the slide control to park.
        assertEquals(View.GONE, activity.findViewById(R.id.tripRidingReturnCarLayout).getVisibility());
    }

    @Test
    public void aReservationLapsesAfterTenMinutesOnScreenAndAcrossARestart() {
        main = MainScreen.start();
        MainActivity activity = MainScreen.reserveNearest(main);
        // Ten minutes pass on the countdown's clock (the app reads the wall clock).
        activity.reservedView.reservedAt -= 10 * 60_000;
        MainScreen.until(activity, () -> activity.getSupportFragmentManager().findFragmentByTag("fragment_tag_feedback") != null);
        assertEquals("FREE", MainScreen.scooter(101).getStatus());

        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_tag_feedback")).dismiss();
        // A second reservation, to test the lapse across a restart.
        MainScreen.reserveNearest(main);
        // The app comes back 11 minutes after the reservation it stored.
        UserRideStatus stored = UserRepository.getInstance().getRideState();
        // The stored start time is moved back 660000 ms, 11 minutes, before the restart reads it.
        stored.setStartTime(new Date(stored.getStartTime().getTime() - 11 * 60_000));
        UserRepository.getInstance().saveRideState(stored);
        main = MainScreen.restart(main);
        MainScreen.until(main.get(), () -> "FREE".equals(MainScreen.scooter(101).getStatus()));
        // The lapsed reservation is not shown after the restart, and 101 is free again.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.main_reserved_view).getVisibility());
    }

    @Test
    public void backFromTheBackgroundTheMainScreenFollowsTheBackend() {
        main = MainScreen.start();
        MainActivity activity = MainScreen.reserveNearest(main);
        // The screen is paused and stopped, and the looper runs a second, as when the app goes to
        // the background.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Meanwhile the reservation lapses on the backend.
        StandIns.backend.advanceMinutes(11);
        main.restart().resume();
        MainScreen.until(activity, () -> activity.reservedView.getVisibility() != View.VISIBLE);
        // On resume the screen takes the backend's state, so the rider is idle again.
        assertEquals(UserRideStatus.UserState.user_idle, activity.viewModel.getUserState().getUserState());
    }

    @Test
    public void aRiderWhosePhoneIsNotVerifiedIsSentToThePhoneNumberScreen() {
        main = MainScreen.start();
        // The phone number is changed through the account update; the assertions below show that,
        // with this number, reserving sends the rider to the phone number screen.
        HashMap<String, Object> phone = new HashMap<>();
        phone.put("phone", "886-0912000111");
        StandIns.<HashMap<String, Object>>await(cb -> UserRepository.getInstance().updateAccount(phone, cb));
        MainActivity activity = MainScreen.bookNearest(main);
        activity.findViewById(R.id.reservation_layout_acb_reserve).performClick();
        MainScreen.until(activity, () -> MainScreen.started(activity, MobileNumberSettingActivity.class));
        // No reservation is made; 101 stays free.
        assertEquals("FREE", MainScreen.scooter(101).getStatus());
    }

    @Test
    public void aScootersQrLinkReservesItAndANonNumericCodeDoesNothing() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        MainScreen.until(activity, () -> !MainScreen.onMap(activity.googleMap, "markers").isEmpty());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://unlock?code=102&secret=k7"));
        // The manifest routes the unlock link to MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // A code that is not a number does nothing; idling lets it be handled before the valid
        // link is sent.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://unlock?code=GRV-0102&secret=k7")));
        MainScreen.idle();
        main.newIntent(link);
        MainScreen.until(activity, () -> activity.reservedView.getVisibility() == View.VISIBLE);
        // The numeric code 102 reserves that scooter and sets it in the view model's state.
        assertEquals("RESERVED", MainScreen.scooter(102).getStatus());
        assertEquals(102, activity.viewModel.getUserState().getScooterId());
    }

    @Test
    public void theRentalCouponRowOpensTheRedeemScreen() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_option_rental_coupon).performClick();
        assertTrue(MainScreen.started(activity, RentalCouponActivity.class));
    }

    @Test
    @Config(shadows = DeviceFilter.class)
    public void searchesOutsideTheServiceAreaOrWithNoScooterNearAreRefused() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        // Waits for the zones, so the destination check has zones to test against.
        MainScreen.until(activity, () -> !MainScreen.onMap(activity.googleMap, "polygons").isEmpty());
        // A destination outside every zone.
        activity.findViewById(R.id.main_option_destination).performClick();
        MainScreen.until(activity, () -> activity.searchByDestinationView.getVisibility() == View.VISIBLE);
        AutoCompleteTextView place = activity.findViewById(R.id.search_by_destination_layout_gactv);
        // A destination outside every zone is refused with the out-of-zone alert, and no booking
        // panel opens.
        place.setText("Taipei Main");
        MainScreen.until(activity, () -> place.getAdapter().getCount() > 0);
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        MainScreen.until(activity, () -> activity.lastSearchCheck != null);
        activity.findViewById(R.id.search_by_destination_layout_acb_search).performClick();
        MainScreen.until(activity, () -> MainScreen.alert().equals(activity.getString(R.string.cannot_rent_out_of_zone)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_reservation_view).getVisibility());
        activity.findViewById(R.id.search_by_destination_layout_iv_back).performClick();
        MainScreen.until(activity, () -> activity.searchByDestinationView.getVisibility() != View.VISIBLE);

        // The nearest scooter, from a place 4 km from every scooter.
        MainScreen.moveTo(25.0600, 121.5645);
        activity.findViewById(R.id.main_option_nearest).performClick();
        MainScreen.until(activity, () -> MainScreen.alert().equals(activity.getString(R.string.no_scooters_nearby)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_reservation_view).getVisibility());
        assertEquals(View.VISIBLE, activity.tipsView.getVisibility());
    }

    @Test
    public void aParkingZoneUpdateRedrawsTheZonesAndAnApiMoveAsksForAnUpdateFromTheStore() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        List<Polygon> zones = MainScreen.onMap(activity.googleMap, "polygons");
        MainScreen.until(activity, () -> !MainScreen.onMap(activity.googleMap, "markers").isEmpty() && zones.size() == 1);
        // The zone first drawn, kept to check that the update replaces it.
        Polygon drawn = zones.get(0);
        // A local broadcast with the parking_zone_update message makes the screen redraw its
        // zones.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.garrovia.KS_PROCESSED").putExtra("com.garrovia.KS_MSG", "parking_zone_update"));
        MainScreen.until(activity, () -> zones.size() == 1 && zones.get(0) != drawn);
        // A new polygon object with the same points, since the zones themselves did not change.
        assertEquals(drawn.getPoints(), zones.get(0).getPoints());

        // After the API moves, the next request is answered with the update prompt; its button
        // starts an activity, checked with any target.
        StandIns.backend.moveApi("v3");
        activity.findViewById(R.id.main_option_nearby).performClick();
        MainScreen.until(activity, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.app_should_update), MainScreen.alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_btn).performClick();
        assertTrue(MainScreen.started(activity, null));
    }

    @Test
    public void sideMenuHelpAndServiceOpenWhatTheyName() {
        main = MainScreen.start();
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_menu_button).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        MainScreen.until(activity, () -> drawer.isDrawerOpen(GravityCompat.START));

        // The two arrays are paired by index; each menu item must start the screen at the same
        // index.
        int[] items = {R.id.nav_myAccount, R.id.nav_myPoints, R.id.nav_mission, R.id.nav_myTripSummary,
                R.id.nav_myFriends, R.id.nav_myPayment, R.id.nav_settings, R.id.nav_news};
        Class<?>[] screens = {UserAccountActivity.class, MyPointsActivity.class, DailyMissionActivity.class,
                TripHistoryActivity.class, MyFriendsActivity.class, MyPaymentActivity.class, MySettingsActivity.class,
                NewsActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            // nextStarted takes each intent off the queue, so each item is checked against its own
            // intent.
            assertEquals(screens[i].getName(), MainScreen.nextStarted(activity).getComponent().getClassName());
        }

        activity.findViewById(R.id.nav_help).performClick();
        MainScreen.idle();
        // Help shows its info view in place instead of starting a screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_help_info_view).getVisibility());
        activity.findViewById(R.id.help_info_layout_tv_qa).performClick();
        assertEquals(WebViewActivity.class.getName(), MainScreen.nextStarted(activity).getComponent().getClassName());
        MainScreen.idle();
        activity.findViewById(R.id.help_info_layout_tv_manual).performClick();
        MainScreen.idle();
        // The manual, report and violation rows each put a fragment in content_main_cl; popping it
        // right away leaves the next row to put its own.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main_cl) instanceof TutorialFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.help_info_layout_tv_report).performClick();
        MainScreen.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main_cl) instanceof ReportFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.help_info_layout_tv_violation).performClick();
        MainScreen.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main_cl) instanceof ReportViolationFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The service row shows its info view; call starts a dial intent for the service number,
        // and chat opens a dialog.
        activity.findViewById(R.id.help_info_layout_tv_service).performClick();
        MainScreen.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_service_info_view).getVisibility());
        activity.findViewById(R.id.service_info_layout_tv_call).performClick();
        MainScreen.idle();
        Intent call = MainScreen.nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0200000000", call.getDataString());
        activity.findViewById(R.id.service_info_layout_tv_chat).performClick();
        MainScreen.idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRegionWhoseZonesFailStillEndsTheRoundOfZoneFetches() {
        // Starts a new process state and builds the view model and callbacks directly, with no
        // activity.
        StandIns.newProcess();
        MainViewModel viewModel = new MainViewModel(RuntimeEnvironment.getApplication());
        List<Object> rounds = new ArrayList<>();
        // The loader reports each finished round of fetches through the listener, so rounds counts
        // them.
        ScooterBatchCallback batch = new ScooterBatchCallback(new NearbyScooterLoader(viewModel, rounds::add));
        // One region's zones fail and come back null, and the other's come back as an empty
        // response; both callbacks share the batch.
        new ScooterFetchCallback(batch, 2).onResult(null);
        new ScooterFetchCallback(batch, 2).onResult(new ParkingZonesResponse());
        assertEquals(1, rounds.size());
        // The round is reported exactly once, and no request is left pending, even though one
        // fetch failed.
        assertEquals(0, viewModel.pendingRequests);
    }
}
