/*
 * Connects ReservedView's fields to views in its inflated layout and routes clicks to its handler
 * methods; ButterKnife.bind in ReservedView locates and constructs this class. Each required
 * lookup fails with the given description if the id is missing or the view has the wrong type.
 * Clicks on the find, rent, back and location views go to DebouncedClickListener instances whose
 * onDebouncedClick calls the matching ReservedView method. unbind() undoes all of this and may run
 * only once.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ReservedView_ViewBinding implements Unbinder {
  private ReservedView target;

  /**
   * Views that received click listeners, kept so unbind() can detach them.
   */
  private View findClick;
  private View rentClick;
  private View backClick;
  private View myLocationClick;

  public ReservedView_ViewBinding(final ReservedView target, View view) {
    this.target = target;

    target.mTV = Utils.findRequiredViewAsType(view, R.id.reserved_layout_tv, "field 'mTV'", TextView.class);
    target.mUnlockTimerView = Utils.findRequiredView(view, R.id.reserved_layout_rl_unlock_timer, "field 'mUnlockTimerView'");
    target.mUnlockTimerValue = Utils.findRequiredViewAsType(view, R.id.reserved_layout_tv_remain, "field 'mUnlockTimerValue'", TextView.class);
    // The close icon gets only a field here; its click listener is set in ReservedView.show().
    target.mCloseIV = Utils.findRequiredViewAsType(view, R.id.reserved_layout_iv_close, "field 'mCloseIV'", ImageView.class);
    target.mUnlockLL = Utils.findRequiredViewAsType(view, R.id.reserved_layout_ll_nearby_unlock, "field 'mUnlockLL'", LinearLayout.class);
    View view2;
    // The view is looked up once and used both as the field, after a typed cast, and as the click
    // target.
    view2 = Utils.findRequiredView(view, R.id.reserved_layout_bwliv_scooter_finding, "field 'mScooterFindingView' and method 'onFindClicked'");
    target.mScooterFindingView = Utils.castView(view2, R.id.reserved_layout_bwliv_scooter_finding, "field 'mScooterFindingView'", ButtonWithLeftIconView.class);
            findClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onFindClicked();
          }
        });
    view2 = Utils.findRequiredView(view, R.id.reserved_layout_rl_rent, "field 'mRentView' and method 'onRentClicked'");
    target.mRentView = Utils.castView(view2, R.id.reserved_layout_rl_rent, "field 'mRentView'", RelativeLayout.class);
            rentClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onRentClicked();
          }
        });
    view2 = Utils.findRequiredView(view, R.id.reserved_layout_iv_back, "field 'mBackIV' and method 'onBackClicked'");
    target.mBackIV = Utils.castView(view2, R.id.reserved_layout_iv_back, "field 'mBackIV'", ImageView.class);
            backClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onBackClicked();
          }
        });
    // The location button has no field, only the click route to onClickMyLocation.
    view2 = Utils.findRequiredView(view, R.id.reserved_layout_fab_my_location, "method 'onClickMyLocation'");
            myLocationClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onClickMyLocation();
          }
        });
  }

  @Override
  public void unbind() {
    ReservedView target = this.target;
    // A second unbind() throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the view no longer holds the layout views through them.
    target.mTV = null;
    target.mUnlockTimerView = null;
    target.mUnlockTimerValue = null;
    target.mCloseIV = null;
    target.mUnlockLL = null;
    target.mScooterFindingView = null;
    target.mRentView = null;
    target.mBackIV = null;

            // Removing the listeners drops their references to the target view.
            findClick.setOnClickListener(null);
            findClick = null;
            rentClick.setOnClickListener(null);
            rentClick = null;
            backClick.setOnClickListener(null);
            backClick = null;
            myLocationClick.setOnClickListener(null);
            myLocationClick = null;
  }
}
