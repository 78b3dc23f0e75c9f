/*
 * Connects EditPasswordActivity's three password inputs and progress overlay to the inflated
 * layout and wires its back and save buttons. The constructor looks up each required view by id,
 * stores it in the target's field and attaches listeners that forward to onClickBack and
 * onClickSave. unbind can run only once: it clears the fields, detaches both listeners and drops
 * the target.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. Set to null in unbind, which makes any later unbind throw.
   */
  private EditPasswordActivity target;

  private View backButtonView;

  private View saveButtonView;

  /**
   * target is captured by the anonymous listeners below, which call back into the activity on each
   * click.
   */
  public EditPasswordActivity_ViewBinding(final EditPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Lookups fail with an exception naming the field if an id is missing or has the wrong view
    // type.
    target.currentPasswordET = Utils.findRequiredViewAsType(source, R.id.activity_user_password_edit_tiet_current_password, "field 'currentPasswordET'", TextInputEditText.class);
    target.newPasswordET = Utils.findRequiredViewAsType(source, R.id.activity_user_password_edit_tiet_new_password, "field 'newPasswordET'", TextInputEditText.class);
    target.newPasswordConfirmET = Utils.findRequiredViewAsType(source, R.id.activity_user_password_edit_tiet_new_password_confirm, "field 'newPasswordConfirmET'", TextInputEditText.class);
    target.progressFL = Utils.findRequiredViewAsType(source, R.id.activity_user_password_edit_fl_progress, "field 'progressFL'", FrameLayout.class);
    // Back button. Its listener forwards to onClickBack, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.activity_user_password_edit_iv_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickBack();
      }
    });
    // Save button. Its listener forwards to onClickSave, which runs the validation chain.
    view = Utils.findRequiredView(source, R.id.activity_user_password_edit_acb_save, "method 'onClickSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    EditPasswordActivity target = this.target;
    // Guards against a second unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordET = null;
    target.newPasswordET = null;
    target.newPasswordConfirmET = null;
    target.progressFL = null;

    // Detaching the listeners releases the captured activity reference held by each view.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
