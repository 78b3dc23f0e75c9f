/*
 * Turns an AutoCompleteTextView into a tap-to-open picker: any touch opens the suggestion list,
 * even with no text typed. The field starts unfocusable so that it cannot take focus or raise the
 * keyboard until it is first touched. While the list is open, Back closes the keyboard before it
 * does anything else.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class GarroviaAutoCompleteTextView extends AutoCompleteTextView
{
    /**
     * Called at the start of every touch event, before focus changes or the dropdown opens.
     */
    interface TouchListener {
        void onTouched();
    }

    private GarroviaAutoCompleteTextView.TouchListener touchListener;

    public GarroviaAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setThreshold(1);
        // It gains focusability only in onTouchEvent, so focus can reach it only after the first
        // touch.
        this.setFocusable(false);
    }

    @Override
    public boolean enoughToFilter()
    {
        // Returning true lets filtering run for any text length, including empty text, so the
        // threshold of 1 is never checked.
        return true;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // When the list is open and the keyboard hides, Back is consumed here. If
        // hideSoftInputFromWindow returns false, for example because no keyboard is showing, Back
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing())
        {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.hideSoftInputFromWindow(findFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS))
            {
                return true;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (touchListener != null)
        {
            touchListener.onTouched();
        }

        // Each touch grants focusability, so after the first tap the keyboard and cursor behave
        // normally.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // 還沒有顯示item 清單時才顯示
        if (!isPopupShowing())
        {
            showDropDown();
        }

        // The event still goes to the superclass so that focus and cursor handling run.
        return super.onTouchEvent(event);
    }

    public void setListener(GarroviaAutoCompleteTextView.TouchListener listener)
    {
        this.touchListener = listener;
    }
}
