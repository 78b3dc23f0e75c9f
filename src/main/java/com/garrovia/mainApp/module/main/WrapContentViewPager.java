/*
 * A ViewPager whose height follows one chosen child. onMeasure measures that child with unlimited
 * height, then passes its measured height on as an exact height spec. setMeasureChildIndex picks
 * the child and requests a new layout.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {
    private int measureChildIndex = 0;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureChildIndex(int measureChildIndex) {
        this.measureChildIndex = measureChildIndex;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the index is out of range or measuring throws, the incoming height spec is used
        // unchanged.
        if (getChildCount() > measureChildIndex) {
            try {
                View view = getChildAt(measureChildIndex);
                if (view != null) {
                    view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
