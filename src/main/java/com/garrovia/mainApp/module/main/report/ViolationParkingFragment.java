/*
 * Collects a report about a vehicle: the rider types a time, an address and a plate, may attach up
 * to three photos, and the result is sent as a ticket. Each photo slot follows the same path. A
 * tap on its placeholder asks for camera and storage permissions and opens a camera-or-gallery
 * chooser under the slot's request code. onActivityResult then hands the returned bitmap to
 * setPhoto, which shows it, saves it to a file and records it in photoFiles under the slot's key.
 * Delete buttons undo a slot, and submit checks the fields and sends the text together with
 * whatever photoFiles holds.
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

import permission.PermissionListener;
import permission.PermissionRequest;
import app.json.ZendeskHelper;
import app.util.AppUtils;
import app.util.UiUtils;

/**
 * The view fields below are filled by ButterKnife.bind in onCreateView and cannot be used before
 * that call.
 */
public class ViolationParkingFragment extends Fragment {

    @BindView(R.id.violation_parking_progress)
    FrameLayout progressBar;
    @BindView(R.id.violation_parking_edit_time)
    EditText editTime;
    @BindView(R.id.violation_parking_edit_address)
    EditText editAddress;
    @BindView(R.id.violation_parking_edit_plate)
    EditText editPlate;

    @BindView(R.id.violation_parking_photo_default_1)
    ImageView picDefault1;
    @BindView(R.id.violation_parking_photo_view_1)
    View photoView1;
    @BindView(R.id.violation_parking_img_photo_1)
    ImageView reportPhoto1;

    @BindView(R.id.violation_parking_photo_default_2)
    ImageView picDefault2;
    @BindView(R.id.violation_parking_photo_view_2)
    View photoView2;
    @BindView(R.id.violation_parking_img_photo_2)
    ImageView reportPhoto2;

    @BindView(R.id.violation_parking_photo_default_3)
    ImageView picDefault3;
    @BindView(R.id.violation_parking_photo_view_3)
    View photoView3;
    @BindView(R.id.violation_parking_img_photo_3)
    ImageView reportPhoto3;

    /**
     * Each key names one photo slot; it is both the key in photoFiles and the name passed to
     * AppUtils.saveBitmap.
     */
    private final String photoKey1 = "report_parking1";
    private final String photoKey2 = "report_parking2";
    private final String photoKey3 = "report_parking3";
    /**
     * Holds only slots whose bitmap was saved to a file; a new photo in the same slot replaces the
     * entry and a delete removes it, so at most three entries reach sendTicket.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();

    /**
     * Set by setUser or restored from the arguments in onCreateView; onClickSubmit reads its user
     * id for the ticket body.
     */
    private User user;

    /**
     * The chooser's main choice is a camera capture, with the gallery pick added as an extra
     * initial option; either result comes back to onActivityResult with the same requestCode,
     * which selects the slot.
     */
    private void startPhotoPicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
        startActivityForResult(chooser, requestCode);
    }

    /**
     * The rider is held in a field and in the arguments bundle, so a fragment the system
     * recreates has it again. onClickSubmit rejects a null rider.
     */
    public static ViolationParkingFragment newInstance(User user) {
        ViolationParkingFragment fragment=new ViolationParkingFragment();
        fragment.setUser(user);
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateView.
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * pos is the request code from startPhotoPicker: 6666, 6667 and 6668 map to slots 1 to 3, and
     * any other code shows an error without touching a slot; a null bitmap returns silently.
     */
    private void setPhoto(Bitmap bitmap, int pos) {
        if (bitmap == null) {
            return;
        }
        String photoKey;
        switch (pos) {
            case 6666:
                reportPhoto1.setImageBitmap(bitmap);
                picDefault1.setVisibility(View.GONE);
                photoView1.setVisibility(View.VISIBLE);
                photoKey = photoKey1;
                break;
            case 6667:
                reportPhoto2.setImageBitmap(bitmap);
                picDefault2.setVisibility(View.GONE);
                photoView2.setVisibility(View.VISIBLE);
                photoKey = photoKey2;
                break;
            case 6668:
                reportPhoto3.setImageBitmap(bitmap);
                picDefault3.setVisibility(View.GONE);
                photoView3.setVisibility(View.VISIBLE);
                photoKey = photoKey3;
                break;
            default:
                UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                return;
        }
        // If saving fails the photo is still shown but no entry is added, so it is not sent with
        // the report.
        File file = AppUtils.saveBitmap(bitmap, photoKey);
        if (file != null) {
            photoFiles.put(photoKey, file);
        }
    }

    // Three square photo cells share the screen width, minus side margins and gaps
    private void adjustPhotoSizes() {
        // Example: with a 1080 px screen and dpToPxFloat giving 138 for 46 and 15 for 5, size =
        // (1080 - 276 - 30) / 3 = 258.
        int size = (UiUtils.getScreenWidth(getActivity()) - (int) UiUtils.dpToPxFloat(getActivity(), 46) * 2 - (int) UiUtils.dpToPxFloat(getActivity(), 5) * 2) / 3;
        // The inner images are 10 dp smaller than their cell; if that is 30 px, 258 - 30 = 228.
        int imageSize = size - (int) UiUtils.dpToPxFloat(getActivity(), 10);
        // Layout params are edited in place and requestLayout is not called, which works because
        // onCreateView runs this before the view is first laid out.
        picDefault1.getLayoutParams().width = imageSize;
        picDefault1.getLayoutParams().height = imageSize;
        photoView1.getLayoutParams().width = size;
        photoView1.getLayoutParams().height = size;
        reportPhoto1.getLayoutParams().width = imageSize;
        reportPhoto1.getLayoutParams().height = imageSize;

        picDefault2.getLayoutParams().width = imageSize;
        picDefault2.getLayoutParams().height = imageSize;
        photoView2.getLayoutParams().width = size;
        photoView2.getLayoutParams().height = size;
        reportPhoto2.getLayoutParams().width = imageSize;
        reportPhoto2.getLayoutParams().height = imageSize;

        picDefault3.getLayoutParams().width = imageSize;
        picDefault3.getLayoutParams().height = imageSize;
        photoView3.getLayoutParams().width = size;
        photoView3.getLayoutParams().height = size;
        reportPhoto3.getLayoutParams().width = imageSize;
        reportPhoto3.getLayoutParams().height = imageSize;
    }

    /**
     * A value set here is replaced by the arguments copy whenever onCreateView finds arguments.
     */
    public void setUser(User user){
        this.user=user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored and the slot stays as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A gallery pick returns a content Uri; any failure while loading it falls through
                // to the camera branch below instead of showing an error.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    setPhoto(AppUtils.loadBitmapFromUri(selectedImage), requestCode);
                    return;
                }
            } catch (Exception ignored) {
            }
            try {
                // A capture intent without an output file returns a thumbnail bitmap under "data"
                // in the extras; a missing extras bundle or a value of the wrong type throws and
                // ends in the error alert.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                setPhoto(photo, requestCode);
            } catch (Exception e) {
                UiUtils.showAlert(getActivity(), getString(R.string.general_error));
            }
        }
    }

    /**
     * Only the map entry is removed and no file is deleted here; the slot goes back to its
     * placeholder.
     */
    @OnClick(R.id.violation_parking_img_button_delete_1)
    void onClickDelete1() {
        picDefault1.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey1);
        reportPhoto1.setImageBitmap(null);
        photoView1.setVisibility(View.GONE);
    }

    /**
     * Same steps as onClickDelete1, for slot 2.
     */
    @OnClick(R.id.violation_parking_img_button_delete_2)
    void onClickDelete2() {
        picDefault2.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey2);
        reportPhoto2.setImageBitmap(null);
        photoView2.setVisibility(View.GONE);
    }

    /**
     * Same steps as onClickDelete1, for slot 3.
     */
    @OnClick(R.id.violation_parking_img_button_delete_3)
    void onClickDelete3() {
        picDefault3.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey3);
        reportPhoto3.setImageBitmap(null);
        photoView3.setVisibility(View.GONE);
    }

    /**
     * The chooser opens only after both permissions are granted, with request code 6666 so the
     * result lands in slot 1.
     */
    @OnClick(R.id.violation_parking_photo_default_1)
    void onClickPhoto1() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startPhotoPicker(6666);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> list) {

                    }
                })
                .setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Same flow as onClickPhoto1, using request code 6667 for slot 2.
     */
    @OnClick(R.id.violation_parking_photo_default_2)
    void onClickPhoto2() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startPhotoPicker(6667);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> list) {

                    }
                })
                .setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Same flow as onClickPhoto1, using request code 6668 for slot 3.
     */
    @OnClick(R.id.violation_parking_photo_default_3)
    void onClickPhoto3() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startPhotoPicker(6668);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> list) {

                    }
                })
                .setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * The progress view is shown first, so every early return must hide it again. Submitting
     * requires a rider with a positive user id and all three fields non-empty after trimming.
     * Photos are optional, and an empty map is sent as is.
     */
    @OnClick(R.id.violation_parking_button_submit)
    void onClickSubmit() {
        progressBar.setVisibility(View.VISIBLE);
        if (user==null||user.getUserId()<=0) {
            UiUtils.showAlert(getContext(), getString(R.string.general_error));
            progressBar.setVisibility(View.GONE);
            return;
        }
        String timeStr=editTime.getText().toString().trim();
        String addressStr=editAddress.getText().toString().trim();
        String plateStr=editPlate.getText().toString().trim();
        if(timeStr.isEmpty()||addressStr.isEmpty()||plateStr.isEmpty()){
            UiUtils.showAlert(getContext(), getString(R.string.report_info_message_no_selected_item));
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The subject ends with the plate; the body lists user id, time, address and plate on
        // separate lines, and the fixed labels are sent exactly as written.
        String subject="違規舉報 違規停車 For Scooter: "+plateStr;
        String body="UserId : "+user.getUserId()+"\n違規時間 : "+timeStr+"\n違規地點 : "+addressStr+"\n違規車號 : "+plateStr;
        // On success the progress view is hidden and a confirmation dialog opens, whose callback
        // pops the back stack whatever Boolean it receives; on failure the progress view is hidden
        // and an error is shown.
        ZendeskHelper.sendTicket(subject, body, photoFiles, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean argument) {
                if(argument){
                    progressBar.setVisibility(View.GONE);
                    UiUtils.showConfirmAlert(getActivity(), "Thanks for your report", new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean argument) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
                }else{
                    progressBar.setVisibility(View.GONE);
                    UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and overwrites any rider set through setUser whenever arguments
        // exist.
        if (getArguments() != null) user = (User) getArguments().getSerializable("user");
        View view = inflater.inflate(R.layout.fragment_violation_parking_layout, container, false);
        // Binding must come before adjustPhotoSizes, which reads the layout params of the injected
        // views.
        ButterKnife.bind(this, view);
        // Pan mode shifts the window to keep the focused field visible instead of resizing it; the
        // mode is set on the host activity's window and is not reset in onDestroyView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adjustPhotoSizes();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden once for each input field, whichever one it was opened for.
        AppUtils.hideKeyboard(getActivity(), editTime);
        AppUtils.hideKeyboard(getActivity(), editAddress);
        AppUtils.hideKeyboard(getActivity(), editPlate);
    }
}
