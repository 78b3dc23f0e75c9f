/*
 * Connects the inflated report layout to ReportFragment. The constructor looks up each required
 * view by id, stores it in the fragment's package-private fields and attaches listeners that call
 * the fragment's handlers. Clicks go through DebouncedClickListener subclasses, and free-text
 * edits go through a TextWatcher that forwards only onTextChanged. The views that received
 * listeners are also kept here, so unbind can detach them after clearing the fragment's view
 * fields. unbind may run once; a second call throws.
 */
package com.garrovia.mainApp.module.main.report;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ReportFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind sets this to null, which is how a repeated call
   * is detected.
   */
  private ReportFragment target;

  /**
   * Views that carry a listener set here, kept only so unbind can remove it.
   */
  private View photoDefault1View;
  private View photoDefault2View;
  private View photoDefault3View;
  private View otherIssueView;
  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher otherIssueWatcher;
  private View closeView;
  private View deleteView1;
  private View deleteView2;
  private View deleteView3;
  private View submitView;

  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id in source and casts the view; the quoted text names the
    // field in the error raised when the id is missing or the type does not match.
    target.plateFrontSpinner = Utils.findRequiredViewAsType(source, R.id.report_layout_spinner, "field 'plateFrontSpinner'", Spinner.class);
    target.plateET = Utils.findRequiredViewAsType(source, R.id.report_layout_et_plate, "field 'plateET'", EditText.class);
    target.parkingIssueACCB = Utils.findRequiredViewAsType(source, R.id.report_layout_accb_parking_issue, "field 'parkingIssueACCB'", AppCompatCheckBox.class);
    target.physicalDamageACCB = Utils.findRequiredViewAsType(source, R.id.report_layout_accb_physical_damage, "field 'physicalDamageACCB'", AppCompatCheckBox.class);
    target.ignitionACCB = Utils.findRequiredViewAsType(source, R.id.report_layout_accb_ignition, "field 'ignitionACCB'", AppCompatCheckBox.class);
    target.sanitaryCapACCB = Utils.findRequiredViewAsType(source, R.id.report_layout_accb_sanitary_cap, "field 'sanitaryCapACCB'", AppCompatCheckBox.class);
    target.cleaningToolsACCB = Utils.findRequiredViewAsType(source, R.id.report_layout_accb_cleaning_tools, "field 'cleaningToolsACCB'", AppCompatCheckBox.class);
    target.helmetACCB = Utils.findRequiredViewAsType(source, R.id.report_layout_accb_helmet, "field 'helmetACCB'", AppCompatCheckBox.class);

    View view;
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.report_layout_iv_default_1, "field 'picDefaultIV1' and method 'onClickPhoto1'");
    target.picDefaultIV1 = Utils.castView(view, R.id.report_layout_iv_default_1, "field 'picDefaultIV1'", ImageView.class);
    photoDefault1View = view;
    // Clicks reach onClickPhoto1 through onDebouncedClick of this DebouncedClickListener subclass.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickPhoto1();
      }
    });

    target.photoRL1 = Utils.findRequiredViewAsType(source, R.id.report_layout_rl_photo_1, "field 'photoRL1'", RelativeLayout.class);
    target.photoIV1 = Utils.findRequiredViewAsType(source, R.id.report_layout_iv_photo_1, "field 'photoIV1'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.report_layout_iv_default_2, "field 'picDefaultIV2' and method 'onClickPhoto2'");
    target.picDefaultIV2 = Utils.castView(view, R.id.report_layout_iv_default_2, "field 'picDefaultIV2'", ImageView.class);
    photoDefault2View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickPhoto2();
      }
    });

    target.photoRL2 = Utils.findRequiredViewAsType(source, R.id.report_layout_rl_photo_2, "field 'photoRL2'", RelativeLayout.class);
    target.photoIV2 = Utils.findRequiredViewAsType(source, R.id.report_layout_iv_photo_2, "field 'photoIV2'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.report_layout_iv_default_3, "field 'picDefaultIV3' and method 'onClickPhoto3'");
    target.picDefaultIV3 = Utils.castView(view, R.id.report_layout_iv_default_3, "field 'picDefaultIV3'", ImageView.class);
    photoDefault3View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickPhoto3();
      }
    });

    target.photoRL3 = Utils.findRequiredViewAsType(source, R.id.report_layout_rl_photo_3, "field 'photoRL3'", RelativeLayout.class);
    target.photoIV3 = Utils.findRequiredViewAsType(source, R.id.report_layout_iv_photo_3, "field 'photoIV3'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.report_layout_et_other_issue, "field 'otherIssueET' and method 'onOtherIssueTextChanged'");
    target.otherIssueET = Utils.castView(view, R.id.report_layout_et_other_issue, "field 'otherIssueET'", EditText.class);
    otherIssueView = view;
    // Only onTextChanged forwards anything, passing the current text, so the counter updates on
    // every edit; the other two callbacks are empty.
    otherIssueWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOtherIssueTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    };
    ((TextView) view).addTextChangedListener(otherIssueWatcher);

    target.countTV = Utils.findRequiredViewAsType(source, R.id.report_layout_tv_char_count, "field 'countTV'", TextView.class);
    target.charMaxTV = Utils.findRequiredViewAsType(source, R.id.report_layout_tv_char_max, "field 'charMaxTV'", TextView.class);
    target.progressFL = Utils.findRequiredViewAsType(source, R.id.report_layout_fl_progress, "field 'progressFL'", FrameLayout.class);

    // The close, delete and submit views have no field in the fragment. They are stored here only
    // so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.report_layout_ib_x, "method 'onClickX'");
    closeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickX();
      }
    });

    view = Utils.findRequiredView(source, R.id.report_layout_iv_delete_1, "method 'onClickDelete1'");
    deleteView1 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickDelete1();
      }
    });

    view = Utils.findRequiredView(source, R.id.report_layout_iv_delete_2, "method 'onClickDelete2'");
    deleteView2 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickDelete2();
      }
    });

    view = Utils.findRequiredView(source, R.id.report_layout_iv_delete_3, "method 'onClickDelete3'");
    deleteView3 = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickDelete3();
      }
    });

    // Submit reaches onClickSubmit through the same debounced listener type as the other buttons.
    view = Utils.findRequiredView(source, R.id.report_layout_acb_submit, "method 'onClickSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind finds null
    // and throws instead of clearing again.
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the destroyed view hierarchy; handler
    // code that runs afterwards sees null fields.
    target.plateFrontSpinner = null;
    target.plateET = null;
    target.parkingIssueACCB = null;
    target.physicalDamageACCB = null;
    target.ignitionACCB = null;
    target.sanitaryCapACCB = null;
    target.cleaningToolsACCB = null;
    target.helmetACCB = null;
    target.picDefaultIV1 = null;
    target.photoRL1 = null;
    target.photoIV1 = null;
    target.picDefaultIV2 = null;
    target.photoRL2 = null;
    target.photoIV2 = null;
    target.picDefaultIV3 = null;
    target.photoRL3 = null;
    target.photoIV3 = null;
    target.otherIssueET = null;
    target.countTV = null;
    target.charMaxTV = null;
    target.progressFL = null;

    // Each listener is removed before its view reference is dropped, so these views no longer call
    // back into the fragment.
    photoDefault1View.setOnClickListener(null);
    photoDefault1View = null;
    photoDefault2View.setOnClickListener(null);
    photoDefault2View = null;
    photoDefault3View.setOnClickListener(null);
    photoDefault3View = null;
    ((TextView) otherIssueView).removeTextChangedListener(otherIssueWatcher);
    otherIssueWatcher = null;
    otherIssueView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    deleteView1.setOnClickListener(null);
    deleteView1 = null;
    deleteView2.setOnClickListener(null);
    deleteView2 = null;
    deleteView3.setOnClickListener(null);
    deleteView3 = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
