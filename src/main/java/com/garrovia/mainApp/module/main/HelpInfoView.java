/*
 * Shows a help panel that slides down from above its resting position and offers manual, report,
 * Q&A and service options. Choosing an option calls the matching listener method and slides the
 * panel back up; an upward swipe on the options area also hides it. Option clicks arrive through
 * HelpInfoView_ViewBinding, which wraps them in DebouncedClickListener. With no listener set, the
 * options do nothing and the panel stays open.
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

public class HelpInfoView extends LinearLayout
{
    /*
    * Help info listener
    * */
    interface HelpInfoListener
    {
        void onManualClicked();

        void onReportClicked();

        void onQaClicked();

        void onServiceClicked();
    }

    /**
     * Assigned by the owner; while it is null, every option click is ignored, including the hide.
     */
    public HelpInfoListener listener;

    /*
    * Constructor
    * */
    public HelpInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.help_info_layout, this);
        // Binding here fills mOptionsLL before onFinishInflate needs it.
        ButterKnife.bind(this, rootView);
    }

    public void show()
    {
        this.setVisibility(View.VISIBLE);
        // The panel starts one full height above its rest position; for example, at 300 px it
        // animates from -300 to 0 over 600 ms. Before the first layout getHeight() is 0, so the
        // panel appears without sliding.
        this.setTranslationY(0 - this.getHeight());

        this.animate().translationY(0).setDuration(600).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                HelpInfoView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    public void hide()
    {
        // INVISIBLE rather than GONE keeps the panel laid out, so getHeight() still holds the real
        // height for the next show.
        this.animate().translationY(0 - this.getHeight()).setDuration(600).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                HelpInfoView.this.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // onFinishInflate runs after the constructor only when this view is inflated from XML, so
        // only then is the swipe gesture wired.
        mOptionsLL.setOnTouchListener(new OptionsGestureListener(getContext()));
    }

    @BindView(R.id.help_info_layout_ll_options)
    LinearLayout mOptionsLL;

    @OnClick(R.id.help_info_layout_tv_manual)
    public void onClickManual()
    {
        if (listener != null)
        {
            listener.onManualClicked();
            hide();
        }
    }

    @OnClick(R.id.help_info_layout_tv_report)
    public void onClickReport()
    {
        if (listener != null)
        {
            // Unlike the other options, the panel starts hiding before the listener is notified.
            hide();
            listener.onReportClicked();
        }
    }

    @OnClick(R.id.help_info_layout_tv_qa)
    public void onClickQA()
    {
        if (listener != null)
        {
            listener.onQaClicked();
            hide();
        }
    }

    @OnClick(R.id.help_info_layout_tv_service)
    public void onClickService()
    {
        if (listener != null)
        {
            listener.onServiceClicked();
            hide();
        }
    }

    /**
     * Only an upward swipe acts, hiding the panel; the other gestures and taps are ignored.
     */
    private class OptionsGestureListener extends SwipeTouchListener
    {
        public OptionsGestureListener(Context context)
        {
            super(context);
        }

        @Override
        public void onSwipeUp()
        {
            hide();
        }

        @Override
        public void onSwipeLeft()
        {

        }

        @Override
        public void onSwipeRight()
        {

        }

        @Override
        public void onSwipeDown()
        {

        }

        @Override
        public void onTap()
        {

        }
    }
}
