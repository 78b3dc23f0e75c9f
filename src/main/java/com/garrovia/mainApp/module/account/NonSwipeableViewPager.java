package com.garrovia.mainApp.module.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that ignores all touch input, so pages change only through setCurrentItem. Page
 * changes animate with a fixed duration.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        replaceScroller();
    }

    //disable onIntercepting to disable switching tabs by gesture
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    //disable onTouching to disable switching tabs while touching
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    private void replaceScroller(){
        try {
            // Swaps the pager's private scroller field "mScroller" through reflection. If the lookup
            // or assignment fails, the trace is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller f = new FixedDurationScroller(getContext());
            mScroller.set(this,f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored: every page change takes 350 ms, however far it
            // scrolls.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

}
