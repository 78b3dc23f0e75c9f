/*
 * Connects the activity's annotated fields to views found in the layout and attaches click
 * listeners that forward to clickRetry and clickBack. Each lookup is required, so a layout missing
 * any of these ids fails at bind time. unbind undoes every step and may run only once.
 */
package com.garrovia.mainApp.module.navMission;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class KnowledgeTestActivity_ViewBinding implements Unbinder {
  private KnowledgeTestActivity target;

  /**
   * Kept so that unbind can remove the listeners it set.
   */
  private View retryButtonView;

  private View backButtonView;

  public KnowledgeTestActivity_ViewBinding(final KnowledgeTestActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.knowledgeTestPager, "field 'mPager'", ViewPager.class);
    target.examStatusView = Utils.findRequiredViewAsType(source, R.id.knowledgeTestStatusView, "field 'examStatusView'", RelativeLayout.class);
    target.examStatusLogo = Utils.findRequiredViewAsType(source, R.id.knowledgeTestStatusLogo, "field 'examStatusLogo'", ImageView.class);
    // The retry button is found once as a plain View for the listener and then cast for the typed
    // field.
    view = Utils.findRequiredView(source, R.id.knowledgeTestRetryButton, "field 'buttonReTry' and method 'clickRetry'");
    target.buttonReTry = Utils.castView(view, R.id.knowledgeTestRetryButton, "field 'buttonReTry'", AppCompatButton.class);
    retryButtonView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one quick double tap triggers one
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry();
      }
    });
    target.examStatusTextView = Utils.findRequiredViewAsType(source, R.id.knowledgeTestStatusText, "field 'examStatusTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.knowledgeTestProgress, "field 'progressBar'", FrameLayout.class);
    // The back button gets no field, only a listener that calls clickBack.
    view = Utils.findRequiredView(source, R.id.knowledgeTestBackButton, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    KnowledgeTestActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.examStatusView = null;
    target.examStatusLogo = null;
    target.buttonReTry = null;
    target.examStatusTextView = null;
    target.progressBar = null;

    // Removing the listeners stops the views from keeping this binding and the activity alive.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
