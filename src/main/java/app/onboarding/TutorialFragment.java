/*
 * Shows a paged tutorial whose pages are chosen by TutorialType. The static factories build the
 * page list with getTutorialPages and pack it, with display flags and the type name, into the
 * arguments bundle. onCreateView reads them back and drives a ViewPager backed by
 * TutorialPageAdapter. The next button advances pages and, on the last one, pops the fragment back
 * stack. If the "don't show again" box was ticked, finishing writes a false flag to the "Garrovia"
 * preferences, which shouldShow later reads; only reserve, inTrip and rentalCoupon have such a
 * flag.
 */
package app.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.model.Tutorial;
import com.google.android.material.tabs.TabLayout;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TutorialFragment extends Fragment {

    /**
     * Mirrors the checkbox state and is read only when the user leaves from the last page, so
     * ticking and unticking before then has no lasting effect.
     */
    private boolean dontShowAgain = false;
    /**
     * Replaced in onCreateView by the type parsed from the arguments; this default matters only
     * before that.
     */
    private TutorialType tutorialType = TutorialType.fullTutorial;

    /**
     * Reads the per-type flag and defaults to true when it was never written, so the key strings
     * here must match those in markAsShown. For example, after a reserve tutorial is finished with
     * the box ticked, "preferences_key_should_0_show" holds false and this returns false.
     */
    public static boolean shouldShow(TutorialType tutorialType) {
        String key = null;
        switch (tutorialType) {
            case reserve:
                key = "preferences_key_should_0_show";
                break;
            case inTrip:
                key = "preferences_key_should_10_show";
                break;
            case rentalCoupon:
                key = "preferences_key_should_rental_coupon_show";
                break;
            default:
                // Types without their own flag are always shown
                key = "dummyKey";
                break;
        }

        return GarroviaApp.appContext
                .getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .getBoolean(key, true);
    }

    /**
     * Turns the back button on and writes no checkbox flag, so onCreateView falls back to false
     * and the understood row stays hidden. The type is stored by name, so it travels in the bundle
     * as a string.
     */
    public static TutorialFragment newInstance(TutorialType tutorialType) {
        TutorialFragment fragment = new TutorialFragment();

        ArrayList<Tutorial> tutorials = getTutorialPages(tutorialType);

        Bundle args = new Bundle();
        args.putSerializable("arg_key_tutorial_data", tutorials);
        args.putBoolean("arg_key_show_back", true);
        args.putString("arg_key_show_tutorial_type", tutorialType.name());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Works like newInstance but lets the caller choose whether the back button and the understood
     * checkbox row are shown.
     */
    public static TutorialFragment newInstanceWithCheckBox(TutorialType tutorialType, boolean showBackButton, boolean showCheckBox) {
        TutorialFragment fragment = new TutorialFragment();

        ArrayList<Tutorial> tutorials = getTutorialPages(tutorialType);

        Bundle args = new Bundle();
        args.putSerializable("arg_key_tutorial_data", tutorials);
        args.putBoolean("arg_key_show_back", showBackButton);
        args.putBoolean("arg_key_show_check_box", showCheckBox);
        args.putString("arg_key_show_tutorial_type", tutorialType.name());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Types without a flag leave key null, so nothing is written for them. commit() writes
     * synchronously before returning.
     */
    private void markAsShown(TutorialType tutorialType) {
        String key = null;
        switch (tutorialType) {
            case reserve:
                key = "preferences_key_should_0_show";
                break;
            case inTrip:
                key = "preferences_key_should_10_show";
                break;
            case rentalCoupon:
                key = "preferences_key_should_rental_coupon_show";
                break;
        }
        if (key != null) {
            GarroviaApp.appContext
                    .getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(key, false)
                    .commit();
        }
    }

    /**
     * Returns an ArrayList because the list goes into a Bundle through putSerializable.
     * fullTutorial yields nine pages, rentalCoupon three, reserve and newSearchFlow two, and
     * inTrip and doubleRide one. Traditional Chinese is checked before Simplified, with English as
     * the fallback.
     */
    public static ArrayList<Tutorial> getTutorialPages(TutorialType tutorialType) {
        ArrayList<Tutorial> tutorials = new ArrayList<>();

        // Localized pages are picked by the current language
        switch (tutorialType) {
            case reserve:
                tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_0, Tutorial.TUTORIAL_10));
                break;
            case inTrip:
                tutorials.add(Tutorial.TUTORIAL_12);
                break;
            case fullTutorial:
                if (AppUtils.isTraditionalChinese())
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_13_TW, Tutorial.TUTORIAL_14_TW, Tutorial.TUTORIAL_15, Tutorial.TUTORIAL_0, Tutorial.TUTORIAL_10, Tutorial.TUTORIAL_1_TW, Tutorial.TUTORIAL_2_TW, Tutorial.TUTORIAL_12, Tutorial.TUTORIAL_11));
                else if (AppUtils.isSimplifiedChinese())
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_13_CN, Tutorial.TUTORIAL_14_CN, Tutorial.TUTORIAL_15, Tutorial.TUTORIAL_0, Tutorial.TUTORIAL_10, Tutorial.TUTORIAL_1_CN, Tutorial.TUTORIAL_2_CN, Tutorial.TUTORIAL_12, Tutorial.TUTORIAL_11));
                else
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_13_EN, Tutorial.TUTORIAL_14_EN, Tutorial.TUTORIAL_15, Tutorial.TUTORIAL_0, Tutorial.TUTORIAL_10, Tutorial.TUTORIAL_1_EN, Tutorial.TUTORIAL_2_EN, Tutorial.TUTORIAL_12, Tutorial.TUTORIAL_11));

                break;
            case newSearchFlow:
                if (AppUtils.isTraditionalChinese())
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_1_TW, Tutorial.TUTORIAL_2_TW));
                else if (AppUtils.isSimplifiedChinese())
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_1_CN, Tutorial.TUTORIAL_2_CN));
                else
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_1_EN, Tutorial.TUTORIAL_2_EN));

                break;
            case rentalCoupon:
                if (AppUtils.isTraditionalChinese())
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_RENTAL_COUPON_1_TW, Tutorial.TUTORIAL_RENTAL_COUPON_2_TW, Tutorial.TUTORIAL_RENTAL_COUPON_3_TW));
                else if (AppUtils.isSimplifiedChinese())
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_RENTAL_COUPON_1_CN, Tutorial.TUTORIAL_RENTAL_COUPON_2_CN, Tutorial.TUTORIAL_RENTAL_COUPON_3_CN));
                else
                    tutorials.addAll(Arrays.asList(Tutorial.TUTORIAL_RENTAL_COUPON_1_EN, Tutorial.TUTORIAL_RENTAL_COUPON_2_EN, Tutorial.TUTORIAL_RENTAL_COUPON_3_EN));

                break;
            case doubleRide:
                tutorials.add(Tutorial.TUTORIAL_0);
                break;
        }

        return tutorials;
    }

    /**
     * Turns the stored type name back into the enum; a name that matches no constant falls back to
     * fullTutorial.
     */
    private TutorialType parseTutorialType(String type) {
        TutorialType tutorialType;
        try {
            tutorialType = TutorialType.valueOf(type);
        } catch (IllegalArgumentException ignore) {
            tutorialType = TutorialType.fullTutorial;
        }
        return tutorialType;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The arguments must come from one of the factories, because this cast relies on the
        // serialized ArrayList of Tutorial they put there.
        final List<Tutorial> tutorials = (List<Tutorial>) getArguments().getSerializable("arg_key_tutorial_data");
        boolean showBackButton = getArguments().getBoolean("arg_key_show_back", true);
        boolean showCheckBox = getArguments().getBoolean("arg_key_show_check_box", false);
        tutorialType = parseTutorialType(getArguments().getString("arg_key_show_tutorial_type"));

        // Inflated without a parent, because the fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.activity_tutorial, null, false);

        LinearLayout actionBar = view.findViewById(R.id.activity_tutorial_ll_actionbar);
        actionBar.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        // The whole action bar row acts as the back control and simply pops the back stack.
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorialFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        final ViewPager vp = view.findViewById(R.id.activity_tutorial_vp);

        TabLayout tabLayout = view.findViewById(R.id.activity_tutorial_tl);
        // Creates one tab per adapter page, and these tabs serve as the page indicator.
        tabLayout.setupWithViewPager(vp);

        final TextView nextBtn = view.findViewById(R.id.activity_tutorial_tv_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, a tap on index 0 or 1 advances. On index 2 the test 2 + 1 < 3
                // fails, so the flag is saved if ticked and the fragment is closed.
                if (vp.getCurrentItem() + 1 < tutorials.size()) {
                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                } else {
                    if (dontShowAgain) {
                        markAsShown(tutorialType);
                    }

                    TutorialFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        AppCompatCheckBox checkBox = view.findViewById(R.id.activity_tutorial_accb);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dontShowAgain = isChecked;
            }
        });

        final LinearLayout understoodLayout = view.findViewById(R.id.activity_tutorial_ll_understood);

        vp.setAdapter(new TutorialPageAdapter(getContext(), tutorials));

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the last page gets the understood text on the button and, when showCheckBox
                // is set, the checkbox row. Every other page hides the row again, so scrolling
                // back from the end undoes it.
                nextBtn.setText(position == tutorials.size() - 1 ? R.string.tutorial_understood : R.string.tutorial_next);
                understoodLayout.setVisibility(showCheckBox && position == tutorials.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });

        // A single page is already the last page, so its final state is set up front. The
        // understood row is shown here only when showCheckBox is set.
        if (tutorials.size() == 1) {
            // A single page needs no indicator, so the tabs are hidden.
            tabLayout.setVisibility(View.GONE);
            understoodLayout.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            nextBtn.setText(R.string.tutorial_understood);
        }

        return view;
    }

    /**
     * Constants are stored in the arguments through name() and read back with valueOf, so renaming
     * one changes which stored names parseTutorialType accepts.
     */
    public enum TutorialType {
        reserve, inTrip, fullTutorial, newSearchFlow, rentalCoupon, doubleRide
    }
}
