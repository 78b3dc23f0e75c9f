/*
 * Covers the points screen: redeeming a points code, refusing an unknown one, claiming an event
 * coupon, and leaving while a request is in flight. setUp starts the screen for the signed-in user
 * and waits until the code field exists and the progress overlay is gone, so each test begins
 * after loading has finished. The account is expected to start with no points: the no-points label
 * shows and the total reads "0".
 */
package com.garrovia.mainApp.module.navPoints;

import static com.garrovia.mainApp.module.Screens.alert;
import static com.garrovia.mainApp.module.Screens.row;
import static com.garrovia.mainApp.module.Screens.start;
import static com.garrovia.mainApp.module.Screens.tap;
import static com.garrovia.mainApp.module.Screens.tapInAlert;
import static com.garrovia.mainApp.module.Screens.text;
import static com.garrovia.mainApp.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {
    private MyPointsActivity screen;

    @Before
    public void setUp() {
        Screens.signedIn();
        screen = start(MyPointsActivity.class);
        StandIns.idleUntil(() -> screen.findViewById(R.id.fragment_my_points_ed) != null
                && screen.findViewById(R.id.myPointsProgressFL).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void redeemedCodeAddsToTheTotalAndTheHistory() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_my_points_tv_no_points).getVisibility());
        // WELCOME100 is expected to add 100 points with the reason "Welcome points". The success
        // alert is dismissed through its own button before the history list is read.
        type(screen, R.id.fragment_my_points_ed, "WELCOME100");
        tap(screen, R.id.fragment_my_points_tv_redemption);
        assertEquals(screen.getString(R.string.my_rewards_redemption_success), alert());
        tapInAlert(R.id.thanks_alert_view_btn);

        RecyclerView history = screen.findViewById(R.id.fragment_my_points_rv);
        // The history list fills in after the claim, so the test waits for exactly one row instead
        // of reading the adapter straight away.
        StandIns.idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        assertEquals("100", text(screen, R.id.fragment_my_points_tv_current_points));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_my_points_rl_info).getVisibility());
        assertEquals("Welcome points", ((TextView) row(history, 0).findViewById(R.id.reward_item_tv_reason)).getText().toString());
    }

    @Test
    public void unknownCodeIsRefused() {
        type(screen, R.id.fragment_my_points_ed, "NOSUCHCODE");
        tap(screen, R.id.fragment_my_points_tv_redemption);
        assertEquals(screen.getString(R.string.my_rewards_redemption_failed), alert());
        // A refused code leaves the total at "0".
        assertEquals("0", text(screen, R.id.fragment_my_points_tv_current_points));
    }

    @Test
    public void eventCouponIsClaimedAndShownWithItsBarcode() {
        RecyclerView events = screen.findViewById(R.id.fragment_coupon_rv);
        // Tapping the first event row opens a detail page whose code field appears only after the
        // claim answers, hence the wait. The code is expected to start with "EV1-" and to come
        // with a barcode bitmap of non-zero width.
        tap(row(events, 0));
        StandIns.idleUntil(() -> screen.findViewById(R.id.fragment_promotion_detail_tv_code) != null);
        String code = text(screen, R.id.fragment_promotion_detail_tv_code);
        assertTrue(code, code.startsWith("EV1-"));
        BitmapDrawable barcode = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.fragment_promotion_detail_iv_barcode)).getDrawable();
        assertNotNull(barcode);
        assertTrue(barcode.getBitmap().getWidth() > 0);

        // Back pops the detail page, leaving no back stack entries.
        screen.onBackPressed();
        Screens.idle();
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void leavingWhileACodeIsSentDoesNotCrashWhenTheAnswerComes() {
        type(screen, R.id.fragment_my_points_ed, "WELCOME100");
        // Kept before closeAll so the overlay can still be polled after the screen is gone. The
        // test passes if the answer arrives and hides it without a crash.
        View progress = screen.findViewById(R.id.myPointsProgressFL);
        screen.findViewById(R.id.fragment_my_points_tv_redemption).performClick();
        Screens.closeAll();
        StandIns.idleUntil(() -> progress.getVisibility() == View.GONE);
    }
}
