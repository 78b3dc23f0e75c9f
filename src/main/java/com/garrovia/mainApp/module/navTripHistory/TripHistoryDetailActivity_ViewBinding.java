/*
 * Binds the trip-detail screen's views into fields of TripHistoryDetailActivity and routes
 * back-button clicks to its clickBack method, then reverses both in unbind. The constructor
 * searches the given source view tree for each id and stores the match in the matching activity
 * field, so the activity can use those fields only after construction. ButterKnife's Utils lookups
 * throw if an id is absent, and the typed lookups also throw if the view has the wrong class.
 * unbind may run only once after construction, because a second call finds target already null and
 * throws IllegalStateException.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.main.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class TripHistoryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, and that null is what marks the
     * binding as spent.
     */
    private TripHistoryDetailActivity target;

    /**
     * Back button is kept so unbind can detach the click listener it was given here.
     */
    private View viewBack;

    /**
     * The quoted strings name the field or method involved, and ButterKnife puts them in the
     * exception message when a lookup fails, which helps trace a layout that lacks an id.
     */
    public TripHistoryDetailActivity_ViewBinding(final TripHistoryDetailActivity target, View source) {
        this.target = target;
        target.mTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tripDetailViewTitle, "field 'mTitle'", TextView.class);
        target.mTripInfoLL = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.tripDetailTripInfoLL, "field 'mTripInfoLL'", LinearLayout.class);
        target.mRouteImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.tripDetailRouteImage, "field 'mRouteImage'", ImageView.class);
        target.mRouteImageProgress = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.tripDetailRouteImageProgress, "field 'mRouteImageProgress'", ProgressBar.class);
        target.mScooterImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.tripDetailScooterImage, "field 'mScooterImage'", ImageView.class);
        target.mNoScooterImageView = (TextView) Utils.findRequiredViewAsType(source, R.id.tripDetailScooterText, "field 'mNoScooterImageView'", TextView.class);
        target.mScooterImageProgress = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.tripDetailScooterImageProgress, "field 'mScooterImageProgress'", ProgressBar.class);
        target.mTripStartTimeView = (TextView) Utils.findRequiredViewAsType(source, R.id.tripDetailStartTimeValue, "field 'mTripStartTimeView'", TextView.class);
        target.mTripEndTimeView = (TextView) Utils.findRequiredViewAsType(source, R.id.tripDetailEndTimeValue, "field 'mTripEndTimeView'", TextView.class);
        target.mTripChargeView = (TextView) Utils.findRequiredViewAsType(source, R.id.tripDetailChargeValue, "field 'mTripChargeView'", TextView.class);
        target.mPenaltyLL = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.tripDetailPenaltyView, "field 'mPenaltyLL'", LinearLayout.class);
        target.mPenaltyTitleTV = (TextView) Utils.findRequiredViewAsType(source, R.id.trip_detail_penalty_tv_title, "field 'mPenaltyTitleTV'", TextView.class);
        target.mPenaltyAmountTV = (TextView) Utils.findRequiredViewAsType(source, R.id.trip_detail_penalty_tv_amount, "field 'mPenaltyAmountTV'", TextView.class);
        target.mPenaltyDetailTV = (TextView) Utils.findRequiredViewAsType(source, R.id.trip_detail_penalty_tv_detail, "field 'mPenaltyDetailTV'", TextView.class);
        target.mPenaltyTotalAmountTV = (TextView) Utils.findRequiredViewAsType(source, R.id.trip_detail_penalty_tv_total_amount, "field 'mPenaltyTotalAmountTV'", TextView.class);
        target.mPenaltyPaymentWayIconIV = (ImageView) Utils.findRequiredViewAsType(source, R.id.trip_detail_penalty_iv_way_icon, "field 'mPenaltyPaymentWayIconIV'", ImageView.class);
        target.mPenaltyPaymentTimeTV = (TextView) Utils.findRequiredViewAsType(source, R.id.trip_detail_penalty_tv_time, "field 'mPenaltyPaymentTimeTV'", TextView.class);
        target.mDetailLL = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.tripDetailInfoDetailLL, "field 'mDetailLL'", LinearLayout.class);
        target.mDetailTL = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tripDetailInfoDetailTL, "field 'mDetailTL'", TabLayout.class);
        target.mDetailVP = (WrapContentViewPager) Utils.findRequiredViewAsType(source, R.id.tripDetailInfoDetailVP, "field 'mDetailVP'", WrapContentViewPager.class);
        target.mThanksTV = (TextView) Utils.findRequiredViewAsType(source, R.id.tripDetailThankForUse, "field 'mThanksTV'", TextView.class);
        target.mProgressFL = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.tripDetailProgressLayout, "field 'mProgressFL'", FrameLayout.class);
        // Untyped lookup, because only a click listener is attached and no field stores this view.
        View view = Utils.findRequiredView(source, R.id.tripDetailBackButton, "method 'clickBack'");
        this.viewBack = view;
        // The anonymous subclass forwards onDebouncedClick to the final target parameter it
        // captured, not to this.target, so the listener never reads the field that unbind clears.
        view.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Local copy lets this.target be nulled first while the activity's fields are still
        // reachable for clearing.
        TripHistoryDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target before anything else means any later unbind call reaches the throw
            // above.
            this.target = null;
            // Clearing every bound field releases the view references held by the activity, so
            // code that touches them after unbind sees null.
            target.mTitle = null;
            target.mTripInfoLL = null;
            target.mRouteImage = null;
            target.mRouteImageProgress = null;
            target.mScooterImage = null;
            target.mNoScooterImageView = null;
            target.mScooterImageProgress = null;
            target.mTripStartTimeView = null;
            target.mTripEndTimeView = null;
            target.mTripChargeView = null;
            target.mPenaltyLL = null;
            target.mPenaltyTitleTV = null;
            target.mPenaltyAmountTV = null;
            target.mPenaltyDetailTV = null;
            target.mPenaltyTotalAmountTV = null;
            target.mPenaltyPaymentWayIconIV = null;
            target.mPenaltyPaymentTimeTV = null;
            target.mDetailLL = null;
            target.mDetailTL = null;
            target.mDetailVP = null;
            target.mThanksTV = null;
            target.mProgressFL = null;
            // Detaching the listener drops the anonymous class that holds the activity, so later
            // clicks no longer reach clickBack.
            this.viewBack.setOnClickListener((View.OnClickListener) null);
            this.viewBack = null;
        }
    }
}
