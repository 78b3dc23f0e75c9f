/*
 * Checks the tutorial overlay on RentalCouponActivity. It shows three pages, and the next button
 * steps through them. With the checkbox ticked, next on the last page closes the overlay and
 * records that it should not show again. A new screen then finds no overlay.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.main.rentalCoupon.RentalCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {

    private static Fragment overlay(RentalCouponActivity screen) {
        // Runs pending main-looper work so fragment transactions are committed before the overlay
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("fragment_tag_tutorial");
    }

    @Test
    public void overlayStepsThroughItsPagesAndRemembersDontShowAgain() {
        StandIns.fresh();
        ActivityController<RentalCouponActivity> first = Robolectric.buildActivity(RentalCouponActivity.class).setup();
        RentalCouponActivity screen = first.get();
        Fragment tutorial = overlay(screen);
        assertNotNull(tutorial);

        ViewPager pager = tutorial.getView().findViewById(R.id.activity_tutorial_vp);
        // The overlay has three pages, so the last index is 2.
        assertEquals(3, pager.getAdapter().getCount());
        tutorial.getView().findViewById(R.id.activity_tutorial_tv_next).performClick();
        tutorial.getView().findViewById(R.id.activity_tutorial_tv_next).performClick();
        // Two clicks on next from page 0 reach the last page.
        assertEquals(2, pager.getCurrentItem());
        tutorial.getView().findViewById(R.id.activity_tutorial_accb).performClick();
        // On the last page with the checkbox ticked, next removes the overlay, as the null lookup
        // right after shows.
        tutorial.getView().findViewById(R.id.activity_tutorial_tv_next).performClick();
        assertNull(overlay(screen));
        // The choice is recorded, so shouldShow reports false for this tutorial type.
        assertFalse(TutorialFragment.shouldShow(TutorialFragment.TutorialType.rentalCoupon));

        first.pause().stop().destroy();
        ActivityController<RentalCouponActivity> again = Robolectric.buildActivity(RentalCouponActivity.class).setup();
        // A freshly built screen checks that record and adds no overlay.
        assertNull(overlay(again.get()));
        again.pause().stop().destroy();
        // The process lifecycle sends its pause and stop 700 ms after the last screen pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
