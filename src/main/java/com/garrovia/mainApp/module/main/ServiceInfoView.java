/*
 * Shows a panel offering call and chat actions that drops in from above and slides back up to
 * hide. show() places it one view-height above rest and animates it down; hide() animates it up
 * and makes it invisible when done. Call and chat forward to ServiceInfoListener and then hide,
 * but only when a listener is set; the X button and an upward swipe on the inner layout hide it
 * directly.
 */
package com.garrovia.mainApp.module.main;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;

import gesture.SwipeTouchListener;

public class ServiceInfoView extends LinearLayout {

    interface ServiceInfoListener {
        void onCall();
        void onChat();
    }

    @BindView(R.id.service_info_layout_ll) LinearLayout parentLL;

    public ServiceInfoListener listener;

    public ServiceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.service_info_layout, this));
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // 0 - getHeight() puts the panel fully above its rest place; a 300 px tall panel starts at
        // -300 and moves to 0 over 600 ms.
        setTranslationY(0 - getHeight());
        animate().translationY(0).setDuration(600)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    public void hide() {
        animate().translationY(0 - getHeight()).setDuration(600)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Invisible rather than gone, so the panel keeps its place in the layout
                        // for the next show().
                        setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @OnClick
    public void onClickCall() {
        // With no listener set the click does nothing and the panel stays open.
        if (listener != null) {
            listener.onCall();
            hide();
        }
    }

    @OnClick
    public void onClickChat() {
        if (listener != null) {
            listener.onChat();
            hide();
        }
    }

    @OnClick
    public void onClickX() {
        hide();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Swipe handling goes on the inner layout, so only gestures over it count.
        parentLL.setOnTouchListener(new SwipeDismissListener(getContext()));
    }

    /**
     * Maps gestures from SwipeTouchListener to actions; only an upward swipe does anything,
     * matching the direction the panel leaves in.
     */
    private class SwipeDismissListener extends SwipeTouchListener {

        public SwipeDismissListener(Context context) {
            super(context);
        }

        @Override
        public void onSwipeUp() {
            hide();
        }

        @Override
        public void onSwipeLeft() {

        }

        @Override
        public void onSwipeDown() {

        }

        @Override
        public void onTap() {

        }

        @Override
        public void onSwipeRight() {

        }
    }
}
