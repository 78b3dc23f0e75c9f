/*
 * Connects EndTripPhotoActivity's six view fields to the layout and wires four views to its click
 * handlers: take photo, send, retake and skip. Lookups happen once in the constructor and fail at
 * once if an id is missing or a view has the wrong class. unbind may run only once; it clears the
 * fields and then removes each listener.
 */
package com.garrovia.mainApp.module.endTrip;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class EndTripPhotoActivity_ViewBinding implements Unbinder {
  private EndTripPhotoActivity target;

  /**
   * Listener views are held here because the retake and skip views have no activity field, yet
   * unbind must reach them to detach their listeners.
   */
  private View takePictureView;

  private View sendPictureView;

  private View retakeView;

  private View skipView;

  public EndTripPhotoActivity_ViewBinding(final EndTripPhotoActivity target, View source) {
    this.target = target;

    View view;
    // The same view serves as both a field and a click target, so one lookup feeds both
    // mTakePicture and takePictureView.
    view = Utils.findRequiredView(source, R.id.endTripCameraTakePhotoText, "field 'mTakePicture' and method 'takePicture'");
    target.mTakePicture = view;
    takePictureView = view;
    // Debouncing drops clicks that arrive before the previous one is handled, so a double tap
    // opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePicture();
      }
    });
    target.mImageTaken = Utils.findRequiredViewAsType(source, R.id.endTripCameraPicTaken, "field 'mImageTaken'", ImageView.class);
    target.mPreviewTV = Utils.findRequiredViewAsType(source, R.id.activity_end_trip_photo_tv_preview, "field 'mPreviewTV'", TextureView.class);
    target.mReTakePicLayout = Utils.findRequiredView(source, R.id.endTripCameraRetakeBottomlinear, "field 'mReTakePicLayout'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.endTripCameraProgress, "field 'mProgressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.endTripCameraSendPhotoText, "field 'mSubmitTV' and method 'sendPicture'");
    // castView checks that the send view is a TextView, matching mSubmitTV's declared type; a
    // mismatch throws here instead of later.
    target.mSubmitTV = Utils.castView(view, R.id.endTripCameraSendPhotoText, "field 'mSubmitTV'", TextView.class);
    sendPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendPicture();
      }
    });
    // This view is bound for its click only. retakeAction reaches the image through mImageTaken,
    // not through this view.
    view = Utils.findRequiredView(source, R.id.endTripCameraRetakePhotoText, "method 'retakeAction'");
    retakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retakeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.endTripCameraSkip, "method 'skipCamera'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipCamera();
      }
    });
  }

  @Override
  public void unbind() {
    EndTripPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching views that are
    // already cleared.
    this.target = null;

    target.mTakePicture = null;
    target.mImageTaken = null;
    target.mPreviewTV = null;
    target.mReTakePicLayout = null;
    target.mProgressBar = null;
    target.mSubmitTV = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable.
    takePictureView.setOnClickListener(null);
    takePictureView = null;
    sendPictureView.setOnClickListener(null);
    sendPictureView = null;
    retakeView.setOnClickListener(null);
    retakeView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
