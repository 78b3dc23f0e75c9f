/*
 * Connects UploadDocumentCameraActivity's view fields and click handlers to its layout, and is the
 * binding class that ButterKnife.bind(this) in the activity's onCreate looks up. The constructor
 * finds each required id in the source view and sets debouncing listeners that call takePhoto and
 * clickBack. It keeps the two clickable views so unbind can remove their listeners, and unbind
 * also nulls the activity's fields; a second unbind throws.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

import io.fotoapparat.view.CameraView;

public class UploadDocumentCameraActivity_ViewBinding implements Unbinder {
  private UploadDocumentCameraActivity target;

  private View takePhotoView;

  private View backView;

  public UploadDocumentCameraActivity_ViewBinding(final UploadDocumentCameraActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws, with this field description in the message.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.uploadDoc_camerakitView, "field 'mCameraView'", CameraView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.uploadDocCameraPieceName, "field 'mTitle'", TextView.class);
    // The capture button is a plain View field, so it needs no cast and the same view serves as
    // both field and click target.
    view = Utils.findRequiredView(source, R.id.uploadDocCamera_buttonTakePhoto, "field 'mTakePhotoButton' and method 'takePhoto'");
    target.mTakePhotoButton = view;
    takePhotoView = view;
    // The debouncing listener drops repeat taps that come too close together, which keeps a quick
    // double tap from starting two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.takePhoto();
      }
    });
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.uploadDocCamera_uploadPreview, "field 'mPreview'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.uploadDocCamera_cameraProgress, "field 'mProgressBar'", ProgressBar.class);
    // The back button has no field in the activity, only its click handler, so backView is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.accountUploadDocCamBackButton, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    UploadDocumentCameraActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mTitle = null;
    target.mTakePhotoButton = null;
    target.mPreview = null;
    target.mProgressBar = null;

    // Each listener holds the activity through the captured target, so removing the listeners
    // stops the views from keeping the activity alive.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
