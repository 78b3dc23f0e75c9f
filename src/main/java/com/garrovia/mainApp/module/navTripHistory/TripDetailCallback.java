/*
 * Handles the payment records loaded for one trip and drives the rest of the detail screen from
 * them. It stores the first record whose status contains "success" on the activity, then fills
 * either the penalty layout or the trip layout. The trip branch starts the route and end-image
 * loads. While no pager adapter or page listener exists yet, it also starts the promo load and
 * adds the page listener. Each of those helper objects keeps a reference to this callback and
 * reaches the activity and trip through its fields.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.view.View;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.UserTrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import payment.PaymentModel;

/**
 * Takes one trip's payment records and fills the detail screen. Fines and registration trips get
 * the penalty view, and all others get the trip view with route, end image and promo.
 */
class TripDetailCallback implements ResultCallback<ArrayList<PaymentModel>> {

    /**
     * RouteImageCallback, ScooterImageCallback, RouteResultCallback and PagePositionListener reach
     * the activity's views through this field.
     */
    final TripHistoryDetailActivity detailActivity;
    final UserTrip userTrip;
    /**
     * Formatter for every date shown here; loadPaymentRecords supplies it with the pattern
     * yyyy/MM/dd HH:mm.
     */
    final SimpleDateFormat format;


    TripDetailCallback(TripHistoryDetailActivity activity, UserTrip trip, SimpleDateFormat format) {
        this.detailActivity = activity;
        this.userTrip = trip;
        this.format = format;
    }

    @Override
    public void onResult(ArrayList<PaymentModel> result) {
        // Hides the spinner that loadPaymentRecords showed before requesting the records.
        detailActivity.mProgressFL.setVisibility(View.GONE);
        // A null or empty list leaves mPaymentRecord unchanged, so a record chosen by an earlier
        // load stays in use.
        if (result != null && !result.isEmpty()) {
            for (PaymentModel payment: result) {
                // Case-insensitive substring match, so a status such as "SUCCESS" or
                // "payment_success" counts, and the first match ends the search.
                if (payment.getStatus().toLowerCase().contains("success")) {
                    detailActivity.mPaymentRecord = payment;
                    break;
                }
            }
        }
        // Fine and registration trips both use the penalty layout; every other trip uses the trip
        // layout.
        if (userTrip.isFine() || userTrip.isRegistration()) {
            // show penalty view
            detailActivity.mTitle.setText(R.string.penalty_information);
            detailActivity.mDetailLL.setVisibility(View.GONE);
            detailActivity.mThanksTV.setVisibility(View.VISIBLE);
            detailActivity.mTripInfoLL.setVisibility(View.GONE);
            detailActivity.mPenaltyLL.setVisibility(View.VISIBLE);
            detailActivity.mPenaltyTitleTV.setText(detailActivity.getString(R.string.penalty_title));
            // The price is cast to int, which truncates it, so 150.9 shows as 150; the same value
            // fills the amount, description and total.
            detailActivity.mPenaltyAmountTV.setText(detailActivity.getString(R.string.ntd_with_price, "" + (int) userTrip.getPrice()));
            detailActivity.mPenaltyDetailTV.setText(detailActivity.getString(R.string.penalty_description, (int) userTrip.getPrice()));
            detailActivity.mPenaltyTotalAmountTV.setText(detailActivity.getString(R.string.ntd_with_price, "" + (int) userTrip.getPrice()));
            Date paymentDate = userTrip.getUpdatedDate();
            // A null updated date leaves the payment time text as it was.
            if (paymentDate != null)
                detailActivity.mPenaltyPaymentTimeTV.setText(format.format(paymentDate));
            // Methods are tested in this order, and the first substring match picks the icon. A
            // method matching none of them gets the same icon as "garrovia". With no payment
            // record the icon is not set at all.
            if (detailActivity.mPaymentRecord != null) {
                if (detailActivity.mPaymentRecord.getMethod().toLowerCase().contains("line"))
                    detailActivity.mPenaltyPaymentWayIconIV.setImageResource(R.drawable.linepay);
                else if (detailActivity.mPaymentRecord.getMethod().toLowerCase().contains("garrovia"))
                    detailActivity.mPenaltyPaymentWayIconIV.setImageResource(R.drawable.g_point_icon_1);
                else if (detailActivity.mPaymentRecord.getMethod().toLowerCase().contains("pay2go") || detailActivity.mPaymentRecord.getMethod().toLowerCase().contains("newebpay"))
                    detailActivity.mPenaltyPaymentWayIconIV.setImageResource(R.drawable.payment_icon);
                else if (detailActivity.mPaymentRecord.getMethod().toLowerCase().contains("google"))
                    detailActivity.mPenaltyPaymentWayIconIV.setImageResource(R.drawable.googlepay);
                else if (detailActivity.mPaymentRecord.getMethod().toLowerCase().contains("jkos"))
                    detailActivity.mPenaltyPaymentWayIconIV.setImageResource(R.drawable.jkopay);
                else
                    detailActivity.mPenaltyPaymentWayIconIV.setImageResource(R.drawable.g_point_icon_1);
            }
        }
        else {
            detailActivity.mTitle.setText(R.string.tripInfo);
            detailActivity.mDetailLL.setVisibility(View.VISIBLE);
            detailActivity.mThanksTV.setVisibility(View.GONE);
            detailActivity.mTripInfoLL.setVisibility(View.VISIBLE);
            detailActivity.mPenaltyLL.setVisibility(View.GONE);
            // Both image loads run independently and write to the activity's views whenever their
            // results arrive.
            detailActivity.mViewModel.loadRouteImage(userTrip, new RouteImageCallback(this));
            detailActivity.mViewModel.loadEndImage(userTrip, new ScooterImageCallback(this));

            Date time = userTrip.getStartedDate();
            if (time != null)
                detailActivity.mTripStartTimeView.setText(format.format(time));

            time = userTrip.getEndedDate();
            if (time != null)
                detailActivity.mTripEndTimeView.setText(format.format(time));
            // The total is truncated to int and shown as a bare number.
            detailActivity.mTripChargeView.setText((int) userTrip.getTotal() + "");
            detailActivity.mDetailTL.setupWithViewPager(detailActivity.mDetailVP, true);

            // The adapter is built once, through RouteResultCallback and one of the
            // showDetailPages methods. The spinner is shown again until that result arrives. Later
            // resumes skip the promo load.
            if (detailActivity.mPagerAdapter == null) {
                detailActivity.mProgressFL.setVisibility(View.VISIBLE);
                detailActivity.mViewModel.loadPromo(userTrip.getTripId(), new RouteResultCallback(this));
            }
            // Added only once, so repeated onResume reloads do not stack listeners on the pager.
            if (detailActivity.mPageListener == null) {
                detailActivity.mPageListener = new PagePositionListener(this);
                detailActivity.mDetailVP.addOnPageChangeListener(detailActivity.mPageListener);
            }
        }
    }
}
