/*
 * ButterKnife binder for NearbyReservationView. The constructor finds four field views and two
 * clickable views in the inflated layout, assigns the fields on the target, and routes the clicks
 * to the target's methods through debounced listeners. unbind reverses this once, clearing the
 * target's fields and detaching both click listeners.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

public class NearbyReservationView_ViewBinding implements Unbinder {
    private NearbyReservationView target;

    private View viewMyLocation;

    private View viewBack;

    public NearbyReservationView_ViewBinding(final NearbyReservationView target, View view) {
        this.target = target;

        View clickView;
        // A missing id or a wrong view type makes the lookup fail with the quoted field name, so
        // layout mismatches surface at binding time.
        target.mButtonReserve = Utils.findRequiredViewAsType(view,
                R.id.nearby_reservation_layout_acb_confirm, "field 'mButtonReserve'", Button.class);
        target.mActionbarLL = Utils.findRequiredViewAsType(view,
                R.id.nearby_reservation_layout_ll_actionbar, "field 'mActionbarLL'", LinearLayout.class);
        target.mVP = Utils.findRequiredViewAsType(view,
                R.id.nearby_reservation_layout_vp, "field 'mVP'", ViewPager.class);
        target.mNoScooterTV = Utils.findRequiredViewAsType(view,
                R.id.nearby_reservation_layout_tv_no_scooter, "field 'mNoScooterTV'", TextView.class);
        clickView = Utils.findRequiredView(view,
                R.id.nearby_reservation_layout_ib_my_location, "method 'clickMyLocation'");
        // The clicked views are kept so that unbind can detach their listeners.
        viewMyLocation = clickView;
        clickView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.clickMyLocation();
            }
        });
        clickView = Utils.findRequiredView(view,
                R.id.nearby_reservation_layout_iv_back, "method 'clickedBack'");
        viewBack = clickView;
        clickView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.clickedBack();
            }
        });
    }

    @Override
    public void unbind() {
        NearbyReservationView target = this.target;
        // A second call throws. The target is cleared first so the binding no longer holds the
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonReserve = null;
        target.mActionbarLL = null;
        target.mVP = null;
        target.mNoScooterTV = null;

        viewMyLocation.setOnClickListener(null);
        viewMyLocation = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
