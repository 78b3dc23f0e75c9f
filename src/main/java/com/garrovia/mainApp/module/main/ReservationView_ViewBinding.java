/*
 * ButterKnife binder that fills ReservationView's ten bound fields from the inflated layout and
 * routes reserve and back taps to clickReserve and onBackClicked through debounced listeners. The
 * reserve button is both a field and a click source, so it is looked up once as a plain View and
 * then cast. unbind may run only once; it clears every field and detaches both listeners.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

public class ReservationView_ViewBinding implements Unbinder {
    private ReservationView target;

    private View viewReserve;

    private View viewBack;

    public ReservationView_ViewBinding(final ReservationView target, View view) {
        this.target = target;

        View clickView;
        target.mTextViewEstimation = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_tv_estimation, "field 'mTextViewEstimation'", TextView.class);
        target.mTextViewEstimationToDestination = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_tv_estimate_time_to_dest, "field 'mTextViewEstimationToDestination'", TextView.class);
        target.mDiscountIV = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_iv_discount, "field 'mDiscountIV'", ImageView.class);
        target.mDiscountTV = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_tv_discount, "field 'mDiscountTV'", TextView.class);
        target.mTextViewCharge = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_tv_charge, "field 'mTextViewCharge'", TextView.class);
        target.mTextViewPlate = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_tv_plate, "field 'mTextViewPlate'", TextView.class);
        // One lookup serves both uses, and its message names the field and the method together, so
        // a missing id reports both.
        clickView = Utils.findRequiredView(view,
                R.id.reservation_layout_acb_reserve, "field 'mButtonReserve' and method 'clickReserve'");
        // castView checks that the found view is a Button before it is stored in the field.
        target.mButtonReserve = Utils.castView(clickView,
                R.id.reservation_layout_acb_reserve, "field 'mButtonReserve'", Button.class);
        // Kept so that unbind can detach the reserve listener.
        viewReserve = clickView;
        clickView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.clickReserve();
            }
        });
        target.mReserveBottom = Utils.findRequiredViewAsType(view,
                R.id.reserveBottom, "field 'mReserveBottom'", RelativeLayout.class);
        target.mActionbar = Utils.findRequiredViewAsType(view,
                R.id.reservationActionbar, "field 'mActionbar'", LinearLayout.class);
        target.mDiscountArrowIV = Utils.findRequiredViewAsType(view,
                R.id.reservation_layout_iv_discount_arrow, "field 'mDiscountArrowIV'", ImageView.class);
        // The back view is only a click source, not a field, so it is found as a plain View and
        // never cast.
        clickView = Utils.findRequiredView(view, R.id.reservationBack, "method 'onBackClicked'");
        viewBack = clickView;
        clickView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ReservationView target = this.target;
        // A second call throws. The target is cleared first so this binding no longer holds the
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewEstimation = null;
        target.mTextViewEstimationToDestination = null;
        target.mDiscountIV = null;
        target.mDiscountTV = null;
        target.mTextViewCharge = null;
        target.mTextViewPlate = null;
        target.mButtonReserve = null;
        target.mReserveBottom = null;
        target.mActionbar = null;
        target.mDiscountArrowIV = null;

        // Listeners are removed before the view references are dropped, so the views stop calling
        // into the target.
        viewReserve.setOnClickListener(null);
        viewReserve = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
