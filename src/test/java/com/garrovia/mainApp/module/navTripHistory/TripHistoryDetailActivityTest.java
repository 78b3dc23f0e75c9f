/*
 * Robolectric tests of the trip detail screen, which is opened with a tripId extra, for a freshly
 * signed-in rider. A paid trip shows its charge, start and end times, uploaded end photo and
 * payment-method icon; a fine shows the penalty layout instead of the trip info. The rating test
 * pays through EndTripPaymentActivity, follows the redirect link back, and checks that the detail
 * intent asks for the rating prompt until the rider dismisses it with the negative button.
 */
package com.garrovia.mainApp.module.navTripHistory;

import static com.garrovia.mainApp.StandIns.backend;
import static com.garrovia.mainApp.StandIns.idleUntil;
import static com.garrovia.mainApp.module.endTrip.Rides.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.module.endTrip.EndTripPaymentActivity;
import com.garrovia.mainApp.module.endTrip.Rides;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.repository.UserRepository;
import app.util.PaymentType;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryDetailActivityTest {
    /**
     * The Robolectric application, used to build intents and to reach the cache directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIns.fresh();
        StandIns.signIn("detail@example.com");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static String text(TripHistoryDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidTripShowsItsPhotoTimesChargeAndPaymentRecord() throws IOException {
        long tripId = Rides.paid(12);   // 20 + 6 further minutes at 2.5 = 35
        // A small JPEG is written to the cache and uploaded as the trip's end photo, so the detail
        // screen has an image to load.
        File photo = new File(app.getCacheDir(), "parked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        StandIns.<Boolean>await(cb -> UserRepository.getInstance().uploadEndTripPhoto(
                tripId, GarroviaApi.TripImageType.trip_end_pic, Uri.fromFile(photo), cb));

        Intent intent = new Intent(app, TripHistoryDetailActivity.class).putExtra("tripId", tripId);
        TripHistoryDetailActivity activity = Screens.launch(TripHistoryDetailActivity.class, intent).get();
        // Waits for two things: the payment icon view must exist and the photo progress must be
        // hidden, so that both the trip data and the photo have loaded.
        idleUntil(() -> activity.findViewById(R.id.fragment_trip_history_detail_way_iv_icon) != null
                && activity.mScooterImageProgress.getVisibility() == View.GONE);

        assertEquals(activity.getString(R.string.tripInfo), text(activity, R.id.tripDetailViewTitle));
        assertEquals("35", text(activity, R.id.tripDetailChargeValue));
        // Times are checked only against the year/month/day hour:minute format, because their
        // values depend on when the rides were created.
        assertTrue(text(activity, R.id.tripDetailStartTimeValue).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertTrue(text(activity, R.id.tripDetailEndTimeValue).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertTrue(((ImageView) activity.findViewById(R.id.tripDetailScooterImage)).getDrawable() != null);
        // The text shown in place of the photo is hidden once the image is present.
        assertEquals(View.GONE, activity.findViewById(R.id.tripDetailScooterText).getVisibility());
        assertEquals(activity.getString(R.string.ntd_with_price, "35"), text(activity, R.id.fragment_trip_history_detail_info_tv_total_price));
        ImageView way = activity.findViewById(R.id.fragment_trip_history_detail_way_iv_icon);
        // Compares the resource the icon drawable was created from, not only that a drawable
        // exists.
        assertEquals(R.drawable.linepay, shadowOf(way.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFinePaidByLinePayShowsItsPenaltyAndTheLinePayIcon() {
        // A fine of 600 is charged on the backend, reserved and marked paid, then opened by its id
        // through the same tripId extra a trip uses.
        long fineId = backend.charge("detail@example.com", "FINE", 600);
        StandIns.<payment.LinePayReservation>await(cb -> GarroviaApi.instance.linePayReserve(fineId, cb));
        backend.markPaid(fineId);
        Intent intent = new Intent(app, TripHistoryDetailActivity.class).putExtra("tripId", fineId);
        TripHistoryDetailActivity activity = Screens.launch(TripHistoryDetailActivity.class, intent).get();
        // The penalty layout becoming visible shows that the fine data has loaded.
        idleUntil(() -> activity.mPenaltyLL.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.penalty_information), text(activity, R.id.tripDetailViewTitle));
        assertEquals(activity.getString(R.string.ntd_with_price, "600"), text(activity, R.id.trip_detail_penalty_tv_total_amount));
        // For a fine, the trip info section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tripDetailTripInfoLL).getVisibility());
        assertTrue(text(activity, R.id.trip_detail_penalty_tv_time).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        ImageView way = activity.findViewById(R.id.trip_detail_penalty_iv_way_icon);
        assertEquals(R.drawable.linepay, shadowOf(way.getDrawable()).getCreatedFromResId());
    }

    /** Pays the trip on the JKO page from the history and follows the link back; the detail's intent. */
    private Intent payOnThePageAndReturn(long tripId) {
        // Sets the default payment method so that confirming sends the rider to that method's
        // page.
        Rides.defaultMethod(PaymentType.jkoPay);
        Intent fromHistory = new Intent(app, EndTripPaymentActivity.class).putExtra("arg_tag_user_trip", Rides.trip(tripId));
        ActivityController<EndTripPaymentActivity> payment = Screens.launch(EndTripPaymentActivity.class, fromHistory);
        EndTripPaymentActivity activity = payment.get();
        idleUntil(() -> activity.findViewById(R.id.fragment_payment_ways_acb_confirm) != null);
        tap(activity.findViewById(R.id.fragment_payment_ways_acb_confirm));
        // The trip is marked paid on the backend only after confirm has started the payment page,
        // as if the rider paid there.
        idleUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
        backend.markPaid(tripId);
        // Delivers the redirect deep link, with the trip id as its last path segment, to the
        // running payment activity as a new intent. The activity then finishes, and the intent it
        // started is the detail intent.
        payment.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("garrovia://payment/redirect/jkosPay/" + tripId)));
        idleUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theRatingPromptComesAfterAPaidTripUntilTheRiderSaysNever() {
        Rides.paid(1);
        Rides.paid(1);
        // After two paid trips, this third one is paid through the page, and the detail intent it
        // returns carries the rating flag.
        Intent detail = payOnThePageAndReturn(Rides.finished(3));
        assertTrue(detail.getBooleanExtra("arg_tag_should_show_rating", false));

        Screens.launch(TripHistoryDetailActivity.class, detail);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button, followed by idling the main looper, dismisses the prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        Intent next = payOnThePageAndReturn(Rides.finished(3));
        // The default here is true, so only an explicit false in the extra makes the assertion
        // pass.
        assertFalse(next.getBooleanExtra("arg_tag_should_show_rating", true));
        // Relaunching with the old intent, which still carries the flag, creates no new dialog:
        // the latest dialog is still the one that was dismissed.
        Screens.launch(TripHistoryDetailActivity.class, detail);
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
