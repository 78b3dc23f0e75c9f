/*
 * Connects the four child views of a SignupPieceUploadView to its fields and detaches them again.
 * The constructor looks each one up by id under the given source view. unbind nulls the fields and
 * can run only once.
 */
package com.garrovia.mainApp.module.account.signup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class SignupPieceUploadView_ViewBinding implements Unbinder {
  private SignupPieceUploadView mTarget;

  @UiThread
  public SignupPieceUploadView_ViewBinding(SignupPieceUploadView target, View source) {
    this.mTarget = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.signup_upload_piece_text, "field 'mTextType'", TextView.class);
    target.mPieceView = Utils.findRequiredViewAsType(source, R.id.signup_uploadPieceView, "field 'mPieceView'", ImageView.class);
    target.mPinkFront = Utils.findRequiredView(source, R.id.signup_uploadPieceFront, "field 'mPinkFront'");
    target.mCheckMark = Utils.findRequiredView(source, R.id.signup_upload_check_mark, "field 'mCheckMark'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupPieceUploadView target = mTarget;
    // A second unbind finds mTarget already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mTextType = null;
    target.mPieceView = null;
    target.mPinkFront = null;
    target.mCheckMark = null;
  }
}
