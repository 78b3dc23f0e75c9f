/*
 * Binds PlaceAutoActivity's search field and routes back-button clicks to its clickBack, and
 * unbind reverses both. unbind may run once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.garrovia.mainApp.module.place;

import android.view.View;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.main.GarroviaAutoCompleteTextView;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class PlaceAutoActivity_ViewBinding implements Unbinder {
    private PlaceAutoActivity target;

    private View viewBack;

    public PlaceAutoActivity_ViewBinding(final PlaceAutoActivity target, View source) {
        this.target = target;
        // Throws if the layout lacks this id or the view is not a GarroviaAutoCompleteTextView.
        target.searchTextView = (GarroviaAutoCompleteTextView) Utils.findRequiredViewAsType(source, R.id.place_auto_search_text_view, "field 'searchTextView'", GarroviaAutoCompleteTextView.class);
        View view = Utils.findRequiredView(source, R.id.activity_place_auto_back, "method 'clickBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                // Uses the captured constructor argument, not this.target.
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        PlaceAutoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.searchTextView = null;
            // Detaching the listener stops the button reaching clickBack after unbind.
            this.viewBack.setOnClickListener((View.OnClickListener) null);
            this.viewBack = null;
        }
    }
}
