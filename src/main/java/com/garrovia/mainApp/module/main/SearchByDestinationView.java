/*
 * Shows a sliding search panel with a place autocomplete field, an action bar and back, search and
 * my-location buttons. The constructor inflates and binds the layout and creates the suggestion
 * adapter, which onFinishInflate() then attaches to the field. show() sizes the dropdown and
 * slides the panel up; hide() slides it down and clears the text. Button clicks and picked
 * suggestions go out through SearchListener, each only when a listener is set.
 */
package com.garrovia.mainApp.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;

import app.util.AppUtils;
import app.util.UiUtils;
import place.PlaceSuggestion;

public class SearchByDestinationView extends RelativeLayout {

    interface SearchListener {
        void onBack();

        void onMyLocation();

        void onSearch();

        void onDestinationPicked(PlaceSuggestion place);
    }

    public SearchListener listener;

    @BindView(R.id.search_by_destination_layout_gactv)
    GarroviaAutoCompleteTextView autoCompleteTV;

    @BindView(R.id.search_by_destination_layout_ll_autocomplete)
    LinearLayout autocompleteLL;

    @BindView(R.id.search_by_destination_layout_ll_actionbar)
    LinearLayout actionBarLL;

    @BindView(R.id.search_by_destination_layout_ib_my_location)
    ImageButton myLocationIB;

    /**
     * Created in the constructor, before onFinishInflate() runs, so it is ready when attached
     * there.
     */
    private PlaceAutocompleteAdapter adapter;

    public SearchByDestinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.search_by_destination_layout, this));
        adapter = new PlaceAutocompleteAdapter(context);
    }

    public void hide() {
        // The action bar vanishes at once, while the panel's invisibility and the cleared text
        // wait for the 600 ms slide to end.
        actionBarLL.setVisibility(View.INVISIBLE);
        animate().translationY(getHeight()).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                autoCompleteTV.setText("");
            }
        });
    }

    public void show(Activity activity) {
        setVisibility(View.VISIBLE);

        // The dropdown width is the screen width less 38 dp, converted to pixels through UiUtils.
        autoCompleteTV.setDropDownWidth(
                (int) (UiUtils.getScreenWidth(activity) - UiUtils.dpToPxFloat(getContext(), 38)));
        // Starts one view-height below rest; the action bar returns only when the slide in
        // finishes.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                actionBarLL.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick
    void clickBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @OnClick
    void clickMyLocation() {
        if (listener != null) {
            listener.onMyLocation();
        }
    }

    @OnClick
    void clickSearch() {
        if (listener != null) {
            listener.onSearch();
        }
    }

    public void setSearchText(String text) {
        autoCompleteTV.setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        autoCompleteTV.setAdapter(adapter);
        autoCompleteTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the adapter's current suggestions, so the item matches the
                // tapped row.
                PlaceSuggestion suggestion = adapter.getItem(position);

                AppUtils.hideKeyboard(getContext(), autoCompleteTV);
                // Stops the field from taking focus again after a pick.
                autoCompleteTV.setFocusable(false);

                // Put the picked destination name into the search field
                autoCompleteTV.setText(suggestion.name);
                // The text is set before the callback, so the listener already sees the picked
                // name in the field.
                if (listener != null) listener.onDestinationPicked(suggestion);
            }
        });
    }
}
