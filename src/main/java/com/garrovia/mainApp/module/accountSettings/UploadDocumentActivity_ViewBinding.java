/*
 * Connects UploadDocumentActivity's three document tiles to the layout and wires five click
 * targets. The three tiles act both as fields and as buttons forwarding to their clickUpload
 * methods, and the back and finish buttons forward to clickBack and clickFinish. Every view given
 * a listener is kept in a field so unbind can detach it. unbind runs once: it clears the target
 * and the tile fields and removes all five listeners.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.view.View;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.signup.SignupPieceUploadView;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class UploadDocumentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that null marks the bindings as cleared.
   */
  private UploadDocumentActivity target;

  /**
   * Each of these five views keeps its listener until unbind removes it.
   */
  private View idFrontView;

  private View idBackView;

  private View selfieView;

  private View backButtonView;

  private View finishButtonView;

  public UploadDocumentActivity_ViewBinding(final UploadDocumentActivity target, View source) {
    this.target = target;

    View view;
    // The tile is fetched as a plain View first, then castView checks that it is a
    // SignupPieceUploadView. The same view object is stored in the field and used for clicks.
    view = Utils.findRequiredView(source, R.id.accountUploadDoc_uploadIdFront, "field 'mIdCardFront' and method 'clickUploadIdFront'");
    target.mIdCardFront = Utils.castView(view, R.id.accountUploadDoc_uploadIdFront, "field 'mIdCardFront'", SignupPieceUploadView.class);
    idFrontView = view;
    // The listener captures target, so the tile references the activity until unbind.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickUploadIdFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountUploadDoc_uploadIdBack, "field 'mIdCardBack' and method 'clickUploadIdBack'");
    target.mIdCardBack = Utils.castView(view, R.id.accountUploadDoc_uploadIdBack, "field 'mIdCardBack'", SignupPieceUploadView.class);
    idBackView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickUploadIdBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountUploadDoc_uploadSelfie, "field 'mSelfie' and method 'clickUploadSelfie'");
    target.mSelfie = Utils.castView(view, R.id.accountUploadDoc_uploadSelfie, "field 'mSelfie'", SignupPieceUploadView.class);
    selfieView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickUploadSelfie();
      }
    });
    // The back and finish buttons are clickable only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.accountUploadDocBackButton, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickBack();
      }
    });
    // Finish button; clickFinish decides whether confirmReady runs before going back.
    view = Utils.findRequiredView(source, R.id.btn_account_upload_document, "method 'clickFinish'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.clickFinish();
      }
    });
  }

  @Override
  public void unbind() {
    UploadDocumentActivity target = this.target;
    // Calling unbind twice throws rather than clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdCardFront = null;
    target.mIdCardBack = null;
    target.mSelfie = null;

    // Each listener is set to null before the view reference is dropped, so no view keeps the
    // captured activity.
    idFrontView.setOnClickListener(null);
    idFrontView = null;
    idBackView.setOnClickListener(null);
    idBackView = null;
    selfieView.setOnClickListener(null);
    selfieView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
