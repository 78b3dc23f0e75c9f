/*
 * Tests the end-of-trip payment screen with a signed-in rider: points, LINE Pay, JKO Pay, the
 * Pay2Go web form, Google Pay, a fine opened from the history and a first registration deposit.
 * Each test builds a finished trip through Rides. It either records the trip in the saved ride
 * state and launches with no intent, or passes the trip as an intent extra. It then waits with
 * idleUntil for the asynchronous loads and taps as a rider would. Results are read from the next
 * started intent and from the backend. A return from a provider page is played by marking the trip
 * paid on `backend` and delivering the redirect intent through controller.newIntent.
 */
package com.garrovia.mainApp.module.endTrip;

import static com.garrovia.mainApp.StandIns.backend;
import static com.garrovia.mainApp.StandIns.idleUntil;
import static com.garrovia.mainApp.module.endTrip.Rides.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.repository.UserRepository;
import app.util.PaymentType;

/**
 * Runs on Robolectric, so activities, views, intents and dialogs are driven and inspected in the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class EndTripPaymentActivityTest {
    /**
     * Application context used to build the intents that open the screen the way the trip history
     * does, with the trip as an extra.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIns.fresh();
        StandIns.signIn("pay@example.com");
    }

    @After
    public void tearDown() {
        // Closes what Screens launched, so no activity from one test is left running into the
        // next.
        Screens.closeAll();
    }

    /** The end-of-trip screen as the photo step opens it, once the price is shown. */
    private EndTripPaymentActivity open() {
        // A null intent means the screen has no trip extra and must take the trip from the ride
        // state, so callers first record the trip with Rides.atPayment.
        return shown(Screens.launch(EndTripPaymentActivity.class, null));
    }

    private static EndTripPaymentActivity shown(ActivityController<EndTripPaymentActivity> controller) {
        EndTripPaymentActivity activity = controller.get();
        // The confirm button exists only once the payment-ways view is laid out. Waiting on it
        // lets the trip and price load finish before a test reads a value or taps.
        idleUntil(() -> activity.findViewById(R.id.fragment_payment_ways_acb_confirm) != null);
        return activity;
    }

    private static long balance() {
        // The rider's point balance, fetched from the repository and awaited so the test can
        // compare it as a number.
        return StandIns.<Long>await(UserRepository.getInstance()::fetchCouponSum);
    }

    @Test
    public void pointsPayTheTripAndItsDetailOpens() {
        // Redeeming this code leaves 100 points on the balance, as the assertion below reads,
        // enough for the 35 owed.
        Rides.redeem("WELCOME100");
        long tripId = Rides.finished(12);   // 20 + 6 further minutes at 2.5 = 35
        Rides.atPayment(tripId);
        EndTripPaymentActivity activity = open();
        assertEquals("100", ((TextView) activity.findViewById(R.id.fragment_payment_ways_tv_points)).getText().toString());

        // Choose points first; confirm then pays with the selected method instead of the default
        // one.
        tap(activity.findViewById(R.id.fragment_payment_ways_rb_points));
        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        // The screen finishes only after the payment is accepted, so once it is finishing the
        // detail intent has already been started.
        idleUntil(activity::isFinishing);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tripId, detail.getLongExtra("tripId", 0));
        assertTrue(Rides.trip(tripId).isPaymentSuccessful());
        // 100 points less the 35 fare leaves 65.
        assertEquals(65, balance());
    }

    @Test
    public void pointsShortOfTheTotalCannotBeChosen() {
        // 50 points against a 55 fare: the points option must be disabled, and the balance must
        // stay at 50.
        Rides.redeem("RIDE50");
        long tripId = Rides.finished(20);   // 20 + 14 further minutes at 2.5 = 55
        Rides.atPayment(tripId);
        EndTripPaymentActivity activity = open();

        assertFalse(activity.findViewById(R.id.fragment_payment_ways_rb_points).isEnabled());
        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The default method (LINE Pay) takes over; no point is spent.
        assertEquals(backend.baseUrl() + "pay/line/" + tripId, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(Rides.trip(tripId).isPaymentSuccessful());
        assertEquals(50, balance());
    }

    @Test
    public void aPaymentPageLinksBackToTheTripDetail() {
        long tripId = Rides.finished(12);
        // JKO Pay as the saved default, and the trip is passed as the extra the history screen
        // sets, not through the ride state.
        Rides.defaultMethod(PaymentType.jkoPay);
        Intent fromHistory = new Intent(app, EndTripPaymentActivity.class).putExtra("arg_tag_user_trip", Rides.trip(tripId));
        ActivityController<EndTripPaymentActivity> controller = Screens.launch(EndTripPaymentActivity.class, fromHistory);
        EndTripPaymentActivity activity = shown(controller);

        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Confirm opens the provider's page for this trip by its URL, not an in-app screen.
        assertEquals(backend.baseUrl() + "pay/jkos/" + tripId, page.getDataString());

        // The trip is marked paid before the redirect arrives, so the screen's check of the trip
        // finds it paid and opens the detail.
        backend.markPaid(tripId);
        // The redirect URI carries the provider and the trip id in its path, the way a browser
        // hands it back to the app.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://payment/redirect/jkosPay/" + tripId)));
        idleUntil(activity::isFinishing);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tripId, detail.getLongExtra("tripId", 0));
        // isFromWeb marks the detail as reached from a provider page rather than from a points
        // payment.
        assertTrue(detail.getBooleanExtra("isFromWeb", false));
    }

    @Test
    public void linePaysReturnCarriesTheTripAndAmountAsExtras() throws Exception {
        long tripId = Rides.finished(12);
        Rides.atPayment(tripId);
        ActivityController<EndTripPaymentActivity> controller = Screens.launch(EndTripPaymentActivity.class, null);
        EndTripPaymentActivity activity = shown(controller);
        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With no saved default method, LINE Pay is used, as in the points-short test.
        assertEquals(backend.baseUrl() + "pay/line/" + tripId, shadowOf(activity).getNextStartedActivity().getDataString());

        backend.markPaid(tripId);
        // The page's return link, as the browser turns it into an intent.
        controller.newIntent(Intent.parseUri("intent://payment/redirect/linePay#Intent;scheme=garrovia;l.trip=" + tripId
                + ";f.paid=35.0;end", Intent.URI_INTENT_SCHEME));
        idleUntil(activity::isFinishing);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(tripId, detail.getLongExtra("tripId", 0));
        assertTrue(detail.getBooleanExtra("isFromWeb", false));
    }

    @Test
    public void aReturnLinkOfAnUnpaidTripShowsThePaymentFailed() {
        long tripId = Rides.finished(12);
        Rides.atPayment(tripId);
        ActivityController<EndTripPaymentActivity> controller = Screens.launch(EndTripPaymentActivity.class, null);
        EndTripPaymentActivity activity = shown(controller);

        // The trip is never marked paid, so this return link must end in the failure alert and
        // leave the screen open.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://payment/redirect/jkosPay/" + tripId)));
        idleUntil(() -> activity.findViewById(R.id.payment_alert_view_tv_msg) != null);
        // A JKO return shows the same failure message resource as LINE Pay.
        assertEquals(activity.getString(R.string.payment_failed_message_line_pay),
                ((TextView) activity.findViewById(R.id.payment_alert_view_tv_msg)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aJkoReturnLinkWithoutATripNumberShowsThePaymentFailed() {
        Rides.atPayment(Rides.finished(12));
        ActivityController<EndTripPaymentActivity> controller = Screens.launch(EndTripPaymentActivity.class, null);
        EndTripPaymentActivity activity = shown(controller);

        // The path ends right after the provider, so there is no trip id to check, and the result
        // is the failure alert.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://payment/redirect/jkosPay/")));
        idleUntil(() -> activity.findViewById(R.id.payment_alert_view_tv_msg) != null);
        assertEquals(activity.getString(R.string.payment_failed_message_line_pay),
                ((TextView) activity.findViewById(R.id.payment_alert_view_tv_msg)).getText().toString());
    }

    @Test
    public void thePay2GoFormLeadsToTheDetailOnceTheTripIsPaid() {
        long tripId = Rides.finished(12);
        Rides.atPayment(tripId);
        Rides.defaultMethod(PaymentType.pay2Go);
        EndTripPaymentActivity activity = open();
        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        // No saved card pays at once (the quick payment is refused), so the web form opens.
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag(Pay2GoProcessFragment.TAG) != null);
        // The form lives in the framework FragmentManager under its TAG; its "url" argument is the
        // Pay2Go page for this trip.
        Pay2GoProcessFragment form = (Pay2GoProcessFragment) activity.getFragmentManager().findFragmentByTag(Pay2GoProcessFragment.TAG);
        assertEquals(backend.baseUrl() + "pay/newebpay/" + tripId, form.getArguments().getString("url"));

        backend.markPaid(tripId);
        // The WebViewClient the form installed is called directly with the page's final URL, as
        // the WebView would on a redirect, and the form then sees the payment through.
        WebViewClient client = shadowOf(form.mWebView).getWebViewClient();
        client.shouldOverrideUrlLoading(form.mWebView, request(backend.baseUrl() + "pay/done?garrovia-ok"));
        idleUntil(activity::isFinishing);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tripId, detail.getLongExtra("tripId", 0));
    }

    /**
     * A minimal main-frame GET redirect with no headers and no gesture, which is all
     * shouldOverrideUrlLoading needs from the request here.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    @Test
    public void googlePayThatPaysNothingShowsThePaymentFailed() {
        long tripId = Rides.finished(12);
        Rides.atPayment(tripId);
        Rides.defaultMethod(PaymentType.googlePay);
        EndTripPaymentActivity activity = open();
        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        // A Google Pay attempt that pays nothing ends in the failure alert, and the trip stays
        // unpaid on the backend.
        idleUntil(() -> activity.findViewById(R.id.payment_alert_view_tv_msg) != null);
        assertEquals(activity.getString(R.string.payment_failed_message_line_pay),
                ((TextView) activity.findViewById(R.id.payment_alert_view_tv_msg)).getText().toString());
        assertFalse(Rides.trip(tripId).isPaymentSuccessful());
    }

    @Test
    public void aFineFromTheHistoryShowsItsPenaltyAndIsPaidOnTheProvidersPage() {
        // A FINE charge of 600 for the rider. Its id is used as a trip id, both for the history
        // extra and for the provider URL.
        long fineId = backend.charge("pay@example.com", "FINE", 600);
        Rides.defaultMethod(PaymentType.jkoPay);
        Intent fromHistory = new Intent(app, EndTripPaymentActivity.class).putExtra("arg_tag_user_trip", Rides.trip(fineId));
        // Launched without shown(): the fine replaces the payment details with the penalty view,
        // and the checks below read that view as soon as the screen starts.
        EndTripPaymentActivity activity = Screens.launch(EndTripPaymentActivity.class, fromHistory).get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.endTripPayPenaltyView).getVisibility());
        // The ordinary payment detail list is hidden for a fine.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.endTripPaymentDetailLL).getVisibility());
        assertEquals(activity.getString(R.string.ntd_with_price, "600"),
                ((TextView) activity.findViewById(R.id.penalty_tv_total_amount)).getText().toString());

        // The action button pays the fine with the saved default method, here JKO Pay's page for
        // the fine id.
        tap(activity.findViewById(R.id.endTripActionButton));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(backend.baseUrl() + "pay/jkos/" + fineId, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFirstDepositPaidOnTheProvidersPageEndsInItsOwnMessage() {
        // A REGISTRATION charge of 199, put in the ride state like an unpaid trip, so the screen
        // shows the deposit view.
        long depositId = backend.charge("pay@example.com", "REGISTRATION", 199);
        Rides.atPayment(depositId);
        Rides.defaultMethod(PaymentType.jkoPay);
        ActivityController<EndTripPaymentActivity> controller = Screens.launch(EndTripPaymentActivity.class, null);
        EndTripPaymentActivity activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.endTripPayRegistrationView).getVisibility() == android.view.View.VISIBLE);
        // The deposit price is shown with two leading spaces before the formatted 199.
        assertEquals("  " + activity.getString(R.string.ntd_with_price, "199"),
                ((TextView) activity.findViewById(R.id.endTripRegistrationPrice)).getText().toString());

        tap(activity.findViewById(R.id.endTripRegistrationConfirm));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(backend.baseUrl() + "pay/jkos/" + depositId, shadowOf(activity).getNextStartedActivity().getDataString());
        backend.markPaid(depositId);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://payment/redirect/jkosPay/" + depositId)));
        // A paid deposit ends in its own dialog rather than opening the trip detail.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.registration_paid_alert_view_btn).performClick();
        assertTrue(activity.isFinishing());
        // Confirming the dialog finishes the screen and clears the ride state's trip, leaving -1.
        assertEquals(-1, UserRepository.getInstance().getRideState().getTripId());
    }
}
