/*
 * Lets the user take a photo, preview it and upload it before moving on to the payment screen.
 * ImagePicker hands the chosen image uri to showPhoto, which stores it and swaps the take-photo
 * control for the retake/send bar. sendPicture then uploads the stored uri through TripViewModel.
 * Every exit, whether upload completion, skip or the back key, goes through goToPayment, which
 * opens EndTripPaymentActivity and closes this screen.
 */
package com.garrovia.mainApp.module.endTrip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.utils.ImagePicker;

import common.CallbackResult;

import app.util.UiUtils;

import app.payment.ui.TripViewModel;

public class EndTripPhotoActivity extends AppCompatActivity {

  @BindView(R.id.endTripCameraTakePhotoText) View mTakePicture;

  @BindView(R.id.endTripCameraPicTaken) ImageView mImageTaken;

  @BindView(R.id.activity_end_trip_photo_tv_preview) TextureView mPreviewTV;

  @BindView(R.id.endTripCameraRetakeBottomlinear) View mReTakePicLayout;

  @BindView(R.id.endTripCameraProgress) FrameLayout mProgressBar;

  @BindView(R.id.endTripCameraSendPhotoText) TextView mSubmitTV;

  private Uri photoUri;
  private ImagePicker imagePicker;
  private TripViewModel viewModel;

  /**
   * photoUri stays null until the picker returns here, and sendPicture refuses to upload while it
   * is null.
   */
  private CallbackResult showPhoto(Uri uri) {
    mImageTaken.setImageURI(uri);
    photoUri = uri;
    setRetakeLayoutVisible(true);
    return null;
  }

  /**
   * The two controls are mutually exclusive: true shows the retake/send bar and hides take-photo,
   * and false does the reverse.
   */
  private void setRetakeLayoutVisible(boolean b) {
    mReTakePicLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    mTakePicture.setVisibility(b ? View.GONE : View.VISIBLE);
  }

  private void goToPayment() {
    // finish() removes this screen from the back stack, so pressing back on the payment screen
    // does not return here.
    startActivity(new Intent(this, EndTripPaymentActivity.class));
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Back does not simply close this screen; it continues to payment, as skip does.
    goToPayment();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_end_trip_photo);
    ButterKnife.bind(this);

    // Card takes 3/5 of the screen width with a 9:16 aspect ratio.
    final CardView cardView = findViewById(R.id.activity_end_trip_cv);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
    // Multiplying before dividing keeps integer precision. For example, a 1080 px wide screen
    // gives a width of 3*1080/5 = 648 px and a height of 16*648/9 = 1152 px.
    int screenWidth = 3*UiUtils.getScreenWidth(this) / 5;
    int screenHeight = 16*screenWidth/9;
    layoutParams.width = screenWidth;
    layoutParams.height = screenHeight;
    cardView.setLayoutParams(layoutParams);

    viewModel = ViewModelProviders.of(this).get(TripViewModel.class);
    mProgressBar.setVisibility(View.GONE);

    // The picker must exist before any click handler runs, because takePicture and retakeAction
    // call it directly.
    imagePicker =
        new ImagePicker(
            this,
            uri -> showPhoto(uri)
        );
    setRetakeLayoutVisible(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @OnClick(R.id.endTripCameraRetakePhotoText)
  void retakeAction() {
    // photoUri is not cleared here, so until a new image arrives it still holds the earlier
    // photo's uri.
    mImageTaken.setImageURI(null);
    takePicture();
  }

  @OnClick(R.id.endTripCameraSendPhotoText)
  void sendPicture() {
    if (photoUri == null) {
      UiUtils.showAlert(this, getString(R.string.general_error));
      return;
    }
    // Disabling submit while the upload runs blocks a second upload from repeated taps; the
    // callback re-enables it.
    mSubmitTV.setEnabled(false);
    mProgressBar.setVisibility(View.VISIBLE);
    viewModel.uploadEndPicture(
        photoUri,
        new ResultCallback<Boolean>() {
          @Override
          public void onResult(Boolean result) {
            mProgressBar.setVisibility(View.VISIBLE);
            mSubmitTV.setEnabled(true);
            // The Boolean result is not inspected, so the screen moves on to payment whether or
            // not the upload succeeded.
            goToPayment();
          }
        });
  }

  @OnClick(R.id.endTripCameraSkip)
  void skipCamera() {
    goToPayment();
  }

  @OnClick(R.id.endTripCameraTakePhotoText)
  void takePicture() {
    imagePicker.pickImage();
  }
}
