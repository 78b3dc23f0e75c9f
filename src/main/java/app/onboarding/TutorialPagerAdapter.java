/*
 * Supplies fragment pages from PageFragmentFactory to a ViewPager. The factory decides both the
 * page count and the fragment built for each position, and FragmentStatePagerAdapter may destroy
 * and rebuild fragments as pages scroll.
 */
package app.onboarding;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public TutorialPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PageFragmentFactory.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are zero-based, so the first page is "Page 0".
        return "Page " + position;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragmentFactory.newFragment(context, position);
    }
}
