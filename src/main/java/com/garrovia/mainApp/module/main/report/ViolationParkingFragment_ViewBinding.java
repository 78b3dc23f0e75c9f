/*
 * Connects a ViolationParkingFragment to its inflated layout. The constructor looks up each view
 * by id and stores it in the fragment's field. It also routes taps on the three photo
 * placeholders, the three delete buttons and the submit button to the matching fragment methods
 * through DebouncedClickListener. Clickable views are kept in this object's own fields so unbind
 * can detach their listeners. unbind clears every fragment field and listener once; because the
 * fragment reference is nulled first, a second call throws.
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

public class ViolationParkingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and used by unbind as the sign that the
     * bindings are still live.
     */
    private ViolationParkingFragment fragmentTarget;
    /**
     * Kept only so unbind can remove the listener; the fragment holds the same placeholder as an
     * ImageView.
     */
    private View picDefault1View;
    private View picDefault2View;
    private View picDefault3View;
    /**
     * The delete and submit buttons have no fragment field, so these are the only references
     * through which their listeners can be cleared.
     */
    private View deleteButton1;
    private View deleteButton2;
    private View deleteButton3;
    private View submitButton;

    public ViolationParkingFragment_ViewBinding(final ViolationParkingFragment fragment, View source) {
        this.fragmentTarget = fragment;
        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error message.
        fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.violation_parking_progress, "field 'progressBar'", FrameLayout.class);
        fragment.editTime = Utils.findRequiredViewAsType(source, R.id.violation_parking_edit_time, "field 'editTime'", EditText.class);
        fragment.editAddress = Utils.findRequiredViewAsType(source, R.id.violation_parking_edit_address, "field 'editAddress'", EditText.class);
        fragment.editPlate = Utils.findRequiredViewAsType(source, R.id.violation_parking_edit_plate, "field 'editPlate'", EditText.class);
        // The placeholder is both a field and a click target, so it is found once as a plain View,
        // cast for the field, and kept for unbind.
        View photoDefault1 = Utils.findRequiredView(source, R.id.violation_parking_photo_default_1, "field 'picDefault1' and method 'onClickPhoto1'");
        fragment.picDefault1 = Utils.castView(photoDefault1, R.id.violation_parking_photo_default_1, "field 'picDefault1'", ImageView.class);
        picDefault1View = photoDefault1;
        // Taps reach onClickPhoto1 through onDebouncedClick rather than through a direct onClick
        // override.
        photoDefault1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickPhoto1();
            }
        });
        // photoView1 is declared as View, so no cast is needed.
        fragment.photoView1 = Utils.findRequiredView(source, R.id.violation_parking_photo_view_1, "field 'photoView1'");
        fragment.reportPhoto1 = Utils.findRequiredViewAsType(source, R.id.violation_parking_img_photo_1, "field 'reportPhoto1'", ImageView.class);
        View photoDefault2 = Utils.findRequiredView(source, R.id.violation_parking_photo_default_2, "field 'picDefault2' and method 'onClickPhoto2'");
        fragment.picDefault2 = Utils.castView(photoDefault2, R.id.violation_parking_photo_default_2, "field 'picDefault2'", ImageView.class);
        picDefault2View = photoDefault2;
        photoDefault2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickPhoto2();
            }
        });
        fragment.photoView2 = Utils.findRequiredView(source, R.id.violation_parking_photo_view_2, "field 'photoView2'");
        fragment.reportPhoto2 = Utils.findRequiredViewAsType(source, R.id.violation_parking_img_photo_2, "field 'reportPhoto2'", ImageView.class);
        View photoDefault3 = Utils.findRequiredView(source, R.id.violation_parking_photo_default_3, "field 'picDefault3' and method 'onClickPhoto3'");
        fragment.picDefault3 = Utils.castView(photoDefault3, R.id.violation_parking_photo_default_3, "field 'picDefault3'", ImageView.class);
        picDefault3View = photoDefault3;
        photoDefault3.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickPhoto3();
            }
        });
        fragment.photoView3 = Utils.findRequiredView(source, R.id.violation_parking_photo_view_3, "field 'photoView3'");
        fragment.reportPhoto3 = Utils.findRequiredViewAsType(source, R.id.violation_parking_img_photo_3, "field 'reportPhoto3'", ImageView.class);

        // Delete buttons only get a listener, but their ids must still exist in the layout or
        // construction fails.
        View delete1 = Utils.findRequiredView(source, R.id.violation_parking_img_button_delete_1, "method 'onClickDelete1'");
        deleteButton1 = delete1;
        delete1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickDelete1();
            }
        });

        View delete2 = Utils.findRequiredView(source, R.id.violation_parking_img_button_delete_2, "method 'onClickDelete2'");
        deleteButton2 = delete2;
        delete2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickDelete2();
            }
        });

        View delete3 = Utils.findRequiredView(source, R.id.violation_parking_img_button_delete_3, "method 'onClickDelete3'");
        deleteButton3 = delete3;
        delete3.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickDelete3();
            }
        });

        // The submit listener calls onClickSubmit, which checks the fields and sends the report.
        View submit = Utils.findRequiredView(source, R.id.violation_parking_button_submit, "method 'onClickSubmit'");
        submitButton = submit;
        submit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                fragment.onClickSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and nulled before anything else is cleared, so a repeated unbind
        // takes the else branch.
        ViolationParkingFragment fragment = this.fragmentTarget;
        if (fragment != null) {
            this.fragmentTarget = null;
            // Nulling the view fields drops the fragment's references to the layout.
            fragment.progressBar = null;
            fragment.editTime = null;
            fragment.editAddress = null;
            fragment.editPlate = null;
            fragment.picDefault1 = null;
            fragment.photoView1 = null;
            fragment.reportPhoto1 = null;
            fragment.picDefault2 = null;
            fragment.photoView2 = null;
            fragment.reportPhoto2 = null;
            fragment.picDefault3 = null;
            fragment.photoView3 = null;
            fragment.reportPhoto3 = null;
            // Each anonymous listener captures the fragment, so removing it also stops the views
            // from referencing the fragment.
            this.picDefault1View.setOnClickListener(null);
            this.picDefault1View = null;
            this.picDefault2View.setOnClickListener(null);
            this.picDefault2View = null;
            this.picDefault3View.setOnClickListener(null);
            this.picDefault3View = null;
            this.deleteButton1.setOnClickListener(null);
            this.deleteButton1 = null;
            this.deleteButton2.setOnClickListener(null);
            this.deleteButton2 = null;
            this.deleteButton3.setOnClickListener(null);
            this.deleteButton3 = null;
            this.submitButton.setOnClickListener(null);
            this.submitButton = null;
        } else {
            // A second unbind is reported as an illegal state rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
