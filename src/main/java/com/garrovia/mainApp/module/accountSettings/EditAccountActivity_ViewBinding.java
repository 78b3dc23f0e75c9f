/*
 * Connects EditAccountActivity's annotated fields and click methods to the inflated layout. The
 * constructor looks up four required views by id and stores them in the target's fields. It then
 * attaches listeners to the back and save buttons that forward to clickBack and clickSave. unbind
 * undoes all of this once.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class EditAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that null marks the bindings as cleared.
   */
  private EditAccountActivity target;

  /**
   * Kept so unbind can detach the listener attached in the constructor.
   */
  private View backButtonView;

  private View saveButtonView;

  public EditAccountActivity_ViewBinding(EditAccountActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the exception message if the id is missing or the view has
    // another type.
    target.mEditItemText = Utils.findRequiredViewAsType(source, R.id.activity_user_account_edit_tv_title, "field 'mEditItemText'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.activity_user_account_edit_et, "field 'mEditText'", EditText.class);
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_edit_tv_tips, "field 'mTipsTV'", TextView.class);
    target.mProgressFL = Utils.findRequiredViewAsType(source, R.id.activity_user_account_edit_fl_pb, "field 'mProgressFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.accountEditbackButton, "method 'clickBack'");
    backButtonView = view;
    // The anonymous listener captures target, so the view holds a reference to the activity until
    // unbind clears it.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accountEdit_save, "method 'clickSave'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    EditAccountActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditItemText = null;
    target.mEditText = null;
    target.mTipsTV = null;
    target.mProgressFL = null;

    // Removing the listeners drops the views' references to the activity through the captured
    // target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
