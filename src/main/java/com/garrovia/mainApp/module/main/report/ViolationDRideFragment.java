/*
 * Shows a report form with three photo slots and three text fields and sends it as a ticket.
 * Tapping a slot's placeholder asks for camera and storage permission, then opens a camera/gallery
 * chooser with that slot's request code. onActivityResult turns the result into a bitmap, which
 * showPhoto displays and saves to a file stored in photoFiles under the slot's key; the delete
 * buttons undo both. onClickSubmit checks the user and the fields, sends the text and whatever
 * files photoFiles holds, and leaves the screen once the thanks dialog is confirmed.
 */
package com.garrovia.mainApp.module.main.report;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import app.json.ZendeskHelper;
import permission.PermissionListener;
import permission.PermissionRequest;
import app.util.AppUtils;
import app.util.UiUtils;

public class ViolationDRideFragment extends Fragment {

    /**
     * Each slot n has three views: photoViewN is the frame shown only while a picture is set,
     * picDefaultN is the tappable placeholder hidden meanwhile, and reportPhotoN holds the bitmap.
     */
    @BindView(R.id.violation_ride_photo_view_1)
    View photoView1;
    @BindView(R.id.violation_ride_photo_default_1)
    ImageView picDefault1;
    @BindView(R.id.violation_ride_img_photo_1)
    ImageView reportPhoto1;

    @BindView(R.id.violation_ride_photo_view_2)
    View photoView2;
    @BindView(R.id.violation_ride_photo_default_2)
    ImageView picDefault2;
    @BindView(R.id.violation_ride_img_photo_2)
    ImageView reportPhoto2;

    @BindView(R.id.violation_ride_photo_view_3)
    View photoView3;
    @BindView(R.id.violation_ride_photo_default_3)
    ImageView picDefault3;
    @BindView(R.id.violation_ride_img_photo_3)
    ImageView reportPhoto3;

    @BindView(R.id.violation_ride_edit_time)
    EditText editTime;
    @BindView(R.id.violation_ride_edit_address)
    EditText editAddress;
    @BindView(R.id.violation_ride_edit_plate)
    EditText editPlate;

    /**
     * Made visible at the start of submit and hidden again on every exit path.
     */
    @BindView(R.id.violation_ride_progress)
    FrameLayout progressBar;

    /**
     * Maps a slot key to its saved image file. Only slots whose bitmap was saved have an entry,
     * and the values are what submit attaches; an empty map is allowed, so a report can go out
     * with no photos.
     */
    private HashMap<String, File> photoFiles;
    /**
     * Fixed per slot, so a new pick for a slot replaces that slot's entry rather than adding one.
     */
    private final String photoKey1 = "report_ride1";
    private final String photoKey2 = "report_ride2";
    private final String photoKey3 = "report_ride3";

    /**
     * Set through setUser/newInstance and kept in the fragment arguments, so a recreated
     * fragment has it again. If it is null, submit stops with the general error.
     */
    private User user;

    /**
     * Camera capture is the chooser's main entry, and gallery pick is offered as an extra initial
     * intent. Either one reports back to onActivityResult with the same requestCode, which is how
     * the result finds its slot.
     */
    private void openImagePicker(int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent chooserIntent = Intent.createChooser(intent, null);
        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{pickIntent});
        startActivityForResult(chooserIntent, requestCode);
    }

    public ViolationDRideFragment() {
        photoFiles = new HashMap<>();
    }

    /**
     * The user goes into both the field and the arguments bundle, and onCreateView reads it back
     * from the arguments; putSerializable means User must be Serializable.
     */
    public static ViolationDRideFragment newInstance(User user) {
        ViolationDRideFragment fragment = new ViolationDRideFragment();
        fragment.setUser(user);
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request codes 6666, 6667 and 6668 fill slots 1, 2 and 3. Any other code shows the general
     * error and saves nothing. A null bitmap is ignored with no feedback.
     */
    private void showPhoto(Bitmap photo, int requestCode) {
        if (photo == null)
            return;
        String photoKey = null;
        switch (requestCode) {
            case 6666:
                reportPhoto1.setImageBitmap(photo);
                picDefault1.setVisibility(View.GONE);
                photoView1.setVisibility(View.VISIBLE);
                photoKey = photoKey1;
                break;

            case 6667:
                reportPhoto2.setImageBitmap(photo);
                picDefault2.setVisibility(View.GONE);
                photoView2.setVisibility(View.VISIBLE);
                photoKey = photoKey2;
                break;

            case 6668:
                reportPhoto3.setImageBitmap(photo);
                picDefault3.setVisibility(View.GONE);
                photoView3.setVisibility(View.VISIBLE);
                photoKey = photoKey3;
                break;

            default:
                UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                return;
        }

        // save to local storage
        File photoFile = AppUtils.saveBitmap(photo, photoKey);
        if (photoFile != null) {
            photoFiles.put(photoKey, photoFile);
        }
    }

    /**
     * Splits the screen width into three equal square slots after fixed side margins and padding,
     * and insets the picture and placeholder by a 10dp border. Example at 1080px wide and 3px per
     * dp: margin 138*2=276, padding 15*2=30, slot (1080-276-30)/3=258px, inner 258-30=228px. Each
     * (int) cast truncates before the doubling.
     */
    private void adjustPhotoSizes() {
        // calculate proper photo size
        int screenWidth = UiUtils.getScreenWidth(getActivity());
        int fixedMargin = (int) UiUtils.dpToPxFloat(getActivity(), 46) * 2;
        int fixedPadding = (int) UiUtils.dpToPxFloat(getActivity(), 5) * 2;
        int photoWidth = (screenWidth - fixedMargin - fixedPadding) / 3;
        int imageBorderWidth = (int) UiUtils.dpToPxFloat(getActivity(), 10);
        int defaultWidth = photoWidth - imageBorderWidth;

        // Edits the existing LayoutParams objects in place; this runs from onCreateView, before
        // the view is first laid out.
        picDefault1.getLayoutParams().width = defaultWidth;
        picDefault1.getLayoutParams().height = defaultWidth;
        photoView1.getLayoutParams().width = photoWidth;
        photoView1.getLayoutParams().height = photoWidth;
        reportPhoto1.getLayoutParams().width = defaultWidth;
        reportPhoto1.getLayoutParams().height = defaultWidth;

        picDefault2.getLayoutParams().width = defaultWidth;
        picDefault2.getLayoutParams().height = defaultWidth;
        photoView2.getLayoutParams().width = photoWidth;
        photoView2.getLayoutParams().height = photoWidth;
        reportPhoto2.getLayoutParams().width = defaultWidth;
        reportPhoto2.getLayoutParams().height = defaultWidth;

        picDefault3.getLayoutParams().width = defaultWidth;
        picDefault3.getLayoutParams().height = defaultWidth;
        photoView3.getLayoutParams().width = photoWidth;
        photoView3.getLayoutParams().height = photoWidth;
        reportPhoto3.getLayoutParams().width = defaultWidth;
        reportPhoto3.getLayoutParams().height = defaultWidth;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results with no Intent leave the slot as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // select picture from gallery
            try {
                // A gallery pick returns a content Uri. If one is present, the bitmap is loaded
                // from it and the camera branch is skipped. If loading throws, the exception is
                // dropped and control falls through to the camera branch.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    Bitmap photo = AppUtils.loadBitmapFromUri(selectedImage);
                    showPhoto(photo, requestCode);
                    return;
                }
            } catch (Exception e) {
            }

            // take new photo
            try {
                // Camera capture without an output Uri returns a small bitmap under the "data"
                // extra. A missing extras Bundle or a non-bitmap value throws and shows the
                // general error; an absent key yields null, which showPhoto ignores.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                showPhoto(photo, requestCode);
            } catch (Exception e) {
                UiUtils.showAlert(getActivity(), getString(R.string.general_error));
            }
        }
    }

    /**
     * Wired by the binding to the slot 1 delete button. It shows the placeholder again and hides
     * the frame, and it removes the map entry so submit no longer attaches it; removing an absent
     * key does nothing.
     */
    @OnClick
    void onClickDelete1() {
        picDefault1.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey1);

        reportPhoto1.setImageBitmap(null);
        photoView1.setVisibility(View.GONE);
    }

    @OnClick
    void onClickDelete2() {
        picDefault2.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey2);

        reportPhoto2.setImageBitmap(null);
        photoView2.setVisibility(View.GONE);
    }

    @OnClick
    void onClickDelete3() {
        picDefault3.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey3);

        reportPhoto3.setImageBitmap(null);
        photoView3.setVisibility(View.GONE);
    }

    /**
     * Tapping the slot 1 placeholder lands here. CAMERA and WRITE_EXTERNAL_STORAGE must both be
     * granted before the picker opens with code 6666; the denial callback does nothing, so the
     * slot stays unchanged.
     */
    @OnClick
    void onClickPhoto1() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                    @Override
                    public void onPermissionGranted() {
                        openImagePicker(6666);
                    }
                })
                .setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Same flow for slot 2, using code 6667.
     */
    @OnClick
    void onClickPhoto2() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                    @Override
                    public void onPermissionGranted() {
                        openImagePicker(6667);
                    }
                })
                .setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Same flow for slot 3, using code 6668.
     */
    @OnClick
    void onClickPhoto3() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                    @Override
                    public void onPermissionGranted() {
                        openImagePicker(6668);
                    }
                })
                .setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Checks run in order, user first and then the text fields, and each failure hides the overlay
     * again before returning.
     */
    @OnClick
    void onClickSubmit() {
        progressBar.setVisibility(View.VISIBLE);
        // A user id of zero or below is treated the same as no user.
        if (this.user == null || this.user.getUserId() <= 0) {
            UiUtils.showAlert(getContext(), getString(R.string.general_error));
            progressBar.setVisibility(View.GONE);
            return;
        }

        final String strTime = editTime.getText().toString().trim();
        final String strAddress = editAddress.getText().toString().trim();
        final String strPlate = editPlate.getText().toString().trim();

        if (strTime.isEmpty() || strAddress.isEmpty() || strPlate.isEmpty()) {
            UiUtils.showAlert(getContext(), getString(R.string.report_info_message_no_selected_item));
            progressBar.setVisibility(View.GONE);
            return;
        }

        // The body is four labelled lines: user id, time, address and plate. The plate also goes
        // into the subject.
        final String description = "UserId : " + this.user.getUserId() + "\n" +
                "違規時間 : " + strTime + "\n" +
                "違規地點 : " + strAddress + "\n" +
                "違規車號 : " + strPlate;

        // photoFiles is passed as it stands: each slot with a saved file is attached, and an empty
        // map sends a text-only ticket.
        ZendeskHelper.sendTicket(
                "違規舉報 違規雙載 For Scooter: " + strPlate,
                description,
                photoFiles,
                new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // Both branches hide the overlay. popBackStack() runs only after the user
                        // confirms the thanks dialog.
                        if (result) {
                            progressBar.setVisibility(View.GONE);
                            UiUtils.showConfirmAlert(getActivity(), "Thanks for your report",
                                    new ResultCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean result) {
                                            // Pops the back stack without checking the dialog's
                                            // result value.
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    });

                        } else {
                            progressBar.setVisibility(View.GONE);
                            UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments take precedence over setUser, so a fragment built by newInstance or recreated
        // by the system reads the user back here.
        if (getArguments() != null) user = (User) getArguments().getSerializable("user");
        View view = inflater.inflate(R.layout.fragment_violation_doubleride_layout, container, false);
        // Runs ViolationDRideFragment_ViewBinding, which fills every @BindView field and wires the
        // click methods; adjustPhotoSizes below needs those fields set.
        ButterKnife.bind(this, view);

        // keyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        adjustPhotoSizes();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls hideKeyboard once per text field, so none of the three is left out when the view
        // goes away.
        AppUtils.hideKeyboard(getActivity(), editTime);
        AppUtils.hideKeyboard(getActivity(), editAddress);
        AppUtils.hideKeyboard(getActivity(), editPlate);
    }
}
