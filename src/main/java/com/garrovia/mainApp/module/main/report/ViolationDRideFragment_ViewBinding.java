/*
 * Connects a ViolationDRideFragment to its inflated layout. The constructor finds each view by id
 * and writes it into the fragment's @BindView fields. It also attaches a DebouncedClickListener to
 * the three placeholders, the three delete buttons and the submit button, each forwarding to the
 * matching fragment method. Those views are kept here so unbind, which may run once, can null the
 * fragment's fields and remove every listener.
 */
package com.garrovia.mainApp.module.main.report;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ViolationDRideFragment_ViewBinding implements Unbinder {
  private ViolationDRideFragment target;

  /**
   * Click-source views held only for unbind. Each listener captures target, so detaching them
   * removes the views' path to the fragment.
   */
  private View viewPhotoDefault1;

  private View viewPhotoDefault2;

  private View viewPhotoDefault3;

  private View viewDelete1;

  private View viewDelete2;

  private View viewDelete3;

  private View viewSubmit;

  /**
   * findRequiredView and its variants throw if an id is missing or has the wrong type, and the
   * quoted text names the field or method in the message; no view is optional here.
   */
  public ViolationDRideFragment_ViewBinding(final ViolationDRideFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.violation_ride_progress, "field 'progressBar'", FrameLayout.class);
    target.editTime = Utils.findRequiredViewAsType(source, R.id.violation_ride_edit_time, "field 'editTime'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.violation_ride_edit_address, "field 'editAddress'", EditText.class);
    target.editPlate = Utils.findRequiredViewAsType(source, R.id.violation_ride_edit_plate, "field 'editPlate'", EditText.class);
    // The placeholder is looked up once and used twice: it is cast to ImageView for picDefault1
    // and made the click target that starts the slot 1 photo flow. Slots 2 and 3 below follow the
    // same pattern.
    view = Utils.findRequiredView(source, R.id.violation_ride_photo_default_1, "field 'picDefault1' and method 'onClickPhoto1'");
    target.picDefault1 = Utils.castView(view, R.id.violation_ride_photo_default_1, "field 'picDefault1'", ImageView.class);
    viewPhotoDefault1 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickPhoto1();
      }
    });
    // The frame is bound as a plain View, so no type check applies.
    target.photoView1 = Utils.findRequiredView(source, R.id.violation_ride_photo_view_1, "field 'photoView1'");
    target.reportPhoto1 = Utils.findRequiredViewAsType(source, R.id.violation_ride_img_photo_1, "field 'reportPhoto1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.violation_ride_photo_default_2, "field 'picDefault2' and method 'onClickPhoto2'");
    target.picDefault2 = Utils.castView(view, R.id.violation_ride_photo_default_2, "field 'picDefault2'", ImageView.class);
    viewPhotoDefault2 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickPhoto2();
      }
    });
    target.photoView2 = Utils.findRequiredView(source, R.id.violation_ride_photo_view_2, "field 'photoView2'");
    target.reportPhoto2 = Utils.findRequiredViewAsType(source, R.id.violation_ride_img_photo_2, "field 'reportPhoto2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.violation_ride_photo_default_3, "field 'picDefault3' and method 'onClickPhoto3'");
    target.picDefault3 = Utils.castView(view, R.id.violation_ride_photo_default_3, "field 'picDefault3'", ImageView.class);
    viewPhotoDefault3 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickPhoto3();
      }
    });
    target.photoView3 = Utils.findRequiredView(source, R.id.violation_ride_photo_view_3, "field 'photoView3'");
    target.reportPhoto3 = Utils.findRequiredViewAsType(source, R.id.violation_ride_img_photo_3, "field 'reportPhoto3'", ImageView.class);
    // Delete buttons are not stored on the fragment; only the listener links each one to its
    // onClickDelete method.
    view = Utils.findRequiredView(source, R.id.violation_ride_img_button_delete_1, "method 'onClickDelete1'");
    viewDelete1 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickDelete1();
      }
    });
    view = Utils.findRequiredView(source, R.id.violation_ride_img_button_delete_2, "method 'onClickDelete2'");
    viewDelete2 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickDelete2();
      }
    });
    view = Utils.findRequiredView(source, R.id.violation_ride_img_button_delete_3, "method 'onClickDelete3'");
    viewDelete3 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickDelete3();
      }
    });
    // Submit is wired the same way, and onClickSubmit does its own validation.
    view = Utils.findRequiredView(source, R.id.violation_ride_button_submit, "method 'onClickSubmit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target and then nulling it makes a second call throw rather than touch views that
    // are already cleared.
    ViolationDRideFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.progressBar = null;
      target.editTime = null;
      target.editAddress = null;
      target.editPlate = null;
      target.picDefault1 = null;
      target.photoView1 = null;
      target.reportPhoto1 = null;
      target.picDefault2 = null;
      target.photoView2 = null;
      target.reportPhoto2 = null;
      target.picDefault3 = null;
      target.photoView3 = null;
      target.reportPhoto3 = null;

      // Each listener is removed before its reference is dropped. The fields cleared above belong
      // to the fragment; these belong to this object.
      viewPhotoDefault1.setOnClickListener(null);
      viewPhotoDefault1 = null;
      viewPhotoDefault2.setOnClickListener(null);
      viewPhotoDefault2 = null;
      viewPhotoDefault3.setOnClickListener(null);
      viewPhotoDefault3 = null;
      viewDelete1.setOnClickListener(null);
      viewDelete1 = null;
      viewDelete2.setOnClickListener(null);
      viewDelete2 = null;
      viewDelete3.setOnClickListener(null);
      viewDelete3 = null;
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;
    }
  }
}
