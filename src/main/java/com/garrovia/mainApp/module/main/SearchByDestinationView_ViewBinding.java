/*
 * Binds SearchByDestinationView's layout views into its fields and sends clicks on the location,
 * back and search controls through DebouncedClickListener to its handler methods. unbind() clears
 * the fields and detaches the listeners, and throws if the bindings were already cleared.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class SearchByDestinationView_ViewBinding implements Unbinder {
  private SearchByDestinationView target;

  private View myLocationClick;
  private View backClick;
  private View searchClick;

  public SearchByDestinationView_ViewBinding(final SearchByDestinationView target, View view) {
    this.target = target;

    target.actionBarLL = Utils.findRequiredViewAsType(view, R.id.search_by_destination_layout_ll_actionbar, "field 'actionBarLL'", LinearLayout.class);
    // The autocomplete container is bound as a field only and gets no click handling.
    target.autocompleteLL = Utils.findRequiredViewAsType(view, R.id.search_by_destination_layout_ll_autocomplete, "field 'autocompleteLL'", LinearLayout.class);
    target.autoCompleteTV = Utils.findRequiredViewAsType(view, R.id.search_by_destination_layout_gactv, "field 'autoCompleteTV'", GarroviaAutoCompleteTextView.class);
    View view2;
    // The location button is both a field and a click target, so one lookup serves both.
    view2 = Utils.findRequiredView(view, R.id.search_by_destination_layout_ib_my_location, "field 'myLocationIB' and method 'clickMyLocation'");
    target.myLocationIB = Utils.castView(view2, R.id.search_by_destination_layout_ib_my_location, "field 'myLocationIB'", ImageButton.class);
            myLocationClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.clickMyLocation();
          }
        });
    // Back and search have no fields; their views are kept only so the listeners can be detached
    // later.
    view2 = Utils.findRequiredView(view, R.id.search_by_destination_layout_iv_back, "method 'clickBack'");
            backClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.clickBack();
          }
        });
    view2 = Utils.findRequiredView(view, R.id.search_by_destination_layout_acb_search, "method 'clickSearch'");
            searchClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.clickSearch();
          }
        });
  }

  @Override
  public void unbind() {
    SearchByDestinationView target = this.target;
    // Guards against a second unbind(), since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarLL = null;
    target.autocompleteLL = null;
    target.autoCompleteTV = null;
    target.myLocationIB = null;

            // Detaching the listeners drops their references to the target view.
            myLocationClick.setOnClickListener(null);
            myLocationClick = null;
            backClick.setOnClickListener(null);
            backClick = null;
            searchClick.setOnClickListener(null);
            searchClick = null;
  }
}
