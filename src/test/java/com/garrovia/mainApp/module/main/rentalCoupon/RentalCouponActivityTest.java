package com.garrovia.mainApp.module.main.rentalCoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.model.RentalCouponInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.repository.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class RentalCouponActivityTest {
    /**
     * Each controller is kept so that the teardown can end every screen a test opened, the main
     * host in the second test included.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh backend and a new sign-in for each test, so coupons redeemed in one test are
        // never held in the next.
        StandIns.fresh();
        StandIns.signIn("coupon@example.com");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process stops, as the next test expects
    }

    /** Opens the coupon screen, closes its tutorial and waits until it has checked the coupons held. */
    private RentalCouponActivity open() {
        ActivityController<RentalCouponActivity> screen = Robolectric.buildActivity(RentalCouponActivity.class).setup();
        screens.add(screen);
        RentalCouponActivity activity = screen.get();
        activity.findViewById(R.id.activity_tutorial_ll_actionbar).performClick();
        ShadowLooper.idleMainLooper();
        // The coupon check runs when the screen opens, so error texts are only read after this
        // wait.
        StandIns.idleUntil(() -> activity.findViewById(R.id.activity_rental_coupon_fl_progress).getVisibility() == View.GONE);
        return activity;
    }

    private static void redeem(RentalCouponActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.activity_rental_coupon_et_coupon_code)).setText(code);
        View agree = activity.findViewById(R.id.activity_rental_coupon_check_box);
        // Clicking an already ticked box would untick it, so on a second call the agreement is
        // left as it is.
        if (!((android.widget.CheckBox) agree).isChecked()) agree.performClick();
        activity.findViewById(R.id.activity_rental_coupon_acb_confirm).performClick();
        StandIns.idleUntil(() -> activity.findViewById(R.id.activity_rental_coupon_fl_progress).getVisibility() == View.GONE);
    }

    private static String error(RentalCouponActivity activity) {
        TextView error = activity.findViewById(R.id.activity_rental_coupon_tv_error);
        // A hidden error gives null, so assertEquals(null, ...) means that no error is shown at
        // all.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void aCouponIsRedeemedOnceAndASecondIsRefusedWhileItIsInItsPeriod() {
        RentalCouponActivity first = open();
        assertEquals(null, error(first));
        // A code the backend does not know shows the wrong-code text and leaves the screen open
        // for another try.
        redeem(first, "NOPE1");
        assertEquals(first.getString(R.string.rental_coupon_page_error_wrong_code), error(first));
        assertFalse(first.isFinishing());

        redeem(first, "RENT5");
        assertTrue(first.isFinishing());
        // The account must then hold exactly one coupon, with 5 remaining and not expired.
        List<RentalCouponInfo> held = StandIns.await(UserRepository.getInstance()::getRentalCouponInfo);
        assertEquals(1, held.size());
        assertEquals(5, held.get(0).getRemain());
        assertFalse(held.get(0).isExpired());

        RentalCouponActivity second = open();
        // With that coupon still in its period, the second screen shows the in-period error as
        // soon as it opens.
        assertEquals(second.getString(R.string.rental_coupon_page_error_msg_in_period), error(second));
        ((EditText) second.findViewById(R.id.activity_rental_coupon_et_coupon_code)).setText("RENT5");
        second.findViewById(R.id.activity_rental_coupon_check_box).performClick();
        // A code and a ticked box are still not enough: confirm stays disabled while a coupon is
        // in its period.
        assertFalse(second.findViewById(R.id.activity_rental_coupon_acb_confirm).isEnabled());
    }

    @Test
    public void theCountdownOfACouponEndingSoonShowsTheTimesUpOverlayOnce() {
        // 7 × 24 × 60 is 10080 minutes; the clock moves back 10080 − 10 = 10070 minutes, so the
        // coupon redeemed next has ten minutes left.
        StandIns.backend.advanceMinutes(-(7 * 24 * 60 - 10)); // the 7-day coupon ends 10 minutes from now
        redeem(open(), "RENT5");
        RentalCouponInfo coupon = StandIns.<List<RentalCouponInfo>>await(UserRepository.getInstance()::getRentalCouponInfo).get(0);

        // The main screen shows the countdown of a coupon in its period.
        ActivityController<AppCompatActivity> main = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screens.add(main);
        // The counter view is created in code with no attributes and made the host's whole
        // content, so it is tested apart from the main screen.
        RentalCouponCounterView counter = new RentalCouponCounterView(main.get(), null);
        main.get().setContentView(counter);
        counter.startCounter(coupon);
        ShadowLooper.idleMainLooper();

        // The test expects 09 minutes, not 10, for the ten minutes left at redemption.
        assertEquals("00 day  00 hr  09 mins ", ((TextView) counter.findViewById(R.id.rental_coupon_counter_view_tv_counter)).getText().toString());
        // The red background is expected for a coupon this close to its end.
        assertEquals(R.drawable.counter_bg_red, shadowOf(counter.findViewById(R.id.rental_coupon_counter_view_ll).getBackground()).getCreatedFromResId());
        View timesUp = counter.findViewById(R.id.rental_coupon_counter_view_rl_times_up);
        assertEquals(View.VISIBLE, timesUp.getVisibility());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS); // it shakes for a few seconds
        assertEquals(View.GONE, timesUp.getVisibility());

        // Starting the counter again for the same coupon must not bring the overlay back.
        counter.startCounter(coupon); // the main screen comes back
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, timesUp.getVisibility());
        // The stored flag, true when absent, is now false, so the overlay stays gone even for a
        // new counter view.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .getBoolean("preferences_key_should_show_times_up_view", true));
    }
}
