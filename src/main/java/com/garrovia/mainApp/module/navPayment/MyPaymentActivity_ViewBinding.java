/*
 * Connects MyPaymentActivity's annotated fields and click methods to views found under a source
 * view. For each required view, the constructor looks it up and casts it into the matching
 * activity field where one exists. It then keeps a reference and installs a debouncing click
 * listener that calls the activity method. unbind reverses this: it clears the activity's view
 * fields and every listener it installed, and it can run only once.
 */
package com.garrovia.mainApp.module.navPayment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class MyPaymentActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. unbind sets it to null, which marks the binding as cleared.
   */
  private MyPaymentActivity target;

  /**
   * Kept only so unbind can detach the click listener later.
   */
  private View linePayView;

  private View googlePayView;

  private View creditCardView;

  private View jkoPayView;

  private View aliPayView;

  private View backView;

  private View saveView;

  private View deleteCreditCardNumberView;

  public MyPaymentActivity_ViewBinding(final MyPaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in its message.
    // castView throws when the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.activity_my_payment_rb_line_pay, "field 'linePayRB' and method 'clickLinePay'");
    target.linePayRB = Utils.castView(view, R.id.activity_my_payment_rb_line_pay, "field 'linePayRB'", RadioButton.class);
    linePayView = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself on the
    // main thread, so a fast double tap calls clickLinePay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickLinePay();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_payment_rb_google_pay, "field 'googlePayRB' and method 'clickGooglePay'");
    target.googlePayRB = Utils.castView(view, R.id.activity_my_payment_rb_google_pay, "field 'googlePayRB'", RadioButton.class);
    googlePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickGooglePay();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_payment_rb_credit_card, "field 'creditCardRB' and method 'clickCreditCard'");
    target.creditCardRB = Utils.castView(view, R.id.activity_my_payment_rb_credit_card, "field 'creditCardRB'", RadioButton.class);
    creditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCreditCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_payment_rb_jko_pay, "field 'jkoPayRB' and method 'clickJkoPay'");
    target.jkoPayRB = Utils.castView(view, R.id.activity_my_payment_rb_jko_pay, "field 'jkoPayRB'", RadioButton.class);
    jkoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickJkoPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_payment_rb_ali_pay, "field 'aliPayRB' and method 'clickAliPay'");
    target.aliPayRB = Utils.castView(view, R.id.activity_my_payment_rb_ali_pay, "field 'aliPayRB'", RadioButton.class);
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAliPay();
      }
    });
    // These three views have no click method, so they are only looked up and assigned with the
    // required type.
    target.creditCardNumberTR = Utils.findRequiredViewAsType(source, R.id.activity_my_payment_tr_card_number, "field 'creditCardNumberTR'", TableRow.class);
    target.creditCardNumberTV = Utils.findRequiredViewAsType(source, R.id.activity_my_payment_tv_credit_card_number, "field 'creditCardNumberTV'", TextView.class);
    target.progressFL = Utils.findRequiredViewAsType(source, R.id.activity_my_payment_fl_progress, "field 'progressFL'", FrameLayout.class);
    // Back, save and delete have click methods but no activity field, so the view is stored only
    // in this binding.
    view = Utils.findRequiredView(source, R.id.myPaymentBackButton, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_payment_acb_save, "method 'clickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_payment_tv_delete_credit_card_number, "method 'deleteCreditCardNumber'");
    deleteCreditCardNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteCreditCardNumber();
      }
    });
  }

  @Override
  public void unbind() {
    MyPaymentActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields releases the views the activity was holding.
    target.linePayRB = null;
    target.googlePayRB = null;
    target.creditCardRB = null;
    target.jkoPayRB = null;
    target.aliPayRB = null;
    target.creditCardNumberTR = null;
    target.creditCardNumberTV = null;
    target.progressFL = null;

    // Each stored view drops its listener, whose anonymous class holds a reference to the
    // activity.
    linePayView.setOnClickListener(null);
    linePayView = null;
    googlePayView.setOnClickListener(null);
    googlePayView = null;
    creditCardView.setOnClickListener(null);
    creditCardView = null;
    jkoPayView.setOnClickListener(null);
    jkoPayView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    deleteCreditCardNumberView.setOnClickListener(null);
    deleteCreditCardNumberView = null;
  }
}
