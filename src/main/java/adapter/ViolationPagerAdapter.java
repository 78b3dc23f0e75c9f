/*
 * Gives the violation report's ViewPager its two tabs. Titles are read from string resources
 * through the activity, and both page fragments are built from the one user passed in at
 * construction.
 */
package adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.main.report.ViolationDRideFragment;
import com.garrovia.mainApp.module.main.report.ViolationParkingFragment;

/**
 * Tabs of the violation report: page 0 illegal parking, page 1 double riding. Both pages get the
 * same user.
 */
public class ViolationPagerAdapter extends FragmentPagerAdapter {

    private final Activity activity;
    private final User user;

    public ViolationPagerAdapter(FragmentManager fm, Activity activity, User user) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page stays at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the double-riding title, just as getItem gives it the
        // double-riding page.
        return activity.getString(position == 0 ? R.string.violation_tab_parking : R.string.violation_tab_double_ride);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? ViolationParkingFragment.newInstance(user) : ViolationDRideFragment.newInstance(user);
    }
}
