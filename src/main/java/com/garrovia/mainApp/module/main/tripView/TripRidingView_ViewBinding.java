/*
 * Connects TripRidingView's annotated fields and click handlers to the views of its inflated
 * layout. Each view is found by id and cast to its field's type, and the unlock, return-car and
 * my-location views get DebouncedClickListener wrappers that call the matching methods on the
 * view. unbind reverses all of this once.
 */
package com.garrovia.mainApp.module.main.tripView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.main.ButtonWithLeftIconView;
import com.garrovia.mainApp.module.main.SlideView;
import com.garrovia.mainApp.module.main.rentalCoupon.RentalCouponCounterView;

public class TripRidingView_ViewBinding implements Unbinder {
    private TripRidingView target;

    /**
     * Kept so unbind can detach the click listeners; these three views are the ones with handlers.
     */
    private View unlockView;
    private View returnCarView;
    private View myLocationView;

    /**
     * The findRequired lookups fail when an id is missing or its view has the wrong type; the
     * description strings name the field or method for that failure.
     */
    public TripRidingView_ViewBinding(final TripRidingView target, View source) {
        this.target = target;

        View view;
        target.mTripBottomView = Utils.findRequiredView(source, R.id.tripRidingBottom, "field 'mTripBottomView'");
        target.mSlideView = Utils.findRequiredViewAsType(source, R.id.tripRidingSlideView, "field 'mSlideView'", SlideView.class);
        target.mReturnCarLL = Utils.findRequiredViewAsType(source, R.id.tripRidingReturnCarLayout, "field 'mReturnCarLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tripRidingUnlock, "field 'mUnlockView' and method 'onUnlockClicked'");
        target.mUnlockView = Utils.castView(view, R.id.tripRidingUnlock, "field 'mUnlockView'", ButtonWithLeftIconView.class);
        unlockView = view;
        // Taps pass through the debounced listener before onUnlockClicked, so rapid repeats are
        // filtered here rather than in the view.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onUnlockClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tripRidingReturnCar, "field 'mReturnCarView' and method 'onReturnCarClicked'");
        target.mReturnCarView = Utils.castView(view, R.id.tripRidingReturnCar, "field 'mReturnCarView'", ButtonWithLeftIconView.class);
        returnCarView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onReturnCarClicked();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.inTripActionProgress, "field 'mProgressBar'", FrameLayout.class);
        target.mCounterView = Utils.findRequiredViewAsType(source, R.id.tripRidingCounterView, "field 'mCounterView'", RentalCouponCounterView.class);
        target.mPremiumWarning = Utils.findRequiredViewAsType(source, R.id.tripPremiumWarning, "field 'mPremiumWarning'", TextView.class);
        // The my-location view has a click handler but no field, so only the listener reference is
        // kept.
        view = Utils.findRequiredView(source, R.id.tripRidingMyLocation, "method 'onMyLocationClicked'");
        myLocationView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.onMyLocationClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TripRidingView target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets null checks in the view, such as setCounterViewVisible's, detect
        // the unbound state.
        target.mTripBottomView = null;
        target.mSlideView = null;
        target.mReturnCarLL = null;
        target.mUnlockView = null;
        target.mReturnCarView = null;
        target.mProgressBar = null;
        target.mCounterView = null;
        target.mPremiumWarning = null;

        // Listeners are removed so the views no longer call back into the unbound target.
        unlockView.setOnClickListener(null);

        unlockView = null;

        returnCarView.setOnClickListener(null);

        returnCarView = null;

        myLocationView.setOnClickListener(null);

        myLocationView = null;
    }
}
