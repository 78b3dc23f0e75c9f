/*
 * Connects MyPointsFragment's annotated view fields to the views of its inflated layout and sends
 * clicks on the redemption view to clickSendCoupon. ButterKnife.bind(this, view) in the fragment's
 * onCreateView creates this object. The constructor finds each view by id and casts it to the
 * field's type. unbind clears those fields and the click listener again.
 */
package com.garrovia.mainApp.module.navPoints;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class MyPointsFragment_ViewBinding implements Unbinder {
  private MyPointsFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View redemptionView;

  public MyPointsFragment_ViewBinding(final MyPointsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view has another type.
    // The quoted text names the field in that error.
    target.couponText = Utils.findRequiredViewAsType(source, R.id.fragment_my_points_ed, "field 'couponText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_my_points_tv_redemption, "field 'redemptionTV' and method 'clickSendCoupon'");
    target.redemptionTV = Utils.castView(view, R.id.fragment_my_points_tv_redemption, "field 'redemptionTV'", TextView.class);
    redemptionView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls clickSendCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSendCoupon();
      }
    });
    target.myPointsRL = Utils.findRequiredViewAsType(source, R.id.fragment_my_points_rl_info, "field 'myPointsRL'", RelativeLayout.class);
    target.myPointValue = Utils.findRequiredViewAsType(source, R.id.fragment_my_points_tv_current_points, "field 'myPointValue'", TextView.class);
    target.noPointTV = Utils.findRequiredViewAsType(source, R.id.fragment_my_points_tv_no_points, "field 'noPointTV'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_my_points_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.historyRV = Utils.findRequiredViewAsType(source, R.id.fragment_my_points_rv, "field 'historyRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyPointsFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponText = null;
    target.redemptionTV = null;
    target.myPointsRL = null;
    target.myPointValue = null;
    target.noPointTV = null;
    target.swipeRefreshLayout = null;
    target.historyRV = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    redemptionView.setOnClickListener(null);
    redemptionView = null;
  }
}
