/*
 * Runs the document upload step of signup. Tapping any of the five piece tiles opens the shared
 * photo overlay for that document type, which grows and fades in. The overlay's back button
 * shrinks it away, and the ready button moves the host activity's pager one page on. Views are
 * bound in onCreateView and first used in onActivityCreated, which also creates the one
 * ViewPropertyAnimator reused by every show and hide.
 */
package com.garrovia.mainApp.module.account.signup;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.SignupActivity;

public class SignupUploadFragment extends Fragment {
    private static final String TAG = SignupUploadFragment.class.getName();

    /**
     * Label views inside the two back-side tiles. They are found by id in onActivityCreated rather
     * than bound, so they stay null until then.
     */
    TextView mIdBackLabel, mDriverBackLabel;

    @BindView(R.id.signup3_scrollFrame)
    ScrollView mScrollFrame;

    @BindView(R.id.signup3_uploadPhotoView)
    SignupUploadPhotoView mUploadPhotoView;

    @BindView(R.id.signup3_buttonSend)
    Button mUploadButton;

    @BindView(R.id.btn_signup3_startUpload)
    Button mButtonReady;

    @BindView(R.id.signup3_buttonTakePhoto)
    View mTakePhotoButton;

    @BindView(R.id.signup3_cameraProgress)
    ProgressBar mProgressBar;

    @BindView(R.id.signup3_uploadIdFront)
    SignupPieceUploadView mUploadIdFront;

    @BindView(R.id.signup3_uploadIdBack)
    SignupPieceUploadView mUploadIdBack;

    @BindView(R.id.signup3_uploadDriverFront)
    SignupPieceUploadView mUploadDriverFront;

    @BindView(R.id.signup3_uploadDriverBack)
    SignupPieceUploadView mUploadDriverBack;

    @BindView(R.id.signup3_uploadSelfie)
    SignupPieceUploadView mUploadSelfie;

    /**
     * Taken once from mUploadPhotoView in onActivityCreated, and animatePhotoView relies on it
     * being set first.
     */
    private ViewPropertyAnimator mPhotoAnimator;

    private SignupViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.signup3_upload, container, false);
        // Fills every @BindView field and click handler from the inflated layout, and
        // onActivityCreated depends on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id matched here is the same child that SignupPieceUploadView binds as its type
        // label, so this relabels the two back tiles directly.
        mIdBackLabel = mUploadIdBack.findViewById(R.id.signup_upload_piece_text);
        mIdBackLabel.setText(getString(R.string.backView));
        mDriverBackLabel = mUploadDriverBack.findViewById(R.id.signup_upload_piece_text);
        mDriverBackLabel.setText(getString(R.string.backView));
        mPhotoAnimator = mUploadPhotoView.animate();

        // The send button starts disabled. The overlay and camera progress bar start GONE, taking
        // no layout space.
        updateUploadButton(true);
        mUploadPhotoView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        //change the progress color
        Drawable drawable = mProgressBar.getIndeterminateDrawable().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        mProgressBar.setProgressDrawable(drawable);

        // Scoped to this fragment, so the model survives configuration changes but is not the
        // instance held by the activity or by other fragments.
        mViewModel = ViewModelProviders.of(this).get(SignupViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartHook();
    }

    @Override
    public void onPause() {
        onPauseHook();
        super.onPause();
    }

    /* Custom hooks */

    private void onStartHook() {
        //Hook Start
    }

    private void onPauseHook() {
        //Hook Pause
    }

    //UI button listeners
    @OnClick(R.id.btn_signup3_startUpload)
    void onClickStartUpload() {
        // Assumes the host is a SignupActivity, and any other host throws ClassCastException.
        // ViewPager clamps the index, so on the last page the page stays unchanged.
        ViewPager pager = ((SignupActivity) getActivity()).getViewPager();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    @OnClick(R.id.signup3_uploadIdFront)
    void uploadIDFront() {
        // Each of the five tiles passes its own PhotoType, which decides the overlay's title.
        startPhotoCapture(SignupUploadPhotoView.PhotoType.type_id_front);
    }

    @OnClick(R.id.signup3_uploadIdBack)
    void uploadIDBack() {
        startPhotoCapture(SignupUploadPhotoView.PhotoType.type_id_back);
    }

    @OnClick(R.id.signup3_uploadDriverFront)
    void uploadDriverLicenceFront() {
        startPhotoCapture(SignupUploadPhotoView.PhotoType.type_driver_licence_front);
    }

    @OnClick(R.id.signup3_uploadDriverBack)
    void uploadDriverLicenceBack() {
        startPhotoCapture(SignupUploadPhotoView.PhotoType.type_driver_licence_back);
    }

    @OnClick(R.id.signup3_uploadSelfie)
    void uploadDriverSelfie() {
        startPhotoCapture(SignupUploadPhotoView.PhotoType.type_selfie);
    }

    @OnClick(R.id.signup3_buttonTakePhoto)
    void takePhoto() {

    }

    @OnClick(R.id.signup3_buttonSend)
    void uploadPhotoAndHideView() {
    }

    @OnClick(R.id.signup_3_Upload_photo_backButton)
    void backFromPhotoShoot() {
        animatePhotoView(false);
    }

    //UI changes
    private void updateUploadButton(Boolean disabled) {
        // true turns the button off and picks the first text color. false enables it with the
        // second. A null Boolean throws on unboxing.
        mUploadButton.setEnabled(!disabled);
        mUploadButton.setTextColor(Color.parseColor(disabled ? "#FD7739" : "#FFFFFF"));
    }

    private void animatePhotoView(Boolean showPhoto) {
        // One factor drives alpha and both scales. 1.0 animates the overlay to full size and
        // opacity, and 0.0 shrinks it to nothing, each over 300 ms from the view's current values.
        float alpha = showPhoto ? 1.0f : 0.0f;
        mPhotoAnimator.alpha(alpha)
                .scaleX(alpha)
                .scaleY(alpha)
                .setDuration(300)
                .start();
        // Visibility changes at once, not at the end of the animation.
        mUploadPhotoView.setVisibility(showPhoto ? View.VISIBLE : View.INVISIBLE);
    }

    private void startPhotoCapture(SignupUploadPhotoView.PhotoType newType) {
        // The title is set before the overlay is made visible.
        mUploadPhotoView.setupViewWith(newType);
        checkPhotoType(newType);
        mUploadPhotoView.setVisibility(View.VISIBLE);
        // Resetting alpha and scale to 0 makes every opening start from nothing, for example scale
        // 0 to 1 over 300 ms, even if an earlier hide stopped midway.
        mUploadPhotoView.setAlpha(0.0f);
        mUploadPhotoView.setScaleX(0.0f);
        mUploadPhotoView.setScaleY(0.0f);
        mUploadPhotoView.animate();
        animatePhotoView(true);
    }

    public void checkPhotoType(SignupUploadPhotoView.PhotoType newType) {
        switch (newType) {
            case type_selfie:
                break;
            case type_id_front:
                break;
            case type_id_back:
                break;
            case type_driver_licence_front:
                break;
            case type_driver_licence_back:
                break;
        }
    }

}
