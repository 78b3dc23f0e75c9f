/*
 * Fills CouponFragment's three annotated view fields from its inflated layout and nulls them again
 * on unbind. ButterKnife.bind(this, view) in CouponFragment builds this class.
 */
package com.garrovia.mainApp.module.navPoints;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class CouponFragment_ViewBinding implements Unbinder {
    private CouponFragment target;

    public CouponFragment_ViewBinding(CouponFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted string names the
        // field in that error.
        target.emptyListTV = Utils.findRequiredViewAsType(source, R.id.fragment_coupon_tv_empty, "field 'emptyListTV'", TextView.class);
        target.promotionRV = Utils.findRequiredViewAsType(source, R.id.fragment_coupon_rv, "field 'promotionRV'", RecyclerView.class);
        target.progressFL = Utils.findRequiredViewAsType(source, R.id.fragment_coupon_fl_progress, "field 'progressFL'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CouponFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.emptyListTV = null;
        target.promotionRV = null;
        target.progressFL = null;
    }
}
