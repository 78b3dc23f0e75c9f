/*
 * Bottom sheet that shows one scooter's plate, trip time estimates, price and discount, and
 * reports the user's choice through one ResultCallback of ScooterRoute. show makes the sheet
 * visible, fills it through bind and slides it up. bind also stores the route that the reserve
 * button later hands to the callback. A null result means the sheet was dismissed, whether by the
 * back button, dismiss or a swipe down. hide slides the sheet out and re-enables the reserve
 * button that a reserve tap disabled.
 */
package com.garrovia.mainApp.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.model.PriceEstimation;
import com.garrovia.mainApp.model.PricingInfo;

import gesture.SwipeTouchListener;

import java.util.Locale;

public class ReservationView extends RelativeLayout {

    @BindView(R.id.reservation_layout_acb_reserve)
    Button mButtonReserve;

    @BindView(R.id.reservation_layout_tv_estimation)
    TextView mTextViewEstimation;
    @BindView(R.id.reservation_layout_tv_estimate_time_to_dest)
    TextView mTextViewEstimationToDestination;
    @BindView(R.id.reservation_layout_iv_discount)
    ImageView mDiscountIV;
    @BindView(R.id.reservation_layout_tv_discount)
    TextView mDiscountTV;
    @BindView(R.id.reservation_layout_tv_charge)
    TextView mTextViewCharge;
    @BindView(R.id.reservation_layout_tv_plate)
    TextView mTextViewPlate;

    @BindView(R.id.reserveBottom)
    RelativeLayout mReserveBottom;

    @BindView(R.id.reservationActionbar)
    LinearLayout mActionbar;

    @BindView(R.id.reservation_layout_iv_discount_arrow)
    ImageView mDiscountArrowIV;

    /**
     * Route from the latest bind, reported unchanged on reserve; null until bind has run.
     */
    private ScooterRoute pendingRequest;

    /**
     * Receives the stored route on reserve, and null on back or swipe down.
     */
    public ResultCallback<ScooterRoute> listener;

    public ReservationView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.reservation_layout, this);
        ButterKnife.bind(this, root);
    }

    public void dismiss() {
        if (listener != null) listener.onResult(null);
    }

    public void bind(Scooter scooter, UserRideStatus query, double distance,
              PricingInfo estimate, PriceEstimation priceEstimation) {

        // Built before the scooter null check, so a route is stored even for a null scooter. query
        // must not be null here.
        pendingRequest = new ScooterRoute(
                scooter, query.getStartLatLng(), query.getDestLatLng(), distance);

        if (scooter != null) {
            mTextViewPlate.setText(scooter.getPlate());
            // Each estimate line is set only when its part is present; otherwise the text from an
            // earlier bind stays.
            if (estimate != null) {
                if (estimate.getBase() != null) {
                    mTextViewEstimation.setText(getContext()
                            .getString(R.string.travel_time_in_mins,
                                    estimate.getBase().getMinutes()));
                }
                if (estimate.getEstimate() != null) {
                    // Locale.US with two decimals always gives a dot separator: a distance of
                    // 3.456 becomes ~3.46, then the km string, then ~ and the minutes text.
                    mTextViewEstimationToDestination.setText(
                            "~" + String.format(Locale.US, "%.2f", distance) +
                                    " " + getContext().getString(R.string.km) + " ~"
                                    + getContext()
                                    .getString(R.string.travel_time_in_mins,
                                            estimate.getEstimate().getMinutes()));
                }
            }
            // A zero start or destination latitude shows N/A instead of a price.
            if (query.getStartLat() == 0 || query.getDestLat() == 0) {
                mTextViewCharge.setText("N/A");
            } else {
                // Charge is price minus discount, truncated to an int by the cast: 85.7 - 10 =
                // 75.7 shows 75. A result of 0 or less shows the free text. priceEstimation must
                // not be null.
                double price = priceEstimation.getPrice() -
                        priceEstimation.getDiscount();
                mTextViewCharge.setText(
                        price <= 0 ? getContext().getString(R.string.price_free) :
                                getContext().getString(R.string.ntd_with_price, "" +
                                        (int) price));
            }
            // The bouncing arrow shows only when there is a discount. clearAnimation stops any
            // jump left running from an earlier bind.
            if (priceEstimation.getDiscount() > 0) {
                mDiscountArrowIV.setVisibility(VISIBLE);
                mDiscountArrowIV.startAnimation(AnimationUtils
                        .loadAnimation(getContext(), R.anim.jump));
            } else {
                mDiscountArrowIV.setVisibility(GONE);
                mDiscountArrowIV.clearAnimation();
            }
            mDiscountIV.setVisibility(VISIBLE);
            mDiscountTV.setVisibility(VISIBLE);
            mDiscountTV.setText(
                    getContext().getString(R.string.promotion_discount, 5));
        }
    }

    public void hide() {
        mActionbar.setVisibility(GONE);
        animate().translationY(getHeight()).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.INVISIBLE);
                        mButtonReserve.setEnabled(true);
                    }
                });
    }

    @OnClick
    void clickReserve() {
        if (listener != null) {
            // Disabled before reporting so one tap sends the route once; hide re-enables the
            // button.
            mButtonReserve.setEnabled(false);
            listener.onResult(pendingRequest);
        }
    }

    public void show(Scooter scooter, UserRideStatus userRideStatus, double distance,
                     PricingInfo estimate, PriceEstimation priceEstimation) {
        // Made visible before bind and before the start offset is read.
        setVisibility(View.VISIBLE);
        bind(scooter, userRideStatus, distance, estimate, priceEstimation);
        // Starts one height below and slides to 0 over 600 ms. The action bar appears only when
        // the slide ends.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(600).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mActionbar.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick
    void onBackClicked() {
        dismiss();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Swipes are detected on the bottom area only, not on the whole sheet.
        mReserveBottom.setOnTouchListener(new TouchListener(getContext()));
        setLayoutParams(new RelativeLayout.LayoutParams(12, 12));
        // Alpha 0 makes the background fully transparent, whatever the RGB values.
        setBackgroundColor(Color.argb(0, 255, 255, 255));

    }

    /**
     * Only swipe down acts, reporting null just as back does; the other gestures are ignored.
     */
    private class TouchListener extends SwipeTouchListener {

        public TouchListener(Context context) {
            super(context);
        }

        @Override
        public void onSwipeDown() {
            if (listener != null) listener.onResult(null);
        }

        @Override
        public void onSwipeUp() {

        }

        @Override
        public void onSwipeLeft() {

        }

        @Override
        public void onSwipeRight() {

        }

        @Override
        public void onPress() {

        }

    }

}
