/*
 * Robolectric tests of the place search screen for a signed-in rider, run with DeviceFilter as a
 * shadow. A helper opens the search for a place type, types a query, waits for suggestions, acts
 * as a tap on the first one and waits for the screen to finish. A home choice is checked in the
 * account profile as a Gson place under address; a favourite is checked in the favoriteAddress
 * preference list.
 */
package com.garrovia.mainApp.module.place;

import static com.garrovia.mainApp.module.Screens.profile;
import static com.garrovia.mainApp.module.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.model.GarroviaPlace;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.module.main.DeviceFilter;
import com.garrovia.mainApp.module.main.GarroviaAutoCompleteTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceFilter.class)
public class PlaceAutoActivityTest {

    @Before
    public void setUp() {
        Screens.signedIn();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Opens the search for this place type, types the query and picks the first suggestion. */
    private static PlaceAutoActivity pick(String type, String query) {
        // The place type travels as a string extra such as HOME or FAVORITE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceAutoActivity.class).putExtra(PlaceAutoActivity.PLACE_TYPE_EXTRA, type);
        PlaceAutoActivity screen = start(PlaceAutoActivity.class, intent);
        GarroviaAutoCompleteTextView search = screen.findViewById(R.id.place_auto_search_text_view);
        search.setText(query);
        ListAdapter suggestions = search.getAdapter();
        // Suggestions arrive after the text is set, so the helper waits until the adapter has at
        // least one before reading it.
        StandIns.idleUntil(() -> suggestions.getCount() > 0);
        // Builds the first row against a throwaway parent only to read its title, which must
        // contain the query.
        View row = suggestions.getView(0, null, new FrameLayout(screen));
        assertTrue(((TextView) row.findViewById(R.id.place_autocomplete_item_tv_title)).getText().toString().contains(query));
        // what the drop-down does when its first row is tapped
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        StandIns.idleUntil(screen::isFinishing);
        return screen;
    }

    @Test
    public void homeIsSavedToTheAccount() {
        pick("HOME", "Taipei 101");
        GarroviaPlace home = new Gson().fromJson((String) profile().get("address"), GarroviaPlace.class);
        assertEquals("Taipei 101", home.getName());
        // The suggestion's full address is stored, not just the text that was typed.
        assertTrue(home.getAddress().startsWith("No. 7, Section 5, Xinyi Road"));
    }

    @Test
    public void favouriteGoesToThePreferencesNotTheHomeAddress() {
        pick("FAVORITE", "Daan");
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getString("favoriteAddress", "");
        List<GarroviaPlace> favourites = new Gson().fromJson(stored, new TypeToken<List<GarroviaPlace>>() {
        }.getType());
        assertEquals(1, favourites.size());
        assertEquals("Daan Forest Park", favourites.get(0).getName());
        // A favourite leaves the account address unset, so the profile value is null.
        assertNull(profile().get("address"));
    }
}
