/*
 * Wires a SignupUploadFragment to its layout. For each view it looks the view up under source and
 * stores it in the fragment's field, and for clickable ones it installs a listener that calls the
 * matching fragment method. The click targets are also kept here so unbind can remove their
 * listeners after clearing the fragment's fields. The constructor runs on the UI thread with the
 * fragment's inflated layout as source, and unbind can run only once.
 */
package com.garrovia.mainApp.module.account.signup;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class SignupUploadFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private SignupUploadFragment mTarget;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View mStartUploadView;

  private View mIdFrontView;

  private View mIdBackView;

  private View mDriverFrontView;

  private View mDriverBackView;

  private View mSelfieView;

  private View mSendView;

  private View mTakePhotoView;

  /**
   * Unlike the other kept views, the back button has no field on the fragment and is bound for its
   * click only.
   */
  private View mBackButtonView;

  @UiThread
  public SignupUploadFragment_ViewBinding(final SignupUploadFragment target, View source) {
    this.mTarget = target;

    View view;
    // The description string is used only in the error raised when the id is missing, telling
    // which field and method needed it.
    view = Utils.findRequiredView(source, R.id.btn_signup3_startUpload, "field 'mButtonReady' and method 'onClickStartUpload'");
    // castView checks the view's type, so a layout that puts another widget under this id fails
    // here rather than at first use.
    target.mButtonReady = Utils.castView(view, R.id.btn_signup3_startUpload, "field 'mButtonReady'", Button.class);
    mStartUploadView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final so the anonymous listener can capture it. The listener calls the
        // fragment directly, not through this binding object.
        target.onClickStartUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup3_uploadIdFront, "field 'mUploadIdFront' and method 'uploadIDFront'");
    target.mUploadIdFront = Utils.castView(view, R.id.signup3_uploadIdFront, "field 'mUploadIdFront'", SignupPieceUploadView.class);
    mIdFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadIDFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup3_uploadIdBack, "field 'mUploadIdBack' and method 'uploadIDBack'");
    target.mUploadIdBack = Utils.castView(view, R.id.signup3_uploadIdBack, "field 'mUploadIdBack'", SignupPieceUploadView.class);
    mIdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadIDBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup3_uploadDriverFront, "field 'mUploadDriverFront' and method 'uploadDriverLicenceFront'");
    target.mUploadDriverFront = Utils.castView(view, R.id.signup3_uploadDriverFront, "field 'mUploadDriverFront'", SignupPieceUploadView.class);
    mDriverFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadDriverLicenceFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup3_uploadDriverBack, "field 'mUploadDriverBack' and method 'uploadDriverLicenceBack'");
    target.mUploadDriverBack = Utils.castView(view, R.id.signup3_uploadDriverBack, "field 'mUploadDriverBack'", SignupPieceUploadView.class);
    mDriverBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadDriverLicenceBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup3_uploadSelfie, "field 'mUploadSelfie' and method 'uploadDriverSelfie'");
    target.mUploadSelfie = Utils.castView(view, R.id.signup3_uploadSelfie, "field 'mUploadSelfie'", SignupPieceUploadView.class);
    mSelfieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadDriverSelfie();
      }
    });
    // These three are plain field bindings with no click handler, so no view is kept for them
    // here.
    target.mScrollFrame = Utils.findRequiredViewAsType(source, R.id.signup3_scrollFrame, "field 'mScrollFrame'", ScrollView.class);
    target.mUploadPhotoView = Utils.findRequiredViewAsType(source, R.id.signup3_uploadPhotoView, "field 'mUploadPhotoView'", SignupUploadPhotoView.class);
    view = Utils.findRequiredView(source, R.id.signup3_buttonSend, "field 'mUploadButton' and method 'uploadPhotoAndHideView'");
    target.mUploadButton = Utils.castView(view, R.id.signup3_buttonSend, "field 'mUploadButton'", Button.class);
    mSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadPhotoAndHideView();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup3_buttonTakePhoto, "field 'mTakePhotoButton' and method 'takePhoto'");
    // Bound as a plain View, so no cast is needed for this field.
    target.mTakePhotoButton = view;
    mTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.signup3_cameraProgress, "field 'mProgressBar'", ProgressBar.class);
    // Looked up only for its click, yet a missing id still fails here even though no field is set.
    view = Utils.findRequiredView(source, R.id.signup_3_Upload_photo_backButton, "method 'backFromPhotoShoot'");
    mBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backFromPhotoShoot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupUploadFragment target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing mTarget first makes any later unbind throw instead of touching stale views.
    mTarget = null;

    // Nulling the fragment's fields drops its references to the view tree. The two label fields
    // are not bound here, so they are left as they are.
    target.mButtonReady = null;
    target.mUploadIdFront = null;
    target.mUploadIdBack = null;
    target.mUploadDriverFront = null;
    target.mUploadDriverBack = null;
    target.mUploadSelfie = null;
    target.mScrollFrame = null;
    target.mUploadPhotoView = null;
    target.mUploadButton = null;
    target.mTakePhotoButton = null;
    target.mProgressBar = null;

    // Each kept view loses its listener before its reference is dropped, so a click after unbind
    // can no longer reach the fragment.
    mStartUploadView.setOnClickListener(null);
    mStartUploadView = null;
    mIdFrontView.setOnClickListener(null);
    mIdFrontView = null;
    mIdBackView.setOnClickListener(null);
    mIdBackView = null;
    mDriverFrontView.setOnClickListener(null);
    mDriverFrontView = null;
    mDriverBackView.setOnClickListener(null);
    mDriverBackView = null;
    mSelfieView.setOnClickListener(null);
    mSelfieView = null;
    mSendView.setOnClickListener(null);
    mSendView = null;
    mTakePhotoView.setOnClickListener(null);
    mTakePhotoView = null;
    mBackButtonView.setOnClickListener(null);
    mBackButtonView = null;
  }
}
