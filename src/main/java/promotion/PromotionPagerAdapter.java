/*
 * Supplies the ViewPager with one fragment per RewardsTab value and builds the COUPON and
 * MY_POINTS tabs. The MY_POINTS title carries a star icon until the user has once landed on that
 * page. That seen state is a boolean in the "Garrovia" shared preferences: it is read at
 * construction and in getPageTitle, and set by setPrimaryItem. Fragments are created lazily and
 * kept in fields so that refreshMyPoints can reach the points fragment.
 */
package promotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.EventInfo;
import com.garrovia.mainApp.model.RewardsTab;
import com.garrovia.mainApp.module.navPoints.CouponFragment;
import com.garrovia.mainApp.module.navPoints.MyPointsFragment;

import app.repository.UserRepository;

public class PromotionPagerAdapter extends FragmentPagerAdapter {


    private Context context;
    private EventInfo[] coupons;
    private CouponFragment couponFragment;
    private MyPointsFragment pointsFragment;
    private boolean couponChecked;

    public PromotionPagerAdapter(FragmentManager fm, Context context, EventInfo[] coupons) {
        super(fm);
        this.context = context;
        this.coupons = coupons;
        // Read from the "Garrovia" prefs. The default of false means the star icon shows until
        // setPrimaryItem records the points page.
        couponChecked = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getBoolean("preferences_key_is_coupon_checked", false);
    }

    @Override
    public int getCount() {
        // Tab positions are RewardsTab ordinals, so reordering the enum reorders the tabs.
        return RewardsTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == RewardsTab.COUPON.ordinal()) {
            return context.getString(RewardsTab.values()[position].getTitleResId());
        } else if (position == RewardsTab.MY_POINTS.ordinal()) {
            // Re-read on every call, so a value saved by setPrimaryItem or elsewhere is picked up.
            couponChecked = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getBoolean("preferences_key_is_coupon_checked", false);
            if (!couponChecked) {
                Drawable myDrawable = context.getResources().getDrawable(R.mipmap.g_point_icon_star);
                String title = context.getString(RewardsTab.values()[position].getTitleResId());
                SpannableStringBuilder sb = new SpannableStringBuilder(title + "   "); // trailing spaces hold the star icon
                Drawable drawable = myDrawable;
                // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are
                // set to the drawable's own size to make the star appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // With the title "Points", the builder holds nine characters and the span covers
                // index 7 to 8, the middle of the three spaces. The star therefore sits with a
                // space on each side.
                sb.setSpan(span, sb.length() - 2, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sb;
            } else {
                return context.getString(RewardsTab.values()[position].getTitleResId());
            }
        } else {
            // Any other position gets an empty title.
            return "";
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs only once: the flag is set in memory and then saved with commit, which writes
        // synchronously before notifyDataSetChanged() and refreshUser run.
        if (!couponChecked && position == 1 && object instanceof MyPointsFragment) {
            // The position is compared with the literal 1, and the instanceof check confirms that
            // the points fragment is the one that became primary.
            couponChecked = true;
            GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().putBoolean("preferences_key_is_coupon_checked", true).commit();
            // Tells the adapter's observers that the data changed, so the titles are fetched
            // again, this time without the star.
            notifyDataSetChanged();
            UserRepository.getInstance().refreshUser();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager has no fragment for the
        // position. The fields keep one instance per tab for refreshMyPoints.
        if (position == RewardsTab.COUPON.ordinal()) {
            if (couponFragment == null) {
                // The event array given at construction reaches the coupon fragment only when that
                // fragment is first created.
                couponFragment = CouponFragment.newInstance(coupons);
            }
            return couponFragment;
        } else if (position == RewardsTab.MY_POINTS.ordinal()) {
            if (pointsFragment == null) {
                pointsFragment = MyPointsFragment.newInstance();
            }
            return pointsFragment;
        } else {
            return null;
        }
    }

    public void refreshMyPoints() {
        // Does nothing until getItem has created the points fragment.
        if (pointsFragment != null) {
            pointsFragment.refreshPoints();
        }
    }
}
