/*
 * Lets the user edit a home address, a work address and up to five favourite places. Home and work
 * come from the user LiveData in PlaceSettingsViewModel and are shown in two PlaceView widgets;
 * deleting one sends an empty string for that field through the ViewModel. Favourites are stored
 * as a JSON list in the Garrovia shared preferences. They are read again on each resume and each
 * delete, and rewritten in full after a removal. Adding or changing any place opens
 * PlaceAutoActivity with the PlaceType name as an extra.
 */
package com.garrovia.mainApp.module.navSettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsTracker;
import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.GarroviaPlace;
import com.garrovia.mainApp.model.PlaceType;
import com.garrovia.mainApp.module.place.PlaceAutoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PlaceSettingsActivity extends AppCompatActivity {

    @BindView(R.id.activity_place_settings_pv_home)
    com.garrovia.mainApp.module.navSettings.PlaceView homePV;
    @BindView(R.id.activity_place_settings_pv_work)
    com.garrovia.mainApp.module.navSettings.PlaceView workPV;
    /**
     * Found with findViewById in onCreate rather than by ButterKnife, so it is set before
     * refreshFavorites first runs.
     */
    TextView sumTV;
    RecyclerView recyclerView;

    /**
     * The type token keeps the element type, which is erased at runtime. Without it, Gson would
     * build map entries instead of GarroviaPlace objects.
     */
    Type addressListType = new TypeToken<ArrayList<GarroviaPlace>>() {
    }.getType();
    /**
     * A single Gson instance parses both the favourites list and the single-place JSON held in the
     * user's address fields.
     */
    private Gson gson = new Gson();
    /**
     * Created on the first refresh that finds a stored list; later refreshes only swap its data.
     */
    private PlaceAdapter adapter;

    private PlaceSettingsViewModel viewModel;

    private Observer<User> userObserver = new Observer<User>() {
        @Override
        public void onChanged(User user) {
            updateAddressViews(user);
        }
    };

    /**
     * fieldName is the key of the user field, either address or workAddress here. Success has no
     * visible effect here; only a failure shows an alert.
     */
    private void saveAddress(String fieldName, String address) {
        viewModel.updateAddress(fieldName, address, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSuccess) {
                if (!isSuccess) {
                    UiUtils.showAlert(PlaceSettingsActivity.this, getString(R.string.general_error));
                }
            }
        });
    }

    /**
     * Returns null when the key is absent or empty, so callers must treat null as no favourites. A
     * stored [] gives an empty list, not null.
     */
    private ArrayList<GarroviaPlace> getFavoriteAddresses() {
        SharedPreferences pref = getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        String placesStr = pref.getString("favoriteAddress", "");
        if (!TextUtils.isEmpty(placesStr)) {
            return gson.fromJson(placesStr, addressListType);
        }
        return null;
    }

    private void openPlaceAuto(PlaceType placeType) {
        Intent intent = new Intent(this, PlaceAutoActivity.class);
        // Sends the enum's name, for example FAVORITE, which the picker has to turn back into a
        // PlaceType.
        intent.putExtra(PlaceAutoActivity.PLACE_TYPE_EXTRA, placeType.name());
        startActivity(intent);
    }

    /**
     * Does nothing when no list is stored, so the count text and the list keep whatever they
     * showed before.
     */
    private void refreshFavorites() {
        ArrayList<GarroviaPlace> favoriteAddresses = getFavoriteAddresses();
        if (favoriteAddresses != null) {
            // For example, three stored places format the count string with 3.
            sumTV.setText(getString(R.string.add_favorite_address_sum, favoriteAddresses.size()));
            if (adapter == null) {
                adapter = new PlaceAdapter(favoriteAddresses, new PlaceAdapter.PlaceClickListener() {
                    @Override
                    public void onDeleteClick(int position, GarroviaPlace place) {
                        // Reloads from preferences instead of using the adapter's list, so the
                        // removal applies to the stored data; the bounds check skips a position
                        // past the end of that list.
                        ArrayList<GarroviaPlace> favoriteAddresses = getFavoriteAddresses();
                        if (position < favoriteAddresses.size()) {
                            favoriteAddresses.remove(position);
                            adapter.setPlaces(favoriteAddresses);
                            sumTV.setText(getString(R.string.add_favorite_address_sum, favoriteAddresses.size()));
                            SharedPreferences pref = getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
                            // commit writes synchronously, and the whole list is serialised again:
                            // removing index 1 of three places saves the remaining two.
                            pref.edit().putString("favoriteAddress", gson.toJson(favoriteAddresses)).commit();
                        }
                    }

                    // Tapping a favourite row does nothing.
                    @Override
                    public void onItemClick(int position, GarroviaPlace place) {

                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setPlaces(favoriteAddresses);
            }
        }
    }

    // Addresses are stored as JSON; plain text stored earlier is shown as it is.
    private void updateAddressViews(User user) {
        // A null user and an empty field are handled the same way: the title becomes the add
        // prompt and the address is cleared, which PlaceView shows as unset.
        if (user == null || user.getAddress() == null || TextUtils.isEmpty(user.getAddress())) {
            homePV.setTitle(getString(R.string.add_home_address));
            homePV.setAddress("");
        } else {
            homePV.setTitle(getString(R.string.home_address_title));
            try {
                GarroviaPlace address = gson.fromJson(user.getAddress(), GarroviaPlace.class);
                homePV.setAddress(address.getAddress());
            } catch (JsonSyntaxException e) {
                homePV.setAddress(user.getAddress());
            }
        }
        if (user == null || user.getWorkAddress() == null || TextUtils.isEmpty(user.getWorkAddress())) {
            workPV.setTitle(getString(R.string.add_work_address));
            workPV.setAddress("");
        } else {
            workPV.setTitle(getString(R.string.work_address_title));
            try {
                GarroviaPlace address = gson.fromJson(user.getWorkAddress(), GarroviaPlace.class);
                workPV.setAddress(address.getAddress());
            } catch (JsonSyntaxException e) {
                workPV.setAddress(user.getWorkAddress());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a favourite just added in PlaceAutoActivity.
        refreshFavorites();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick
    void onClickAddFavorite() {
        ArrayList<GarroviaPlace> favoriteAddresses = getFavoriteAddresses();
        // The limit is checked against preferences at tap time. With five stored places the tap
        // does nothing; with none stored or four, the picker opens.
        if (favoriteAddresses == null || favoriteAddresses.size() < 5) {
            openPlaceAuto(PlaceType.FAVORITE);
        }
    }

    @OnClick
    void onClickBack() {
        onBackPressed();
    }

    @OnClick
    void onClickHomePV() {
        // Opens the picker for HOME even when an address is already set, so tapping a set address
        // replaces it.
        openPlaceAuto(PlaceType.HOME);
    }

    @OnClick
    void onClickWorkPV() {
        openPlaceAuto(PlaceType.WORK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_settings);
        viewModel = ViewModelProviders.of(this).get(PlaceSettingsViewModel.class);

        // Registered before binding; LiveData delivers only once the activity is started, and by
        // then onCreate has bound homePV and workPV.
        viewModel.getUser().observe(this, userObserver);

        Toolbar toolbar = findViewById(R.id.activity_place_settings_toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        UiUtils.applyToolbarTopMargin(this, getWindow(), params);

        sumTV = findViewById(R.id.activity_place_settings_tv_sum);
        recyclerView = findViewById(R.id.activity_place_settings_rv);
        // Runs here and again in onResume, which follows on the first start: the first call
        // creates the adapter and the second only swaps its list.
        refreshFavorites();

        // homePV and workPV are null until this bind, so the listeners below must be attached
        // after it.
        ButterKnife.bind(this);

        homePV.setListener(new PlaceView.DeleteListener() {
            @Override
            public void onDelete() {
                AnalyticsTracker.getInstance().logContentSelection("delete_home_address");
                // Deleting writes an empty string, which updateAddressViews then shows as unset.
                saveAddress("address", "");
            }
        });

        workPV.setListener(new PlaceView.DeleteListener() {
            @Override
            public void onDelete() {
                AnalyticsTracker.getInstance().logContentSelection("delete_work_address");
                saveAddress("workAddress", "");
            }
        });
    }
}
