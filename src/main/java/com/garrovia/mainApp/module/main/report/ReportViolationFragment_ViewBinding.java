/*
 * Connects a ReportViolationFragment to its inflated layout: the constructor looks up the pager,
 * tab strip and progress overlay by id and stores them in the fragment's fields, then gives the
 * back button a click listener that calls onClickX. unbind reverses this and may run only once.
 */
package com.garrovia.mainApp.module.main.report;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;
import com.google.android.material.tabs.TabLayout;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ReportViolationFragment_ViewBinding implements Unbinder {
  private ReportViolationFragment target;

  /**
   * Kept only so unbind can detach the listener, which holds the fragment through the captured
   * target.
   */
  private View viewBackButton;

  public ReportViolationFragment_ViewBinding(final ReportViolationFragment target, View source) {
    this.target = target;

    View view;
    target.violationViewPager = Utils.findRequiredViewAsType(source, R.id.violationSelectViewPager, "field 'violationViewPager'", ViewPager.class);
    target.violationTab = Utils.findRequiredViewAsType(source, R.id.violationSelectTabLayout, "field 'violationTab'", TabLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.violationProgressView, "field 'progressView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.violationBackButton, "method 'onClickX'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickX();
      }
    });
  }

  @Override
  public void unbind() {
    ReportViolationFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.violationViewPager = null;
      target.violationTab = null;
      target.progressView = null;

      viewBackButton.setOnClickListener(null);
      viewBackButton = null;
    }
  }
}
