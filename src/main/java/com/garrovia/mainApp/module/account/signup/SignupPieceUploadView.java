/*
 * Shows one document slot of the signup upload screen: a type label, a preview image, and a check
 * mark plus overlay that appear only once an image is set. The constructor inflates the layout
 * into this view and binds its children. onFinishInflate starts the slot empty, and setPiece keeps
 * the preview and the ready marks in step.
 */
package com.garrovia.mainApp.module.account.signup;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.mainApp.R;

public class SignupPieceUploadView extends RelativeLayout {
    @BindView(R.id.signup_upload_check_mark)
    View mCheckMark;

    @BindView(R.id.signup_upload_piece_text)
    TextView mTextType;

    @BindView(R.id.signup_uploadPieceView)
    ImageView mPieceView;

    @BindView(R.id.signup_uploadPieceFront)
    View mPinkFront;

    public SignupPieceUploadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root returns the root itself, so the bind call below
        // searches this view's own children.
        View binder = LayoutInflater.from(context).inflate(R.layout.signup_upload_piece_view, this);
        ButterKnife.bind(this, binder);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPieceReady(false);
    }

    public void setPiece(Bitmap newImage) {
        mPieceView.setImageBitmap(newImage);
        // A null bitmap clears the preview and hides both marks. Any other bitmap shows them.
        setPieceReady(newImage != null);
    }

    public void setPieceReady(Boolean yesOrNo) {
        mCheckMark.setVisibility(yesOrNo ? View.VISIBLE : View.INVISIBLE);
        mPinkFront.setVisibility(yesOrNo ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPieceType(String newType) {
        mTextType.setText(newType);
    }
}
