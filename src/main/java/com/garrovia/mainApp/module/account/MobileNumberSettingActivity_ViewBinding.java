/*
 * Connects each annotated field and click handler of MobileNumberSettingActivity to its view in a
 * given root view, and undoes that on unbind. The constructor looks up every required view by ID,
 * stores the ones with click handlers, and attaches a debouncing listener that calls the matching
 * activity method. unbind must come after the constructor and may run once, clearing the
 * activity's fields and detaching the listeners.
 */
package com.garrovia.mainApp.module.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;
import com.hbb20.CountryCodePicker;

public class MobileNumberSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which is how a second unbind is detected.
   */
  private MobileNumberSettingActivity target;

  /**
   * The five stored views are kept so that unbind can remove the click listeners it attached.
   */
  private View contactCSView;

  private View helpView;

  private View confirmView;

  private View enterCodeView;

  private View backView;

  /**
   * Each lookup is required, so a layout missing any of these IDs fails here instead of leaving a
   * null field.
   */
  public MobileNumberSettingActivity_ViewBinding(final MobileNumberSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.activity_mobile_number_setting_tv_title, "field 'titleTV'", TextView.class);
    target.mobileNumberCCP = Utils.findRequiredViewAsType(source, R.id.activity_mobile_number_setting_ccp, "field 'mobileNumberCCP'", CountryCodePicker.class);
    target.mobileNumberET = Utils.findRequiredViewAsType(source, R.id.activity_mobile_number_setting_et_mobile_number, "field 'mobileNumberET'", EditText.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.activity_mobile_number_setting_tv_tips, "field 'tipsTV'", TextView.class);
    target.errorMessageTV = Utils.findRequiredViewAsType(source, R.id.activity_mobile_number_setting_tv_error_message, "field 'errorMessageTV'", TextView.class);
    // The text names both the field and the method, so a failed lookup reports which binding
    // needed the view.
    view = Utils.findRequiredView(source, R.id.activity_mobile_number_setting_tv_contact_cs, "field 'contactCSTV' and method 'onClickContactCS'");
    target.contactCSTV = Utils.castView(view, R.id.activity_mobile_number_setting_tv_contact_cs, "field 'contactCSTV'", TextView.class);
    contactCSView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the earlier one
    // has been re-enabled, so confirm cannot send twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContactCS();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mobile_number_setting_tv_help, "field 'helpTV' and method 'onClickHelp'");
    target.helpTV = Utils.castView(view, R.id.activity_mobile_number_setting_tv_help, "field 'helpTV'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mobile_number_setting_acb_confirm, "field 'confirmACB' and method 'onClickConfirm'");
    target.confirmACB = Utils.castView(view, R.id.activity_mobile_number_setting_acb_confirm, "field 'confirmACB'", AppCompatButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mobile_number_setting_tv_enter_code, "field 'enterCodeTV' and method 'onClickEnterCode'");
    target.enterCodeTV = Utils.castView(view, R.id.activity_mobile_number_setting_tv_enter_code, "field 'enterCodeTV'", TextView.class);
    enterCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEnterCode();
      }
    });
    target.progressFL = Utils.findRequiredViewAsType(source, R.id.activity_mobile_number_setting_fl_pb, "field 'progressFL'", FrameLayout.class);
    // The back arrow has a click handler but no field, so it is stored only for unbinding.
    view = Utils.findRequiredView(source, R.id.activity_mobile_number_setting_iv_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    MobileNumberSettingActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.mobileNumberCCP = null;
    target.mobileNumberET = null;
    target.tipsTV = null;
    target.errorMessageTV = null;
    target.contactCSTV = null;
    target.helpTV = null;
    target.confirmACB = null;
    target.enterCodeTV = null;
    target.progressFL = null;

    // Listeners are removed before the references are dropped, so no later click can call back
    // into the activity.
    contactCSView.setOnClickListener(null);
    contactCSView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    enterCodeView.setOnClickListener(null);
    enterCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
