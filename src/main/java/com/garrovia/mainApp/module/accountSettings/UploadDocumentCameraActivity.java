/*
 * Lets the user photograph one identity document or a selfie and hands the picture to the shared
 * sign-up view model for upload. onCreate reads the photo type from the launching intent, checks
 * or requests camera permission, and builds one camera instance for that type. onStart and onStop
 * start and stop that instance only while hasCameraPermission is true, and the permission callback
 * starts it when access is granted later. A tap on the capture button takes a picture, saves it to
 * a fixed file, uploads it with the same type, deletes the file and closes the screen when the
 * upload reports true.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.account.signup.SignupUploadPhotoView;

import app.signup.viewmodel.SignupViewModel;
import app.util.CameraPermission;

import kotlin.Unit;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.result.WhenDoneListener;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.view.CameraView;

import java.io.File;

public class UploadDocumentCameraActivity extends AppCompatActivity {

    private static final String TAG = UploadDocumentCameraActivity.class.getName();

    /**
     * Filled by UploadDocumentCameraActivity_ViewBinding during ButterKnife.bind in onCreate, like
     * the other annotated views; they are package-private so that class can assign them, and they
     * are nulled again by its unbind.
     */
    @BindView(R.id.uploadDoc_camerakitView)
    CameraView mCameraView;

    @BindView(R.id.uploadDocCameraPieceName)
    TextView mTitle;

    @BindView(R.id.uploadDocCamera_uploadPreview)
    ImageView mPreview;

    @BindView(R.id.uploadDocCamera_cameraProgress)
    ProgressBar mProgressBar;

    @BindView(R.id.uploadDocCamera_buttonTakePhoto)
    View mTakePhotoButton;

    /**
     * Scoped to this activity by ViewModelProviders.of(this); takePhoto uses it to upload, and
     * onCreate observes its profile.
     */
    private SignupViewModel viewModel;

    /**
     * Built with this activity as a field initializer, before onCreate runs; its answer is copied
     * into hasCameraPermission.
     */
    private final CameraPermission permissionHelper = new CameraPermission(this);
    /**
     * Gates fotoapparat.start and stop in onStart and onStop; set from the current grant in
     * onCreate and switched to true by the permission callback, and nothing here sets it back to
     * false.
     */
    private boolean hasCameraPermission;
    private Fotoapparat fotoapparat;

    /**
     * Picks the lens (front for type_selfie, back for every other type) when the camera is built,
     * and is sent with the photo to uploadPhoto.
     */
    private SignupUploadPhotoView.PhotoType documentType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_doc_camera);
        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(SignupViewModel.class);
        viewModel.getProfile().observe(this, observer);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A missing "upload_document_type" key gives 0, which fromInteger turns into a PhotoType.
        int selectedIndex = getIntent().getExtras().getInt("upload_document_type", 0);
        documentType = SignupUploadPhotoView.PhotoType.fromInteger(selectedIndex);
        setDocumentType(documentType);

        // Hidden until takePhoto shows it, and hidden again when the upload callback runs.
        mProgressBar.setVisibility(View.GONE);
        // mutate() gives this bar its own drawable state, so the white tint does not spread to
        // other views using the same drawable; SRC_IN keeps the drawable's shape and paints it
        // fully white.
        Drawable progressDrawable = mProgressBar.getIndeterminateDrawable().mutate();
        progressDrawable.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        mProgressBar.setProgressDrawable(progressDrawable);

        // INVISIBLE rather than GONE keeps the preview's space in the layout.
        mPreview.setVisibility(View.INVISIBLE);

        handleFlash(true);

        // With permission already granted, the view is shown now and onStart, which runs after
        // onCreate, starts the camera; otherwise the answer arrives in onRequestPermissionsResult.
        hasCameraPermission = permissionHelper.hasCameraPermission();
        if (hasCameraPermission) {
            mCameraView.setVisibility(View.VISIBLE);
        } else {
            permissionHelper.requestCameraPermission();
        }

        // Built once, here, for the type read above. The non-selfie builder adds one more selector
        // call (.flash). It must exist before onStart and the permission callback, which both call
        // start().
        fotoapparat = (documentType == SignupUploadPhotoView.PhotoType.type_selfie)
                ?
                Fotoapparat
                .with(this)
                .into(mCameraView)
                .previewScaleType(ScaleType.CenterInside)
                .photoResolution(ResolutionSelectorsKt.highestResolution())
                .lensPosition(io.fotoapparat.selector.LensPositionSelectorsKt.front())
                .focusMode(io.fotoapparat.selector.SelectorsKt.firstAvailable(
                        io.fotoapparat.selector.FocusModeSelectorsKt.continuousFocusPicture(),
                        io.fotoapparat.selector.FocusModeSelectorsKt.autoFocus(),
                        io.fotoapparat.selector.FocusModeSelectorsKt.fixed()
                ))
                .build()
                :
                Fotoapparat
                .with(this)
                .into(mCameraView)
                .previewScaleType(ScaleType.CenterInside)
                .photoResolution(ResolutionSelectorsKt.highestResolution())
                .lensPosition(io.fotoapparat.selector.LensPositionSelectorsKt.back())
                .focusMode(io.fotoapparat.selector.SelectorsKt.firstAvailable(
                        io.fotoapparat.selector.FocusModeSelectorsKt.continuousFocusPicture(),
                        io.fotoapparat.selector.FocusModeSelectorsKt.autoFocus(),
                        io.fotoapparat.selector.FocusModeSelectorsKt.fixed()
                ))
                .flash(io.fotoapparat.selector.SelectorsKt.firstAvailable(
                    io.fotoapparat.selector.FlashSelectorsKt.autoRedEye(),
                    io.fotoapparat.selector.FlashSelectorsKt.autoFlash(),
                    io.fotoapparat.selector.FlashSelectorsKt.torch()
                ))
                .build();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a true result from the helper counts as a grant; on false the flag, camera and view
        // stay as they were.
        boolean handledPermissionResult = permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        if (handledPermissionResult) {
            // Setting the flag together with start() keeps later onStop and onStart calls paired
            // with this start.
            hasCameraPermission = true;
            fotoapparat.start();
            mCameraView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasCameraPermission) {
            // With no permission the camera is left unstarted, and the permission callback starts
            // it instead.
            fotoapparat.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (hasCameraPermission) {
            // Uses the same flag as onStart and the permission callback, so only a camera that one
            // of them started is stopped.
            fotoapparat.stop();
        }
    }

    @OnClick
    void takePhoto() {
        // takePicture returns a pending result; the spinner stays up through the save and the
        // upload until the upload callback hides it.
        PhotoResult result = fotoapparat.takePicture();
        mProgressBar.setVisibility(View.VISIBLE);
        // Every capture uses the same name, photo1.jpg, in the app's "photos" external files
        // folder, so a new save overwrites any earlier file there.
        final File photo = new File(getExternalFilesDir("photos"), "photo1.jpg");
        // The upload starts inside whenDone, so uploadPhoto reads the file only after the save has
        // finished.
        result.saveToFile(photo)
            .whenDone(new WhenDoneListener<Unit>() {
                @Override
                public void whenDone(Unit pictureResult) {
                    viewModel.uploadPhoto(photo, documentType, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (photo != null) {
                                // The saved file is deleted and the spinner hidden whatever the
                                // upload result, before the result is checked.
                                photo.delete();
                            }
                            mProgressBar.setVisibility(View.GONE);
                            // Only a true result closes the screen; on false the user stays here
                            // and can take another photo.
                            if (result) {
                                onBackPressed();
                            }
                        }
                    });
                }
            });
    }

    @OnClick
    void clickBack() {
        // Acts the same as the system Back button.
        onBackPressed();
    }

    /**
     * Stores the type that takePhoto later sends to uploadPhoto; calling this after onCreate does
     * not rebuild the camera, whose lens was already chosen from the type read in onCreate.
     */
    public void setDocumentType(SignupUploadPhotoView.PhotoType documentType) {
        this.documentType = documentType;

        // No per-type handling; the switch only dereferences the type
        switch (this.documentType) {
            case type_id_front:
            case type_id_back:
            case type_driver_licence_front:
            case type_driver_licence_back:
            case type_selfie:
                break;
        }
    }

    private void handleFlash(Boolean enableFlash) {
    }

    private Observer<User> observer = new Observer<User>() {
        @Override
        public void onChanged(User updated) {
        }
    };
}
