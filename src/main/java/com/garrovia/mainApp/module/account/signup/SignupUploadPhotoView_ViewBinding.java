/*
 * Connects the overlay's title TextView to its mTitle field and clears it again on unbind, which
 * can run only once.
 */
package com.garrovia.mainApp.module.account.signup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class SignupUploadPhotoView_ViewBinding implements Unbinder {
  private SignupUploadPhotoView mTarget;

  @UiThread
  public SignupUploadPhotoView_ViewBinding(SignupUploadPhotoView target, View source) {
    this.mTarget = target;

    // Fails with an exception naming mTitle if the layout lacks this id or the view is not a
    // TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.signup3_uploadTitle, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupUploadPhotoView target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mTitle = null;
  }
}
