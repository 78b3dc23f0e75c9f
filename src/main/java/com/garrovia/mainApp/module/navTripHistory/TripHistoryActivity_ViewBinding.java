/*
 * Connects TripHistoryActivity's bound fields to the views in its layout and sends back-button
 * clicks to clickBack through a debounced listener. The constructor fills all four fields, using
 * ButterKnife's required-view lookups, which throw when a view is missing. unbind reverses this
 * once: it clears the fields and removes the click listener.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class TripHistoryActivity_ViewBinding implements Unbinder {
  private TripHistoryActivity target;

  private View backButton;

  public TripHistoryActivity_ViewBinding(final TripHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tripHistorySwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoHistoryTV = Utils.findRequiredViewAsType(source, R.id.tripHistoryTVNoHistory, "field 'mNoHistoryTV'", TextView.class);
    target.mTripListView = Utils.findRequiredViewAsType(source, R.id.tripHistoryListView, "field 'mTripListView'", RecyclerView.class);
    target.mTripProgressLayout = Utils.findRequiredViewAsType(source, R.id.tripHistoryProgressLayout, "field 'mTripProgressLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tripHistoryBackButton, "method 'clickBack'");
    backButton = view;
    // DebouncedClickListener filters rapid repeat taps before clickBack is called.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clicked) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    TripHistoryActivity target = this.target;
    // Because target is nulled on the first unbind, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mNoHistoryTV = null;
    target.mTripListView = null;
    target.mTripProgressLayout = null;

    // Removing the listener drops the anonymous class's hold on target.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
