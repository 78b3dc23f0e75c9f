/*
 * Collects a problem report for a vehicle and sends it as a ticket. The user enters a four-digit
 * plate with a prefix chosen from a spinner, ticks issue check boxes or types free text, and can
 * attach up to three photos. Each photo slot first asks for permissions, then opens a chooser
 * whose result returns through onActivityResult with a slot-specific request code. showPhoto then
 * displays the bitmap and saves it to a file kept in photoFiles under that slot's key.
 * onClickSubmit validates the user, plate and issues, builds the message body and passes it with
 * photoFiles to sendTicket, closing the fragment once the success alert is confirmed.
 */
package com.garrovia.mainApp.module.main.report;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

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

public class ReportFragment extends Fragment {
    private User user;
    /**
     * Lookup set for isValidPlate: a one-character substring is accepted only when it occurs in
     * this string, that is, when it is an ASCII digit from 0 to 9.
     */
    private final String digits = "0123456789";
    /**
     * Issue labels loaded in onCreateView. onClickSubmit reads indexes 0 to 5 in the fixed
     * check-box order, so the resource array needs at least six entries.
     */
    private String[] reportIssues;
    /**
     * The three slot keys serve both as photoFiles keys and as the file names passed to
     * AppUtils.saveBitmap.
     */
    private final String photoKey1 = "report1";
    private final String photoKey2 = "report2";
    private final String photoKey3 = "report3";

    /**
     * Saved photo files by slot key. put replaces a retaken photo in the same slot and the delete
     * handlers remove entries, so the map holds at most three files; it is the attachment set
     * handed to sendTicket on submit.
     */
    private HashMap<String, File> photoFiles = new HashMap<>();

    @BindView(R.id.report_layout_spinner)
    Spinner plateFrontSpinner;
    @BindView(R.id.report_layout_et_plate)
    EditText plateET;

    @BindView(R.id.report_layout_accb_parking_issue)
    AppCompatCheckBox parkingIssueACCB;
    @BindView(R.id.report_layout_accb_physical_damage)
    AppCompatCheckBox physicalDamageACCB;
    @BindView(R.id.report_layout_accb_ignition)
    AppCompatCheckBox ignitionACCB;
    @BindView(R.id.report_layout_accb_sanitary_cap)
    AppCompatCheckBox sanitaryCapACCB;
    @BindView(R.id.report_layout_accb_cleaning_tools)
    AppCompatCheckBox cleaningToolsACCB;
    @BindView(R.id.report_layout_accb_helmet)
    AppCompatCheckBox helmetACCB;

    @BindView(R.id.report_layout_iv_default_1)
    ImageView picDefaultIV1;
    @BindView(R.id.report_layout_rl_photo_1)
    RelativeLayout photoRL1;
    @BindView(R.id.report_layout_iv_photo_1)
    ImageView photoIV1;

    @BindView(R.id.report_layout_iv_default_2)
    ImageView picDefaultIV2;
    @BindView(R.id.report_layout_rl_photo_2)
    RelativeLayout photoRL2;
    @BindView(R.id.report_layout_iv_photo_2)
    ImageView photoIV2;

    @BindView(R.id.report_layout_iv_default_3)
    ImageView picDefaultIV3;
    @BindView(R.id.report_layout_rl_photo_3)
    RelativeLayout photoRL3;
    @BindView(R.id.report_layout_iv_photo_3)
    ImageView photoIV3;

    @BindView(R.id.report_layout_et_other_issue)
    EditText otherIssueET;
    @BindView(R.id.report_layout_tv_char_count)
    TextView countTV;
    @BindView(R.id.report_layout_tv_char_max)
    TextView charMaxTV;

    @BindView(R.id.report_layout_fl_progress)
    FrameLayout progressFL;

    /**
     * The user is kept in a field and in the arguments. onClickSubmit rejects a null user or an id
     * of 0 or less.
     */
    public static ReportFragment newInstance(User user) {
        ReportFragment fragment = new ReportFragment();
        fragment.setUser(user);
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments copy replaces the field, so the user is still available when the fragment
        // is recreated from its arguments without setUser being called.
        if (getArguments() != null) user = (User) getArguments().getSerializable("user");
        View view = inflater.inflate(R.layout.report_layout, container, false);
        ButterKnife.bind(this, view);

        // Pans the window instead of resizing it when the keyboard opens. The mode is set on the
        // host activity's window, not on this fragment's view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        reportIssues = getResources().getStringArray(R.array.all_report_issues);

        ArrayAdapter<CharSequence> frontAdapter = ArrayAdapter.createFromResource(
                getContext(), R.array.plate_front, android.R.layout.simple_spinner_dropdown_item);
        plateFrontSpinner.setAdapter(frontAdapter);

        // Must run after ButterKnife.bind, because it writes the layout params of the bound photo
        // views.
        adjustPhotoSizes();

        // Seeds the counter from any existing text; the text watcher updates it only on later
        // edits.
        countTV.setText(otherIssueET != null && otherIssueET.getText() != null ? otherIssueET.getText().toString().length() + "" : "0");

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture, or a null intent, leaves the slot unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                //first checking if the uri is null or not
                Uri uri = null;
                // A gallery pick returns a content URI. When there is none, or loading from it
                // throws, control falls through to the extras branch below.
                if ((uri = data.getData()) != null) {
                    showPhoto(AppUtils.loadBitmapFromUri(uri), requestCode);
                    return;
                }
            } catch (Exception ex) {

            }

            try {
                // A camera capture without an output URI returns a small bitmap under the "data"
                // extra. If the extras are null or the cast fails, the exception leads to the
                // general error alert.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                showPhoto(bitmap, requestCode);
            } catch (Exception ex) {
                UiUtils.showAlert(getActivity(), getString(R.string.general_error));
            }
        }
    }

    @OnClick({R.id.report_layout_ib_x})
    void onClickX() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @OnTextChanged({R.id.report_layout_et_other_issue})
    void onOtherIssueTextChanged(CharSequence text) {
        countTV.setText(text.length() + "");

        // The colours switch at 90 characters: length 89 stays grey, while 90 or more turns both
        // the count and the maximum label orange.
        if (text.length() >= 90) {
            charMaxTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextOrange));
            countTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextOrange));
        }
        else {
            charMaxTV.setTextColor(Color.parseColor("#c2c0c2"));
            countTV.setTextColor(Color.parseColor("#c2c0c2"));
        }
    }

    /**
     * Asks for camera and external-storage write permission. Only a grant opens the chooser, with
     * request code 6666, which showPhoto maps to slot 1. A denial does nothing in this listener.
     */
    @OnClick({R.id.report_layout_iv_default_1})
    void onClickPhoto1() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) { }

                    @Override
                    public void onPermissionGranted() {
                        launchImagePicker(6666);
                    }
                }).setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Same flow as slot 1, with request code 6667 for slot 2.
     */
    @OnClick({R.id.report_layout_iv_default_2})
    void onClickPhoto2() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) { }

                    @Override
                    public void onPermissionGranted() {
                        launchImagePicker(6667);
                    }
                }).setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Same flow as slot 1, with request code 6668 for slot 3.
     */
    @OnClick({R.id.report_layout_iv_default_3})
    void onClickPhoto3() {
        PermissionRequest.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> arrayList) { }

                    @Override
                    public void onPermissionGranted() {
                        launchImagePicker(6668);
                    }
                }).setDeniedMessage(R.string.camera_permission_denied_message)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Returns slot 1 to its placeholder and drops its map entry, so the next submit no longer
     * attaches it. Nothing here removes the saved file from storage.
     */
    @OnClick({R.id.report_layout_iv_delete_1})
    void onClickDelete1() {
        picDefaultIV1.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey1);
        photoIV1.setImageBitmap(null);
        photoRL1.setVisibility(View.GONE);
    }

    /**
     * Same reset as slot 1, for slot 2 and its key.
     */
    @OnClick({R.id.report_layout_iv_delete_2})
    void onClickDelete2() {
        picDefaultIV2.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey2);
        photoIV2.setImageBitmap(null);
        photoRL2.setVisibility(View.GONE);
    }

    /**
     * Same reset as slot 1, for slot 3 and its key.
     */
    @OnClick({R.id.report_layout_iv_delete_3})
    void onClickDelete3() {
        picDefaultIV3.setVisibility(View.VISIBLE);
        photoFiles.remove(photoKey3);
        photoIV3.setImageBitmap(null);
        photoRL3.setVisibility(View.GONE);
    }

    @OnClick(R.id.report_layout_acb_submit)
    void onClickSubmit() {
        // The overlay is shown before validation, so every early return below hides it again.
        progressFL.setVisibility(View.VISIBLE);

        if (user == null || user.getUserId() <= 0) {
            UiUtils.showAlert(getContext(), getString(R.string.general_error));
            progressFL.setVisibility(View.GONE);
            return;
        }

        // Example trace: user 12, spinner text P, digits 0427, damage ticked and no free text
        // gives the lines "UserId : 12", "PlateNumber : P0427", a blank line, the fixed heading,
        // then reportIssues[1].
        String bodyMsg = "";

        bodyMsg += ("UserId : " + user.getUserId() + "\n");

        String plateStr = plateET.getText().toString().trim();
        // The plate must be exactly four digits and the spinner must have a selection. Either
        // failure shows the plate hint alert with its picture.
        if (!isValidPlate(plateStr) || (plateFrontSpinner.getSelectedItem() == null)
                || plateFrontSpinner.getSelectedItem().toString() == null) {
            UiUtils.showAlertWithPic(getContext(), getString(R.string.report_info_message_no_plate), R.drawable.plate);
            progressFL.setVisibility(View.GONE);
            return;
        }

        // The spinner text is joined directly before the digits with no separator, and the
        // combined string goes into both the body and the subject.
        plateStr = plateFrontSpinner.getSelectedItem().toString() + plateStr;
        bodyMsg += ("PlateNumber : " + plateStr + "\n\n");

        bodyMsg += ("回報問題:\n");

        // Stays true unless at least one box is ticked or the free-text field is non-empty.
        // Whitespace-only text counts as non-empty because it is not trimmed.
        boolean noIssueSelected = true;

        // Each ticked box adds one line with its label from reportIssues, in the fixed order
        // parking, damage, ignition, sanitary cap, cleaning tools, helmet.
        if (parkingIssueACCB.isChecked()) {
            noIssueSelected = false;
            bodyMsg += (reportIssues[0] + "\n");
        }
        if (physicalDamageACCB.isChecked()) {
            noIssueSelected = false;
            bodyMsg += (reportIssues[1] + "\n");
        }
        if (ignitionACCB.isChecked()) {
            noIssueSelected = false;
            bodyMsg += (reportIssues[2] + "\n");
        }
        if (sanitaryCapACCB.isChecked()) {
            noIssueSelected = false;
            bodyMsg += (reportIssues[3] + "\n");
        }
        if (cleaningToolsACCB.isChecked()) {
            noIssueSelected = false;
            bodyMsg += (reportIssues[4] + "\n");
        }
        if (helmetACCB.isChecked()) {
            noIssueSelected = false;
            bodyMsg += (reportIssues[5] + "\n");
        }
        // Free text is appended last, after a blank line and a fixed heading, with no trailing
        // newline.
        if (otherIssueET != null && otherIssueET.getText() != null &&
                !otherIssueET.getText().toString().isEmpty()) {
            noIssueSelected = false;
            bodyMsg += ("\n其他描述:\n" + otherIssueET.getText().toString());
        }

        if (noIssueSelected) {
            UiUtils.showAlert(getContext(), getString(R.string.report_info_message_no_selected_item));
            progressFL.setVisibility(View.GONE);
            return;
        }

        // The subject puts the combined plate after a fixed prefix; in the example above it ends
        // in P0427.
        String subject = "消費者問題回報 " + plateStr;

        // Both outcomes hide the progress overlay. On success, confirming the alert calls the same
        // popBackStack() as the close button.
        ZendeskHelper.sendTicket(subject, bodyMsg, photoFiles, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isOK) {
                if (isOK) {
                    progressFL.setVisibility(View.GONE);
                    UiUtils.showConfirmAlert(getActivity(), "Thanks for your report",
                        new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isOK) {
                            // The confirm callback pops the back stack whatever Boolean it
                            // receives.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
                }
                else {
                    progressFL.setVisibility(View.GONE);
                    UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                }
            }
        });
    }

    /**
     * Accepts exactly four characters, each checked against digits in turn. For example, "0427"
     * passes, "042" fails on length and "04a7" fails at the third character. The caller has
     * already trimmed surrounding spaces.
     */
    private boolean isValidPlate(String plat) {
        if (plat.isEmpty()) {
            return false;
        }
        if (plat.length() != 4) {
            return false;
        }

        if (!digits.contains(plat.substring(0, 1))) {
            return false;
        }

        if (!digits.contains(plat.substring(1, 2))) {
            return false;
        }

        if (!digits.contains(plat.substring(2, 3))) {
            return false;
        }

        if (!digits.contains(plat.substring(3, 4))) {
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard for both text fields while the view is torn down, so it does not stay
        // open over the screen the back stack returns to.
        AppUtils.hideKeyboard(getActivity(), plateET);
        AppUtils.hideKeyboard(getActivity(), otherIssueET);
    }

    /**
     * The chooser's main target is camera capture, and the gallery pick is added as an extra
     * initial option. Whichever the user chooses returns its result to onActivityResult with the
     * given code.
     */
    private void launchImagePicker(int code) {
        // 呼叫媒體庫裡面的照片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // 調用相機(不執行回傳)
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 創建chooser(設置實際用意)，最後選取的result會由chooser回傳
        Intent chooser = Intent.createChooser(cameraIntent, null);

        // chooser選項
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});

        startActivityForResult(chooser, code);
    }

    /**
     * A null bitmap returns before any view changes. Codes 6666, 6667 and 6668 select slots 1, 2
     * and 3. Any other code shows the general error and saves nothing.
     */
    private void showPhoto(Bitmap bitmap, int code) {
        if (bitmap == null) {
            return;
        }

        String fileName;

        switch (code) {
            case 6666:
                fileName = photoKey1;
                photoIV1.setImageBitmap(bitmap);
                picDefaultIV1.setVisibility(View.GONE);
                photoRL1.setVisibility(View.VISIBLE);
                break;
            case 6667:
                fileName = photoKey2;
                photoIV2.setImageBitmap(bitmap);
                picDefaultIV2.setVisibility(View.GONE);
                photoRL2.setVisibility(View.VISIBLE);
                break;
            case 6668:
                fileName = photoKey3;
                photoIV3.setImageBitmap(bitmap);
                picDefaultIV3.setVisibility(View.GONE);
                photoRL3.setVisibility(View.VISIBLE);
                break;
            default:
                UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                return;
        }

        // The bitmap is saved under the slot key. Only a non-null file enters photoFiles, and the
        // preview stays visible either way.
        File file = AppUtils.saveBitmap(bitmap, fileName);
        if (file != null) {
            photoFiles.put(fileName, file);
        }
    }

    /**
     * Splits the screen width, minus 46 dp of padding on each side and a further 5 dp on each
     * side, into three equal squares. Each image inside a square is 10 dp smaller than its
     * container.
     */
    private void adjustPhotoSizes() {
        int screenWidth = UiUtils.getScreenWidth(getActivity());
        int allPaddings = (int) UiUtils.dpToPxFloat(getActivity(), 46) * 2 + (int) UiUtils.dpToPxFloat(getActivity(), 5) * 2;
        // Example: at 1080 px and 3 px per dp, the paddings are 138·2 + 15·2 = 306, so itemWidth
        // is (1080 − 306) / 3 = 258 and realWidth is 258 − 30 = 228. Each dp value is truncated to
        // int before it is doubled.
        int itemWidth = (screenWidth - allPaddings) / 3;

        int realWidth = itemWidth - (int) UiUtils.dpToPxFloat(getActivity(), 10);

        picDefaultIV1.getLayoutParams().width = realWidth;
        picDefaultIV1.getLayoutParams().height = realWidth;
        photoRL1.getLayoutParams().width = itemWidth;
        photoRL1.getLayoutParams().height = itemWidth;
        photoIV1.getLayoutParams().width = realWidth;
        photoIV1.getLayoutParams().height = realWidth;

        picDefaultIV2.getLayoutParams().width = realWidth;
        picDefaultIV2.getLayoutParams().height = realWidth;
        photoRL2.getLayoutParams().width = itemWidth;
        photoRL2.getLayoutParams().height = itemWidth;
        photoIV2.getLayoutParams().width = realWidth;
        photoIV2.getLayoutParams().height = realWidth;

        picDefaultIV3.getLayoutParams().width = realWidth;
        picDefaultIV3.getLayoutParams().height = realWidth;
        photoRL3.getLayoutParams().width = itemWidth;
        photoRL3.getLayoutParams().height = itemWidth;
        photoIV3.getLayoutParams().width = realWidth;
        photoIV3.getLayoutParams().height = realWidth;
    }

}
