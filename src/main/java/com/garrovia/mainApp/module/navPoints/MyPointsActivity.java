/*
 * Hosts the points screens: a tabbed ViewPager filled by PromotionPagerAdapter once promotions
 * load through PromotionViewModel. It implements its fragments' listener interfaces. Coupon clicks
 * fetch a coupon and open PromotionDetailFragment, and load and redeem callbacks toggle one shared
 * progress overlay. Back presses close an open detail before leaving the activity. onCreate must
 * find the views before loadPromotions runs.
 */
package com.garrovia.mainApp.module.navPoints;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.RequestCallback;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Coupon;
import com.garrovia.mainApp.data.bean.EventInfo;
import com.google.android.material.tabs.TabLayout;

import app.util.FragmentTransactionHelper;
import app.util.UiUtils;
import promotion.PromotionDetailFragment;
import promotion.PromotionPagerAdapter;
import promotion.PromotionViewModel;

import java.util.List;

public class MyPointsActivity extends AppCompatActivity implements MyPointsFragment.MyPointsListener, CouponFragment.OnCouponClickListener {

    private PromotionViewModel pointsViewModel;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private PromotionPagerAdapter pagerAdapter;
    private FrameLayout progressLayout;

    /**
     * The overlay stays up until the callback returns. A null result still builds the pager with
     * an empty array, so the tabs appear, and it also shows a network alert.
     */
    private void loadPromotions() {
        progressLayout.setVisibility(View.VISIBLE);

        pointsViewModel.loadPromotions(new ResultCallback<List<EventInfo>>() {
            @Override
            public void onResult(List<EventInfo> result) {
                progressLayout.setVisibility(View.GONE);

                if (result != null) {
                    // A correctly sized array makes toArray fill it instead of allocating a new
                    // one.
                    EventInfo[] events = result.toArray(new EventInfo[result.size()]);
                    showPromotions(events);
                } else {
                    showPromotions(new EventInfo[0]);

                    UiUtils.showAlert(MyPointsActivity.this, getString(R.string.network_connection_error));
                }
            }
        });
    }

    /**
     * The adapter is created once. Later calls pass nothing to refreshMyPoints, so events is used
     * only on the first call.
     */
    private void showPromotions(EventInfo[] events) {
        if (pagerAdapter == null) {
            pagerAdapter = new PromotionPagerAdapter(getSupportFragmentManager(), this, events);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.refreshMyPoints();
        }
    }

    @Override
    public void onCouponClick(int pos, EventInfo event) {
        progressLayout.setVisibility(View.VISIBLE);

        // Fetches the coupon for the clicked event; the outcome decides whether the detail opens
        // and with what.
        pointsViewModel.loadPromotion(event.getEventId(), new RequestCallback<Coupon>() {
            @Override
            public void onError(String errorCode) {
                progressLayout.setVisibility(View.GONE);

                // errorCode must be non-null. "404" still opens the detail, with a null coupon;
                // "500" reports that all coupons are claimed; any other code shows the general
                // error.
                if (errorCode.equals("404")) {
                    // Open the detail without a coupon
                    FragmentTransactionHelper.replaceFragment(
                            MyPointsActivity.this,
                            R.id.activity_my_points_rl,
                            PromotionDetailFragment.newInstance(null, event),
                            "fragment_tag_promotion_detail");

                } else if (errorCode.equals("500")) {
                    UiUtils.showAlert(MyPointsActivity.this, getString(R.string.all_coupons_claimed));
                } else {
                    UiUtils.showAlert(MyPointsActivity.this, getString(R.string.general_error));
                }
            }

            @Override
            public void onSuccess(Coupon coupon) {
                progressLayout.setVisibility(View.GONE);

                // A success that carries no coupon is treated as an error and does not open the
                // detail.
                if (coupon == null) {
                    UiUtils.showAlert(MyPointsActivity.this, getString(R.string.general_error));
                } else {
                    FragmentTransactionHelper.replaceFragment(
                            MyPointsActivity.this,
                            R.id.activity_my_points_rl,
                            PromotionDetailFragment.newInstance(coupon, event),
                            "fragment_tag_promotion_detail");
                }
            }
        });
    }

    /**
     * Load and redeem callbacks toggle the same overlay directly, without counting, so any end
     * call hides it regardless of other work still pending.
     */
    @Override
    public void onLoadStart() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRedeemStart() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadEnd() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRedeemEnd() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * No id is given here; the generated binding attaches this to myPointsBackButton. It goes
     * through onBackPressed so the detail check applies.
     */
    @OnClick
    void clickBack() {
        onBackPressed();
    }

    /**
     * If any fragment returned by getFragments() is a PromotionDetailFragment, popBackStack() is
     * called. Otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        // Close the promotion detail first if it is showing
        boolean showingDetail = false;
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PromotionDetailFragment) {
                    showingDetail = true;
                    break;
                }
            }
        }

        if (showingDetail) {
            // Pops the most recent back-stack entry instead of running the default back behaviour.
            getSupportFragmentManager().popBackStack();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_points);
        // Runs the generated binding, which wires the back button to clickBack.
        ButterKnife.bind(this);

        // Scoped to this activity, so it lasts across configuration changes of the activity.
        pointsViewModel = ViewModelProviders.of(this).get(PromotionViewModel.class);

        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = findViewById(R.id.myPointsTitleToolbar);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        viewPager = findViewById(R.id.myPointsViewPager);
        tabLayout = findViewById(R.id.myPointsTabLayout);

        // Passing true makes the tabs rebuild whenever the pager adapter's content changes, so
        // they follow refreshMyPoints.
        tabLayout.setupWithViewPager(viewPager, true);

        progressLayout = findViewById(R.id.myPointsProgressFL);

        // Runs last because loadPromotions and its callback use progressLayout and viewPager.
        loadPromotions();
    }
}
