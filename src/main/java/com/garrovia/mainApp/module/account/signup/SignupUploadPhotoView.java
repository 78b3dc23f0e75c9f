/*
 * Photo step overlay whose title follows the document type being captured. The fragment calls
 * setupViewWith with a PhotoType, which records the type for getType and picks the title string.
 * PhotoType pairs each type with a fixed integer so it can round-trip through int form.
 */
package com.garrovia.mainApp.module.account.signup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.mainApp.R;

public class SignupUploadPhotoView extends RelativeLayout {

    @BindView(R.id.signup3_uploadTitle)
    TextView mTitle;

    /**
     * Null until the first setupViewWith call, so getType returns null before then.
     */
    private PhotoType selectedType;

    public enum PhotoType {
        /**
         * The integers run 0 to 4 in declaration order, and fromInteger must map them back the
         * same way.
         */
        type_id_front(0), type_id_back(1), type_driver_licence_front(2),
        type_driver_licence_back(3), type_selfie(4);
        private final int value;

        PhotoType(final int newValue) {
            value = newValue;
        }

        public int intValue() {
            return value;
        }

        public static PhotoType fromInteger(int x) {
            PhotoType type;
            switch (x) {
                case 0:
                    type = PhotoType.type_id_front;
                    break;
                case 1:
                    type = PhotoType.type_id_back;
                    break;
                case 2:
                    type = PhotoType.type_driver_licence_front;
                    break;
                case 3:
                    type = PhotoType.type_driver_licence_back;
                    break;
                case 4:
                    type = PhotoType.type_selfie;
                    break;
                // Any other integer falls back to type_id_front. For example, fromInteger(7) and
                // fromInteger(-1) both give type_id_front, so an unknown value never yields null.
                default:
                    type = PhotoType.type_id_front;
                    break;
            }
            return type;
        }
    }

    public PhotoType getType() {
        return selectedType;
    }

    public SignupUploadPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view returns this view, so the binding finds the title among its
        // children.
        View binder = LayoutInflater.from(context).inflate(R.layout.signup3_upload_photo, this);
        ButterKnife.bind(this, binder);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setupViewWith(PhotoType newType) {
        // The type is stored before the switch. A null type is stored and then throws
        // NullPointerException in the switch, leaving the title unchanged.
        selectedType = newType;
        switch (selectedType) {
            case type_selfie:
                mTitle.setText(getResources().getString(R.string.selfiePhoto));
                break;
            case type_id_front:
                mTitle.setText(getResources().getString(R.string.passportIdFront));
                break;
            case type_id_back:
                mTitle.setText(getResources().getString(R.string.passportIdBack));
                break;
            case type_driver_licence_front:
                mTitle.setText(getResources().getString(R.string.driverLicenceFront));
                break;
            case type_driver_licence_back:
                mTitle.setText(getResources().getString(R.string.driverLicenceBack));
                break;
        }
    }
}
