/*
 * Wires DailyMissionActivity's back and test views to clickBack and clickTest through
 * DebouncedClickListener. Each view is kept in a field so that unbind can remove its listener.
 * unbind may run only once: it nulls the target first, so a second call throws.
 */
package com.garrovia.mainApp.module.navMission;

import android.view.View;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class DailyMissionActivity_ViewBinding implements Unbinder {
  private DailyMissionActivity target;

  private View backButtonView;

  private View testButtonView;

  public DailyMissionActivity_ViewBinding(final DailyMissionActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the method in the error raised if the layout has no such view.
    view = Utils.findRequiredView(source, R.id.dailyMissionBackButton, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.dailyMissionTest, "method 'clickTest'");
    testButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.clickTest();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    // Both listeners are removed, which drops their anonymous classes' hold on the activity.
    testButtonView.setOnClickListener(null);
    testButtonView = null;
  }
}
