/*
 * Shows which of three identity documents (ID front, ID back, selfie) are uploaded and opens a
 * capture screen for any of them. onResume asks DocumentsViewModel to reload its documents each
 * time the screen becomes active. The observed list drives showUploadedPieces, which marks the
 * matching tiles ready. clickFinish calls confirmReady only when the view model reports the
 * required documents present, and goes back in both cases.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.TypeField;
import com.garrovia.mainApp.module.account.signup.SignupPieceUploadView;
import com.garrovia.mainApp.module.account.signup.SignupUploadPhotoView;

import java.util.ArrayList;

import app.signup.viewmodel.DocumentsViewModel;
import app.util.UiUtils;

public class UploadDocumentActivity extends AppCompatActivity {

    private DocumentsViewModel viewModel;

    @BindView(R.id.accountUploadDoc_uploadIdFront)
    SignupPieceUploadView mIdCardFront;
    @BindView(R.id.accountUploadDoc_uploadIdBack)
    SignupPieceUploadView mIdCardBack;
    @BindView(R.id.accountUploadDoc_uploadSelfie)
    SignupPieceUploadView mSelfie;

    @OnClick
    void clickBack() {
        onBackPressed();
    }

    @OnClick
    void clickFinish() {
        // Both branches end in onBackPressed; with the documents present, going back waits for
        // confirmReady's callback, whatever Boolean it delivers.
        if (viewModel.hasRequiredDocuments()) {
            viewModel.confirmReady(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    onBackPressed();
                }
            });
        } else {
            onBackPressed();
        }
    }

    @OnClick
    void clickUploadIdBack() {
        // Each tile opens the same capture activity, differing only in the photo type passed.
        openCamera(SignupUploadPhotoView.PhotoType.type_id_back);
    }

    @OnClick
    void clickUploadSelfie() {
        openCamera(SignupUploadPhotoView.PhotoType.type_selfie);
    }

    @OnClick
    void clickUploadIdFront() {
        openCamera(SignupUploadPhotoView.PhotoType.type_id_front);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_document);
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(DocumentsViewModel.class);
        viewModel.getDocuments().observe(this, documentsObserver);

        Toolbar toolbar = findViewById(R.id.accountUploadDocToolbar);
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        // Only the ID-back and selfie tiles get a label here, and the selfie label is set to "".
        mIdCardBack.setPieceType(getString(R.string.backView));
        mSelfie.setPieceType("");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including on return from UploadDocumentCameraActivity, so newly
        // uploaded pieces appear without restarting the screen.
        viewModel.loadDocuments();
    }

    private Observer<ArrayList<TypeField>> documentsObserver = new Observer<ArrayList<TypeField>>() {
        @Override
        public void onChanged(ArrayList<TypeField> files) {
            showUploadedPieces(files);
        }
    };

    private void showUploadedPieces(ArrayList<TypeField> files) {
        // All tiles are reset first, so a type missing from the latest list does not stay marked
        // ready from an earlier one.
        mIdCardFront.setPieceReady(false);
        mIdCardBack.setPieceReady(false);
        mSelfie.setPieceReady(false);

        // A null list leaves all three tiles not ready.
        if (files == null) {
            return;
        }

        for (TypeField file : files) {
            SignupPieceUploadView view = null;
            // Types are matched against the uppercased enum names, for example id_front becomes
            // "ID_FRONT". An entry matching none of the three is skipped, and duplicates just mark
            // the same tile again.
            if (file.getType().equals(GarroviaApi.DocumentUploadType.id_front.name().toUpperCase())) {
                view = mIdCardFront;
            } else if (file.getType().equals(GarroviaApi.DocumentUploadType.id_back.name().toUpperCase())) {
                view = mIdCardBack;
            } else if (file.getType().equals(GarroviaApi.DocumentUploadType.selfie.name().toUpperCase())) {
                view = mSelfie;
            }
            if (view != null) {
                view.setPieceReady(true);
            }
        }
    }

    private void openCamera(SignupUploadPhotoView.PhotoType photoType) {
        Intent intent = new Intent(this, UploadDocumentCameraActivity.class);
        // The photo type travels as its int value under "upload_document_type".
        intent.putExtra("upload_document_type", photoType.intValue());
        startActivity(intent);
    }
}
