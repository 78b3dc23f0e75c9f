/*
 * Connects VerificationActivity to its layout: the constructor looks up each view by id, assigns
 * it to the activity's bound field, and attaches debounced click listeners that call
 * onClickConfirm, onClickContactCS, onClickResend and onClickBack. The clickable views are kept in
 * fields so that unbind can detach their listeners; unbind then clears the activity's fields and
 * may run only once.
 */
package com.garrovia.mainApp.module.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;
import com.jkb.vcedittext.VerificationCodeEditText;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * Kept only so unbind can remove the listener; the same applies to the three view fields below.
   */
  private View viewConfirm;

  private View viewResend;

  private View viewContactCs;

  /**
   * The back icon has no field in the activity, only a click handler, so this reference is the
   * only one the binding holds to it.
   */
  private View viewBack;

  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, so a missing view fails during binding
    // rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.activity_verification_acb_confirm, "field 'confirmACB' and method 'onClickConfirm'");
    target.confirmACB = Utils.castView(view, R.id.activity_verification_acb_confirm, "field 'confirmACB'", AppCompatButton.class);
    viewConfirm = view;
    // The debouncing listener drops repeated rapid taps, so one quick double tap does not send two
    // verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.activity_verification_vcet, "field 'codeEditText'", VerificationCodeEditText.class);
    target.errorMessageTV = Utils.findRequiredViewAsType(source, R.id.activity_verification_tv_error_message, "field 'errorMessageTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_verification_tv_contact_cs, "field 'contactCSTV' and method 'onClickContactCS'");
    target.contactCSTV = Utils.castView(view, R.id.activity_verification_tv_contact_cs, "field 'contactCSTV'", TextView.class);
    viewContactCs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContactCS();
      }
    });
    target.countTV = Utils.findRequiredViewAsType(source, R.id.activity_verification_tv_count, "field 'countTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_verification_tv_resend, "field 'resendCodeTV' and method 'onClickResend'");
    target.resendCodeTV = Utils.castView(view, R.id.activity_verification_tv_resend, "field 'resendCodeTV'", TextView.class);
    viewResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResend();
      }
    });
    target.progressFL = Utils.findRequiredViewAsType(source, R.id.activity_verification_fl_progress, "field 'progressFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_verification_iv_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // A second call finds target already null and throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released; any later use of them in the
    // activity fails with a NullPointerException.
    target.confirmACB = null;
    target.codeEditText = null;
    target.errorMessageTV = null;
    target.contactCSTV = null;
    target.countTV = null;
    target.resendCodeTV = null;
    target.progressFL = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewContactCs.setOnClickListener(null);
    viewContactCs = null;
    viewResend.setOnClickListener(null);
    viewResend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
