/*
 * Robolectric tests for the settings and saved-places screens of a signed-in rider. Each test
 * starts from Screens.signedIn and closes the screens afterwards through Screens.closeAll. Home
 * and work places are written into the account through UserRepository's form map. Favourites are
 * written straight into the Garrovia preferences as a Gson list under favoriteAddress, and the
 * places screen reads them back from there. The settings tests check the version label, the
 * agreement link, the reminder that hides once home and work are both saved, and that logging out
 * or deleting the account ends on a cleared login task.
 */
package com.garrovia.mainApp.module.navSettings;

import static com.garrovia.mainApp.module.Screens.profile;
import static com.garrovia.mainApp.module.Screens.row;
import static com.garrovia.mainApp.module.Screens.start;
import static com.garrovia.mainApp.module.Screens.tap;
import static com.garrovia.mainApp.module.Screens.tapInAlert;
import static com.garrovia.mainApp.module.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.model.GarroviaPlace;
import com.garrovia.mainApp.model.PlaceType;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.module.account.NewLoginActivity;
import com.garrovia.mainApp.module.account.WebViewActivity;
import com.garrovia.mainApp.module.place.PlaceAutoActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.repository.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Screens.signedIn();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Builds a place whose id, name and address all come from the name. For example, place("Home",
     * HOME) gets id p-Home and address "Home Road 1", which is the text the places test later
     * expects; the coordinates are fixed.
     */
    private static GarroviaPlace place(String name, PlaceType type) {
        return new GarroviaPlace("p-" + name, name, name + " Road 1", new LatLng(25.03, 121.56), type);
    }

    /**
     * Reads the user's current form map, changes one field and sends the whole map back through
     * updateAccount, so the other fields keep their values. It relies on the user live data
     * already holding a value, as it does after signedIn in setUp. StandIns.await returns only
     * once the callback has answered, so the change is in the repository before the caller goes
     * on.
     */
    private static void saveToAccount(String field, Object value) {
        HashMap<String, Object> form = UserRepository.getInstance().getUserLiveData().getValue().toFormMap();
        form.put(field, value);
        StandIns.<HashMap<String, Object>>await(cb -> UserRepository.getInstance().updateAccount(form, cb));
    }

    /**
     * The preferences file the app keeps favourites in; the tests read and write it directly
     * rather than through a screen.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the stored favourites with count places named from Fav0 upward, so favourites(2)
     * stores Fav0 and Fav1. It uses commit rather than apply because commit writes synchronously,
     * so a screen started next sees the list.
     */
    private static void favourites(int count) {
        List<GarroviaPlace> places = new ArrayList<>();
        for (int i = 0; i < count; i++) places.add(place("Fav" + i, PlaceType.FAVORITE));
        prefs().edit().putString("favoriteAddress", new Gson().toJson(places)).commit();
    }

    /**
     * Taps a settings item, confirms its two-button alert, waits for the screen to finish and
     * returns the intent it started, which the logout and delete tests inspect.
     */
    private static Intent confirmed(MySettingsActivity screen, int item) {
        tap(screen, item);
        tapInAlert(R.id.alert_view_with_two_buttons_btn_confirm);
        StandIns.idleUntil(screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void settingsShowVersionReminderAndAgreements() throws Exception {
        MySettingsActivity screen = start(MySettingsActivity.class);
        // The expected label is built from the installed package's versionCode, so the assertion
        // does not depend on a hard-coded number.
        int version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionCode;
        assertEquals("v." + version, text(screen, R.id.settingsVersion));
        // With no home or work saved yet, the favourite-place reminder is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settingsFavoritePlaceRemind).getVisibility());

        tap(screen, R.id.settingsCustomerAgreement);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The captured intent is started for real so that the web view's last loaded URL can be
        // compared with the terms string.
        WebViewActivity page = start(WebViewActivity.class, web);
        assertEquals(screen.getString(R.string.terms_of_service_url), shadowOf((WebView) page.findViewById(R.id.activity_webview_wv)).getLastLoadedUrl());

        // Home and then work are saved to the account while settings is still open; the reminder
        // must hide without reopening the screen, and idleUntil waits for that.
        saveToAccount("address", new Gson().toJson(place("Home", PlaceType.HOME)));
        saveToAccount("workAddress", new Gson().toJson(place("Work", PlaceType.WORK)));
        StandIns.idleUntil(() -> screen.findViewById(R.id.settingsFavoritePlaceRemind).getVisibility() == View.GONE);
    }

    @Test
    public void logoutGoesToLoginWithAnEmptyBackStack() {
        Intent login = confirmed(start(MySettingsActivity.class), R.id.settingsLogout);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The two flags together start login in a new task with the old stack cleared, so Back
        // cannot return to settings.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(UserRepository.getInstance().isAuthenticated());
    }

    @Test
    public void deletedAccountIsGoneFromTheBackend() {
        Intent login = confirmed(start(MySettingsActivity.class), R.id.settingsDeleteAccount);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // After deletion, a login with these credentials gives null, which shows the account is
        // gone from the backend and not only signed out locally.
        assertNull(StandIns.<HashMap<String, Object>>await(cb -> UserRepository.getInstance().login("rider@example.com", "secret1", cb)));
    }

    @Test
    public void placesShowHomeWorkAndFavouritesAndEachCanBeDeleted() {
        saveToAccount("address", new Gson().toJson(place("Home", PlaceType.HOME)));
        favourites(2);
        // Home is set, work is not, and two favourites are stored before the screen starts.
        PlaceSettingsActivity screen = start(PlaceSettingsActivity.class);
        PlaceView home = screen.findViewById(R.id.activity_place_settings_pv_home);
        PlaceView work = screen.findViewById(R.id.activity_place_settings_pv_work);
        assertEquals("Home Road 1", ((TextView) home.findViewById(R.id.place_item_tv_adrress)).getText().toString());
        // A place that is not set shows its add prompt as the title instead of an address.
        assertEquals(screen.getString(R.string.add_work_address), ((TextView) work.findViewById(R.id.place_item_tv_title)).getText().toString());
        assertEquals(screen.getString(R.string.add_favorite_address_sum, 2), text(screen, R.id.activity_place_settings_tv_sum));

        RecyclerView list = screen.findViewById(R.id.activity_place_settings_rv);
        assertEquals("Fav0", ((TextView) row(list, 0).findViewById(R.id.place_item_tv_title)).getText().toString());
        // Deleting the first row must shrink the list to one, update the count text and rewrite
        // the stored favourites without Fav0.
        tap(row(list, 0).findViewById(R.id.place_item_tv_delete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.add_favorite_address_sum, 1), text(screen, R.id.activity_place_settings_tv_sum));
        assertTrue(prefs().getString("favoriteAddress", "").contains("Fav1"));
        assertFalse(prefs().getString("favoriteAddress", "").contains("Fav0"));

        tap(home.findViewById(R.id.place_item_tv_delete));
        // Deleting home sets the account address to an empty string, not null; the view then falls
        // back to the add-home prompt.
        StandIns.idleUntil(() -> "".equals(profile().get("address")));
        StandIns.idleUntil(() -> ((TextView) home.findViewById(R.id.place_item_tv_title)).getText().toString().equals(screen.getString(R.string.add_home_address)));
    }

    @Test
    public void aSixthFavouriteIsRefused() {
        // With four favourites stored, adding is still allowed and the search opens with type
        // FAVORITE.
        favourites(4);
        PlaceSettingsActivity screen = start(PlaceSettingsActivity.class);
        tap(screen, R.id.activity_place_settings_ll_add_favorite);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceAutoActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("FAVORITE", search.getStringExtra(PlaceAutoActivity.PLACE_TYPE_EXTRA));

        // With five stored, the same tap starts nothing, so five is the most the screen accepts.
        favourites(5);
        tap(screen, R.id.activity_place_settings_ll_add_favorite);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
