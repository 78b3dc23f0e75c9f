/*
 * Looks up the payment screen's views in the inflated layout, stores them in
 * EndTripPaymentActivity's fields, and routes clicks on six views to its handler methods. The
 * constructor does every lookup at once, so a missing id or a view of the wrong class fails
 * immediately with an exception that names the field or method. unbind reverses this work and can
 * run only once: it clears every field the constructor set, then detaches each click listener so
 * the views no longer reach back to the activity.
 */
package com.garrovia.mainApp.module.endTrip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.main.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

public class EndTripPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private EndTripPaymentActivity target;

  /**
   * Views that got click listeners are kept separately from the activity's fields. Two of them,
   * the other-payment row and the back button, have no activity field, and unbind needs a
   * reference to each one to remove its listener.
   */
  private View serviceView;

  private View actionButtonView;

  private View linePayButtonView;

  private View registrationConfirmView;

  private View otherPaymentRowView;

  private View backButtonView;

  public EndTripPaymentActivity_ViewBinding(final EndTripPaymentActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the error message if the id is absent from the
    // layout; castView then checks that the view is an ImageView before it is assigned.
    view = Utils.findRequiredView(source, R.id.endTripReviewService, "field 'mServiceIV' and method 'clickService'");
    target.mServiceIV = Utils.castView(view, R.id.endTripReviewService, "field 'mServiceIV'", ImageView.class);
    serviceView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished with
    // the previous one, so a quick double tap calls clickService once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickService();
      }
    });
    target.mScreenShot = Utils.findRequiredViewAsType(source, R.id.endTripRouteImage, "field 'mScreenShot'", ImageView.class);
    target.mScreenShotProgress = Utils.findRequiredViewAsType(source, R.id.endTripRouteImageProgress, "field 'mScreenShotProgress'", ProgressBar.class);
    target.mTextViewStartTime = Utils.findRequiredViewAsType(source, R.id.endTripStartTimeValue, "field 'mTextViewStartTime'", TextView.class);
    target.mTextViewEndTime = Utils.findRequiredViewAsType(source, R.id.endTripEndTimeValue, "field 'mTextViewEndTime'", TextView.class);
    target.mTextViewCharge = Utils.findRequiredViewAsType(source, R.id.endTripChargeValue, "field 'mTextViewCharge'", TextView.class);
    target.mScooterImage = Utils.findRequiredViewAsType(source, R.id.endTripScooterImage, "field 'mScooterImage'", ImageView.class);
    target.mScooterText = Utils.findRequiredViewAsType(source, R.id.endTripScooterText, "field 'mScooterText'", TextView.class);
    target.mScooterImageProgress = Utils.findRequiredViewAsType(source, R.id.endTripScooterImageProgress, "field 'mScooterImageProgress'", ProgressBar.class);
    // mConfirm is bound as a plain View, so no cast is done and any view class with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.endTripActionButton, "field 'mConfirm' and method 'clickActionButton'");
    target.mConfirm = view;
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionButton();
      }
    });
    target.mLinePayIV = Utils.findRequiredViewAsType(source, R.id.tripInfoLinePayIV, "field 'mLinePayIV'", ImageView.class);
    target.mLinePayTV = Utils.findRequiredViewAsType(source, R.id.tripInfoLinePayTV, "field 'mLinePayTV'", TextView.class);
    // Setting a click listener does not stop the RadioButton from toggling its own checked state;
    // clickLinePay runs in addition to that.
    view = Utils.findRequiredView(source, R.id.tripInfoLinePayRadioButton, "field 'mLinePayButton' and method 'clickLinePay'");
    target.mLinePayButton = Utils.castView(view, R.id.tripInfoLinePayRadioButton, "field 'mLinePayButton'", RadioButton.class);
    linePayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLinePay();
      }
    });
    // Views bound as plain View only need their id to exist. Views bound with
    // findRequiredViewAsType must also match the given class, such as TabLayout or
    // WrapContentViewPager below.
    target.mRouteImageFrame = Utils.findRequiredView(source, R.id.endTripRouteImageFrame, "field 'mRouteImageFrame'");
    target.mScooterLayout = Utils.findRequiredView(source, R.id.endTripScooterLayout, "field 'mScooterLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.endTripViewTitle, "field 'mTitle'", TextView.class);
    target.mRegistrationView = Utils.findRequiredView(source, R.id.endTripPayRegistrationView, "field 'mRegistrationView'");
    target.mRegistrationPrice = Utils.findRequiredViewAsType(source, R.id.endTripRegistrationPrice, "field 'mRegistrationPrice'", TextView.class);
    target.mRegistrationEmailView = Utils.findRequiredView(source, R.id.endTripRegistrationEmailView, "field 'mRegistrationEmailView'");
    view = Utils.findRequiredView(source, R.id.endTripRegistrationConfirm, "field 'mRegistrationConfirm' and method 'clickRegistrationConfirm'");
    target.mRegistrationConfirm = view;
    registrationConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRegistrationConfirm();
      }
    });
    target.mThanksView = Utils.findRequiredView(source, R.id.endTripThankForUse, "field 'mThanksView'");
    target.mPenaltyLL = Utils.findRequiredViewAsType(source, R.id.endTripPayPenaltyView, "field 'mPenaltyLL'", LinearLayout.class);
    target.mPenaltyTitleTV = Utils.findRequiredViewAsType(source, R.id.penalty_tv_title, "field 'mPenaltyTitleTV'", TextView.class);
    target.mPenaltyAmountTV = Utils.findRequiredViewAsType(source, R.id.penalty_tv_amount, "field 'mPenaltyAmountTV'", TextView.class);
    target.mPenaltyDetailTV = Utils.findRequiredViewAsType(source, R.id.penalty_tv_detail, "field 'mPenaltyDetailTV'", TextView.class);
    target.mPenaltyTotalAmountTV = Utils.findRequiredViewAsType(source, R.id.penalty_tv_total_amount, "field 'mPenaltyTotalAmountTV'", TextView.class);
    target.mSpace = Utils.findRequiredView(source, R.id.endTripSpace, "field 'mSpace'");
    target.mInfoLL = Utils.findRequiredViewAsType(source, R.id.endTripView, "field 'mInfoLL'", LinearLayout.class);
    target.mPaymentWaysTL = Utils.findRequiredViewAsType(source, R.id.endTripPaymentWaysTL, "field 'mPaymentWaysTL'", TableLayout.class);
    target.mDetailLL = Utils.findRequiredViewAsType(source, R.id.endTripPaymentDetailLL, "field 'mDetailLL'", LinearLayout.class);
    target.mDetailTL = Utils.findRequiredViewAsType(source, R.id.endTripPaymentDetailTL, "field 'mDetailTL'", TabLayout.class);
    target.mDetailVP = Utils.findRequiredViewAsType(source, R.id.endTripPaymentDetailVP, "field 'mDetailVP'", WrapContentViewPager.class);
    target.mProgressFL = Utils.findRequiredViewAsType(source, R.id.endTripProgressLayout, "field 'mProgressFL'", FrameLayout.class);
    // This row is bound only for its click handler. The activity has no field for it, so its only
    // reference is otherPaymentRowView.
    view = Utils.findRequiredView(source, R.id.endTrOtherPaymentRow, "method 'clickOtherPaymentWays'");
    otherPaymentRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOtherPaymentWays();
      }
    });
    view = Utils.findRequiredView(source, R.id.endTripViewBackButton, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing this.target lets the method keep working on the
    // activity, while any repeat call already sees null and throws.
    EndTripPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity outlive its view hierarchy without keeping those views
    // reachable.
    target.mServiceIV = null;
    target.mScreenShot = null;
    target.mScreenShotProgress = null;
    target.mTextViewStartTime = null;
    target.mTextViewEndTime = null;
    target.mTextViewCharge = null;
    target.mScooterImage = null;
    target.mScooterText = null;
    target.mScooterImageProgress = null;
    target.mConfirm = null;
    target.mLinePayIV = null;
    target.mLinePayTV = null;
    target.mLinePayButton = null;
    target.mRouteImageFrame = null;
    target.mScooterLayout = null;
    target.mTitle = null;
    target.mRegistrationView = null;
    target.mRegistrationPrice = null;
    target.mRegistrationEmailView = null;
    target.mRegistrationConfirm = null;
    target.mThanksView = null;
    target.mPenaltyLL = null;
    target.mPenaltyTitleTV = null;
    target.mPenaltyAmountTV = null;
    target.mPenaltyDetailTV = null;
    target.mPenaltyTotalAmountTV = null;
    target.mSpace = null;
    target.mInfoLL = null;
    target.mPaymentWaysTL = null;
    target.mDetailLL = null;
    target.mDetailTL = null;
    target.mDetailVP = null;
    target.mProgressFL = null;

    // Each listener captures the activity, so removing it breaks the link from the view back to
    // the activity. The held view reference is then dropped as well.
    serviceView.setOnClickListener(null);
    serviceView = null;
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    linePayButtonView.setOnClickListener(null);
    linePayButtonView = null;
    registrationConfirmView.setOnClickListener(null);
    registrationConfirmView = null;
    otherPaymentRowView.setOnClickListener(null);
    otherPaymentRowView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
