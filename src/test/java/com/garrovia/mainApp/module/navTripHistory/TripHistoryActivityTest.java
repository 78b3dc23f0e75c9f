/*
 * Robolectric tests of the trip history list for a freshly signed-in rider who has been granted
 * storage-write permission. Trips are created through Rides, and the screen loads them in pages of
 * 20, newest first. The tests use idleUntil to wait for each load before reading rows. They check
 * paging on scroll, that pull-to-refresh picks up a new payment status, that a paid row opens the
 * detail screen and an unpaid one opens payment, and the empty state.
 */
package com.garrovia.mainApp.module.navTripHistory;

import static com.garrovia.mainApp.StandIns.backend;
import static com.garrovia.mainApp.StandIns.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.module.endTrip.EndTripPaymentActivity;
import com.garrovia.mainApp.module.endTrip.Rides;

import payment.LinePayReservation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryActivityTest {

    @Before
    public void setUp() {
        StandIns.fresh();
        StandIns.signIn("history@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Scrolls as a finger would, step by step, until the list's end in that direction. */
    private static void swipe(RecyclerView list, int dy) {
        // Scrolls at least once, even when the list cannot scroll, and reaching the end is what
        // brings in the next page. A positive dy moves down and a negative one moves back to the
        // top.
        do {
            list.scrollBy(0, dy);
        } while (list.canScrollVertically(dy));
    }

    private static String status(RecyclerView list, int position) {
        // Works only for a row that is laid out, because findViewHolderForAdapterPosition returns
        // null for positions off screen; callers therefore scroll first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tripListItemPaymentStatus)).getText().toString();
    }

    @Test
    public void pagesOf20MoreOnScrollRefreshOnPullAndAPaidTripOpensItsDetail() {
        // Twenty-one trips are created: the oldest and nineteen more are paid, and the newest is
        // finished but unpaid. The first page of 20 therefore starts with the unpaid newest trip
        // and leaves out the oldest.
        long oldest = Rides.paid(1);
        for (int i = 0; i < 19; i++) {
            Rides.paid(1);
        }
        long newest = Rides.finished(1);
        TripHistoryActivity activity = Screens.launch(TripHistoryActivity.class, null).get();
        RecyclerView list = activity.findViewById(R.id.tripHistoryListView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        assertEquals(activity.getString(R.string.payments_not_yet), status(list, 0));

        swipe(list, 200);
        // Scrolling to the end loads the one remaining trip, giving 21 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        swipe(list, 200);
        // The second swipe brings position 20, the oldest trip, on screen before it is clicked; a
        // paid trip opens the detail screen with its tripId.
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(oldest, detail.getLongExtra("tripId", 0));

        // The newest trip is reserved and then marked paid on the backend, so only a refresh can
        // show its new status.
        StandIns.<LinePayReservation>await(cb -> GarroviaApi.instance.linePayReserve(newest, cb));
        backend.markPaid(newest);
        SwipeRefreshLayout pull = activity.findViewById(R.id.tripHistorySwipeRefreshLayout);
        // Calls the activity's refresh listener directly, as a pull gesture would, then waits for
        // the spinner to stop before scrolling back up to row 0.
        activity.mRefreshListener.onRefresh();
        idleUntil(() -> !pull.isRefreshing());
        swipe(list, -200);
        assertEquals(activity.getString(R.string.payments_success), status(list, 0));
    }

    @Test
    public void anUnpaidTripOpensItsPayment() {
        long tripId = Rides.finished(3);
        TripHistoryActivity activity = Screens.launch(TripHistoryActivity.class, null).get();
        RecyclerView list = activity.findViewById(R.id.tripHistoryListView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Runs the pending main-thread tasks before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(EndTripPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The unpaid trip is passed whole, as a serializable UserTrip, rather than as an id.
        assertEquals(tripId, ((UserTrip) payment.getSerializableExtra("arg_tag_user_trip")).getTripId());
    }

    @Test
    public void anEmptyHistoryShowsThatThereAreNoTrips() {
        TripHistoryActivity activity = Screens.launch(TripHistoryActivity.class, null).get();
        // With no trips, the no-history text shows, while the list container is hidden and the
        // progress view is not visible.
        idleUntil(() -> activity.findViewById(R.id.tripHistoryTVNoHistory).getVisibility() == View.VISIBLE);
        System.out.println("DBG empty " + ((RecyclerView) activity.findViewById(R.id.tripHistoryListView)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.tripHistorySwipeRefreshLayout).getVisibility());
        assertFalse(activity.findViewById(R.id.tripHistoryProgressLayout).getVisibility() == View.VISIBLE);
    }
}
