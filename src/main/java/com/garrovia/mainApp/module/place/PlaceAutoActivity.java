/*
 * Lets the user type a place, pick a suggestion and save it under the PlaceType taken from the
 * launching intent. onCreate binds the views, gets PlaceViewModel, attaches
 * PlaceAutocompleteAdapter to the search field and reads the type. Picking a suggestion hides the
 * keyboard, shows its name and calls selectPlace, which fetches details by place id and then saves
 * them. The screen closes only when the save returns a non-null User.
 */
package com.garrovia.mainApp.module.place;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.PlaceType;
import com.garrovia.mainApp.module.main.GarroviaAutoCompleteTextView;
import com.garrovia.mainApp.module.main.PlaceAutocompleteAdapter;
import com.garrovia.mainApp.ResultCallback;

import model.PlaceDetailsResponse;
import place.PlaceSuggestion;

import app.util.AppUtils;

import viewmodel.PlaceViewModel;

/**
 * Search screen that saves a place as home, work or a favourite. The PlaceType name under
 * PLACE_TYPE_EXTRA chooses which.
 */
public class PlaceAutoActivity extends AppCompatActivity {
    /**
     * Value must exactly match a PlaceType constant name, because onCreate passes it straight to
     * valueOf.
     */
    public static String PLACE_TYPE_EXTRA = "com.garrovia.placeType";
    private PlaceViewModel placeViewModel;

    @BindView(R.id.place_auto_search_text_view)
    GarroviaAutoCompleteTextView searchTextView;
    private PlaceAutocompleteAdapter placeAdapter;
    /**
     * Kept in a field so one instance is registered with observe; LiveData delivers to it only
     * while the activity is started or resumed.
     */
    private Observer<User> placeObserver = new Observer<User>() {
        @Override
        public void onChanged(User user) {
            onPlaceUpdated(user);
        }
    };
    /**
     * HOME stays in force when the intent carries no type extra.
     */
    private PlaceType placeType = PlaceType.HOME;

    /**
     * Two chained calls: fetch details by placeId, then save them under placeType as it stands
     * when the fetch returns.
     */
    private void selectPlace(final PlaceSuggestion item) {
        placeViewModel.fetchPlaceDetails(item.placeId, new ResultCallback<PlaceDetailsResponse>() {
            @Override
            public void onResult(PlaceDetailsResponse place) {
                placeViewModel.savePlace(placeType, place, new ResultCallback<User>() {
                    @Override
                    public void onResult(User user) {
                        // A null User leaves the screen open; onBackPressed runs only for a
                        // non-null result.
                        if (user != null) {
                            onBackPressed();
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.activity_place_auto_back)
    void clickBack() {
        onBackPressed();
    }

    private void onPlaceUpdated(User user) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_auto);
        // Must run before searchTextView is used below, since the binding is what fills that
        // field.
        ButterKnife.bind(this);

        // ViewModelProviders.of(this) gives a view model scoped to this activity, kept across
        // configuration changes.
        placeViewModel = ViewModelProviders.of(this).get(PlaceViewModel.class);
        placeViewModel.getUserLiveData().observe(this, placeObserver);

        getWindow();
        Toolbar toolbar = findViewById(R.id.activity_place_auto_toolbar);

        placeAdapter = new PlaceAutocompleteAdapter(this);
        searchTextView.setAdapter(placeAdapter);
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Adapter may hold no item at this position, in which case the click is ignored.
                final PlaceSuggestion item = placeAdapter.getItem(i);

                if (item == null) {
                    return;
                }
                AppUtils.hideKeyboard(PlaceAutoActivity.this, searchTextView);
                // Keeps the field from taking focus again once a suggestion has been chosen.
                searchTextView.setFocusable(false);
                String placeName = item.name;
                searchTextView.setText(placeName);

                selectPlace(item);
            }
        });

        Intent intent = getIntent();
        String s = intent.getStringExtra(PLACE_TYPE_EXTRA);
        // A missing extra keeps HOME; valueOf throws IllegalArgumentException for any string that
        // is not an exact constant name, so "home" fails where "HOME" works.
        if (s != null) {
            // The caller sends PlaceType.name().
            placeType = PlaceType.valueOf(s);
        }
    }
}
