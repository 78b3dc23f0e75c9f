/*
 * Wires MyPointsActivity's back button to clickBack through a debouncing click listener when
 * ButterKnife.bind(this) runs, and removes the listener again on unbind.
 */
package com.garrovia.mainApp.module.navPoints;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class MyPointsActivity_ViewBinding implements Unbinder {
    private MyPointsActivity target;

    /**
     * Kept so that unbind can detach the listener it set.
     */
    private View backButton;

    public MyPointsActivity_ViewBinding(final MyPointsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.myPointsBackButton, "method 'clickBack'");
        backButton = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so clickBack does not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        MyPointsActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
