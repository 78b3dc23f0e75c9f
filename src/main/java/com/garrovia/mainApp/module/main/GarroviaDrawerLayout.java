/*
 * Lets the start drawer react to touches only while it is open, for dragging it shut or tapping
 * outside it. While it is closed the layout neither intercepts nor consumes touches, so they pass
 * to the content and a swipe cannot open the drawer.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class GarroviaDrawerLayout extends DrawerLayout
{
    private final boolean interceptEnabled = false;

    public GarroviaDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // 只在起始側抽屜開啟時處理觸控事件
        if (isDrawerOpen(Gravity.START))
        {
            return super.onInterceptTouchEvent(event);
        }

        // Returning false leaves the event with the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isDrawerOpen(Gravity.START))
        {
            return super.onTouchEvent(event);
        }

        // Returning false means a closed drawer never consumes the touch sequence.
        return false;
    }
}
