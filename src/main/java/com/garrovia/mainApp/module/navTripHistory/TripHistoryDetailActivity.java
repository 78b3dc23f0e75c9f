/*
 * Opens one trip by the id in its launching intent. On every resume it loads that trip, then its
 * payment records, and hands the records to TripDetailCallback. That callback fills the views
 * bound here and may call showDetailPages or showDetailPagesWithoutDiscounts. The bound views and
 * the package-private fields mViewModel, mPagerAdapter, mPageListener and mPaymentRecord are
 * shared state that the callback classes in this package read and write. At creation it may show a
 * rating prompt. On back it may return to the main screen when the intent marks it as opened from
 * the web.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.module.main.MainActivity;
import com.garrovia.mainApp.module.main.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;

import payment.PaymentModel;
import rating.RatingHelper;
import app.trip.history.TripHistoryPagerAdapter;
import app.trip.history.TripViewModel;
import app.util.UiUtils;

/**
 * Shows one trip: route, images and charge, or a penalty summary for fines and registration
 * trips. The data reloads on every onResume.
 */
public class TripHistoryDetailActivity extends AppCompatActivity {

    @BindView(R.id.tripDetailInfoDetailLL)
    LinearLayout mDetailLL;
    @BindView(R.id.tripDetailInfoDetailTL)
    TabLayout mDetailTL;
    @BindView(R.id.tripDetailInfoDetailVP)
    WrapContentViewPager mDetailVP;
    @BindView(R.id.tripDetailRouteImage)
    ImageView mRouteImage;
    @BindView(R.id.tripDetailRouteImageProgress)
    ProgressBar mRouteImageProgress;
    @BindView(R.id.tripDetailScooterImage)
    ImageView mScooterImage;
    @BindView(R.id.tripDetailScooterText)
    TextView mNoScooterImageView;
    @BindView(R.id.tripDetailScooterImageProgress)
    ProgressBar mScooterImageProgress;
    @BindView(R.id.tripDetailTripInfoLL)
    LinearLayout mTripInfoLL;
    @BindView(R.id.tripDetailStartTimeValue)
    TextView mTripStartTimeView;
    @BindView(R.id.tripDetailEndTimeValue)
    TextView mTripEndTimeView;
    @BindView(R.id.tripDetailChargeValue)
    TextView mTripChargeView;
    @BindView(R.id.tripDetailViewTitle)
    TextView mTitle;
    @BindView(R.id.tripDetailThankForUse)
    TextView mThanksTV;
    @BindView(R.id.tripDetailPenaltyView)
    LinearLayout mPenaltyLL;
    @BindView(R.id.trip_detail_penalty_tv_title)
    TextView mPenaltyTitleTV;
    @BindView(R.id.trip_detail_penalty_tv_amount)
    TextView mPenaltyAmountTV;
    @BindView(R.id.trip_detail_penalty_tv_detail)
    TextView mPenaltyDetailTV;
    @BindView(R.id.trip_detail_penalty_tv_total_amount)
    TextView mPenaltyTotalAmountTV;
    @BindView(R.id.trip_detail_penalty_tv_time)
    TextView mPenaltyPaymentTimeTV;
    @BindView(R.id.trip_detail_penalty_iv_way_icon)
    ImageView mPenaltyPaymentWayIconIV;
    @BindView(R.id.tripDetailProgressLayout)
    FrameLayout mProgressFL;

    TripViewModel mViewModel;
    /**
     * Set by either showDetailPages method; while it is null, TripDetailCallback starts the promo
     * load.
     */
    TripHistoryPagerAdapter mPagerAdapter;
    /**
     * Set once by TripDetailCallback so the listener is added to the pager a single time.
     */
    PagePositionListener mPageListener;
    private RatingHelper mRatingHelper;
    /**
     * Stays -1 when the intent has no tripId, and loadTrip passes that value on unchanged.
     */
    private long mTripId = -1;
    private boolean mIsFromWeb = false;
    /**
     * Chosen by TripDetailCallback and kept across reloads; both showDetailPages methods pass it
     * to the pager adapter.
     */
    PaymentModel mPaymentRecord = null;


    @OnClick
    void clickBack() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // When opened from the web, the main screen is started first; in every case this screen
        // finishes.
        if (mIsFromWeb) {
            startActivity(new Intent(TripHistoryDetailActivity.this, MainActivity.class));
        }
        finish();
    }


    final void showDetailPages(UserTrip userTrip, DiscountSchedule discountSchedule) {
        // mPaymentRecord is read here, and it is already set because TripDetailCallback stores it
        // before starting the promo load that leads to this call.
        mPagerAdapter = new TripHistoryPagerAdapter(getSupportFragmentManager(), 0, TripHistoryDetailActivity.this, userTrip, mPaymentRecord, discountSchedule);
        mDetailVP.setAdapter(mPagerAdapter);
        // Hides the spinner TripDetailCallback showed while the promo loaded.
        mProgressFL.setVisibility(View.GONE);
    }


    /**
     * Same as showDetailPages but with DiscountSchedule.createEmpty(), so the pager still builds
     * when there is no usable route.
     */
    final void showDetailPagesWithoutDiscounts(UserTrip userTrip) {
        mPagerAdapter = new TripHistoryPagerAdapter(getSupportFragmentManager(), 0, TripHistoryDetailActivity.this, userTrip, mPaymentRecord, DiscountSchedule.createEmpty());
        mDetailVP.setAdapter(mPagerAdapter);
        mProgressFL.setVisibility(View.GONE);
    }


    @SuppressLint("SimpleDateFormat")
    public void loadPaymentRecords(final UserTrip userTrip) {
        // With a null trip nothing loads and the views keep their current state.
        if (userTrip != null) {
            // A new formatter is made for each load and uses the device's default locale and time
            // zone.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            mProgressFL.setVisibility(View.VISIBLE);
            mViewModel.loadPaymentRecords(userTrip.getTripId(), new TripDetailCallback(TripHistoryDetailActivity.this, userTrip, format));
        }
    }


    /**
     * Loads the trip for mTripId and passes the result to loadPaymentRecords, even when it is null.
     */
    private void loadTrip() {
        // The view model is asked for the trip even when mTripId is still -1.
        mViewModel.loadTrip(mTripId, new ResultCallback<UserTrip>() {
            @Override
            public void onResult(UserTrip userTrip) {
                loadPaymentRecords(userTrip);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.tripHistoryDetailToolbar);
        UiUtils.applyToolbarTopMargin(this, getWindow(), toolbar.getLayoutParams());
        mViewModel = ViewModelProviders.of(this).get(TripViewModel.class);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Only the intent that created the activity is read.
        readIntentExtras(getIntent());
    }


    private void readIntentExtras(Intent intent) {
        // Each hasExtra check keeps the field default when the extra is absent.
        if (intent.hasExtra("tripId")) {
            mTripId = intent.getLongExtra("tripId", -1);
        }

        if (intent.hasExtra("isFromWeb")) {
            mIsFromWeb = intent.getBooleanExtra("isFromWeb", false);
        }

        if (intent.hasExtra("arg_tag_should_show_rating")) {
            Boolean shouldShow = intent.getBooleanExtra("arg_tag_should_show_rating", false);
            if (shouldShow) {
                // The helper is created once, with a condition that holds only while the user has
                // neither dismissed nor rated.
                if (mRatingHelper == null) {
                    mRatingHelper = new RatingHelper(TripHistoryDetailActivity.this);
                    mRatingHelper.setCondition(new RatingHelper.ShowCondition() {
                        @Override public boolean isSatisfied() {
                            if (mRatingHelper.isDismissed()) {
                                return false;
                            }
                            return ! mRatingHelper.isRated();
                        }
                    });
                }
                // Shows the prompt right away under the same condition.
                if (!mRatingHelper.isRated() && !mRatingHelper.isDismissed() && shouldShow)
                    mRatingHelper.show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the trip and its payment status after the user
        // returns from another screen.
        loadTrip();
    }
}
