/*
 * VideoView that fills the whole slot when its parent fixes both width and height, instead of
 * sizing to the video's own aspect ratio.
 */
package com.garrovia.mainApp.module.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Fill exactly the given size when both dimensions are fixed
        if( widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // If either dimension is AT_MOST or UNSPECIFIED, VideoView's own sizing decides.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
