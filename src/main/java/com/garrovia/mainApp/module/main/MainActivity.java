/*
 * Runs the main map screen. onCreate finds the panels and option buttons and asks for the map
 * asynchronously; drawing parking zones and scooters, and passing ride states to a StateObserver,
 * begins only in onMapReady. At most one bottom panel shows at a time, because each show method
 * first calls hidePanels, which hides every visible panel except the one about to show. Network
 * and location work goes through MainViewModel with callbacks. The flags and pending fields below
 * are shared state between this class, its delayed runnables and the callback objects it creates.
 * Two local broadcast receivers listen only between onStart and onStop.
 */
package com.garrovia.mainApp.module.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.TripEvent;

import app.json.ZendeskHelper;
import app.onboarding.TutorialFragment;
import app.util.FragmentTransactionHelper;
import app.util.MapHelper;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.ScooterCommand;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.model.ParkingZone;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.model.PriceEstimation;
import com.garrovia.mainApp.model.PricingInfo;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.model.ScooterStatus;
import com.garrovia.mainApp.model.TripTimer;
import com.garrovia.mainApp.module.account.MobileNumberSettingActivity;
import com.garrovia.mainApp.module.account.TutorialActivity;
import com.garrovia.mainApp.module.account.WebViewActivity;
import com.garrovia.mainApp.module.accountSettings.UserAccountActivity;
import com.garrovia.mainApp.module.endTrip.EndTripPaymentActivity;
import com.garrovia.mainApp.module.endTrip.EndTripPhotoActivity;
import com.garrovia.mainApp.module.main.navigation.MainNavigationView;
import com.garrovia.mainApp.module.main.rentalCoupon.RentalCouponActivity;
import com.garrovia.mainApp.module.main.rentalCoupon.RentalCouponCounterView;
import com.garrovia.mainApp.module.main.report.ReportFragment;
import com.garrovia.mainApp.module.main.report.ReportViolationFragment;
import com.garrovia.mainApp.module.main.tripView.TripRidingView;
import com.garrovia.mainApp.module.navFriends.MyFriendsActivity;
import com.garrovia.mainApp.module.navMission.DailyMissionActivity;
import com.garrovia.mainApp.module.navPayment.MyPaymentActivity;
import com.garrovia.mainApp.module.navPoints.MyPointsActivity;
import com.garrovia.mainApp.module.navSettings.MySettingsActivity;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import directions.Route;
import directions.TravelMode;

import model.PlaceDetailsResponse;
import place.PlaceSuggestion;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The main map screen. It joins the map, the side menu and the bottom panels, and StateObserver
 * turns each ride state into the panel and route it shows; the package's callback classes carry
 * the requests made here and report back through the fields and methods below.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        NearbyReservationView.Listener, SearchByDestinationView.SearchListener, ServiceInfoView.ServiceInfoListener,
        HelpInfoView.HelpInfoListener, TripRidingView.TripRidingListener, MainNavigationView.MenuListener,
        RentalCouponCounterView.Listener, GarroviaAutoCompleteTextView.TouchListener {

    /**
     * Obtained through ViewModelProvider, so it survives configuration changes of this activity.
     */
    MainViewModel viewModel;
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onMapReady; code that can run earlier, such as requestCurrentLocation and
     * setFabAndPadding, checks it first.
     */
    GoogleMap googleMap;

    View progressLayout;
    View tipsView;
    BottomSheetBehavior<View> bottomSheet;
    /**
     * Subtracted from the collapsed options height when setLocationSearchMode sets the sheet's
     * peek height.
     */
    int statusBarHeight;
    SearchByDestinationView searchByDestinationView;
    ReservedView reservedView;
    private ReservationView reservationView;
    private NearbyReservationView nearbyReservationView;
    private TripRidingView tripRidingView;
    private ServiceInfoView serviceInfoView;
    private HelpInfoView helpInfoView;
    private GarroviaDrawerLayout drawerLayout;
    private MainNavigationView navigationView;
    private MenuButtonView menuButton;
    private View myLocationButton;
    private RentalCouponCounterView couponCounterView;

    /**
     * A scooter search or selection is under way; the bottom options ignore taps meanwhile.
     */
    boolean searchActive;
    /**
     * Set by openEndTripPhoto or startEndTripPayment. Once it is set, neither method starts
     * another end-trip screen.
     */
    boolean endTripStarted;
    boolean riderRouteLoaded;
    /**
     * A new process holds the ride state back from StateObserver until the account has been
     * reloaded, so a late account answer cannot bring back a reservation that lapsed meanwhile.
     */
    boolean reloadingAccount;
    /**
     * Stops showReservationRoute from starting a second quote while one is running; hideAllViews
     * clears it.
     */
    boolean quoting;
    /**
     * Both are set by restoreRide before its route request goes out.
     */
    boolean pendingReserve;
    boolean estimateInFlight;
    boolean startingTrip;
    /**
     * The destination picked in the destination search, checked against the service area on search.
     */
    LatLng lastSearchCheck;

    /**
     * Read by the poll runnables. pendingTripId is filled from the riding panel's tripIdCallback.
     * An unset unlockResult counts as failure, because only Boolean.TRUE passes the checks.
     */
    Scooter pendingScooter;
    Long pendingTripId;
    Boolean unlockResult;

    /**
     * Every map object added is kept so it can be removed later; markers, polylines and polygons
     * stay on the map until remove() is called on them.
     */
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> reservationMarkers = new ArrayList<>();
    final List<Polygon> zonePolygons = new ArrayList<>();
    final List<Marker> scooterMarkers = new ArrayList<>();

    /**
     * Runs 3 s after a reservation from a panel: the spinner goes and a reserved scooter is
     * centred. The ride state itself moves the panels.
     */
    final Runnable reservePollRunnable = new Runnable() {
        @Override
        public void run() {
            // The spinner goes whatever the outcome.
            progressLayout.setVisibility(View.GONE);
            // The camera moves, to zoom 17 on that scooter, only after a successful result with a
            // known scooter.
            if (Boolean.TRUE.equals(unlockResult) && pendingScooter != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pendingScooter.getLocation(), 17));
            }
        }
    };
    /**
     * Both names refer to the same runnable object, so removing it from a handler by reference
     * also removes anything posted under the other name.
     */
    Runnable scooterPollRunnable = reservePollRunnable;
    Runnable bikePollRunnable = reservePollRunnable;

    /**
     * Runs 3 s after the unlock that starts a trip. The trip exists on the server either way, so
     * the ride starts; a failed unlock is retried from the riding panel.
     */
    Runnable unlockPollRunnable = new Runnable() {
        @Override
        public void run() {
            progressLayout.setVisibility(View.GONE);
            // Null and false both show the error, and the ride is started in either case.
            if (!Boolean.TRUE.equals(unlockResult)) {
                UiUtils.showAlert(MainActivity.this, getString(R.string.general_error));
            }
            viewModel.startRide(pendingTripId, pendingScooter);
        }
    };

    Runnable buzzerPollRunnable = new Runnable() {
        @Override
        public void run() {
            // Also re-enables the reserved panel's buttons, which stay disabled until this runs.
            progressLayout.setVisibility(View.GONE);
            reservedView.setBtnsEnable(true);
        }
    };

    /**
     * Kill switch: an API change asks for an update. A parking-zone update redraws the zones.
     */
    private final BroadcastReceiver killSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra names the event. Values other than the two checked below are ignored.
            String message = intent.getStringExtra("com.garrovia.KS_MSG");
            if ("com.garrovia.API_Changed".equals(message)) {
                // The confirm callback ignores the result it is given and opens the app's store
                // listing.
                UiUtils.showConfirmAlert(MainActivity.this, getString(R.string.app_should_update), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        Intent store = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.garrovia.mainApp"));
                        store.setPackage("com.android.vending");
                        startActivity(store);
                    }
                });
            } else if ("parking_zone_update".equals(message) && googleMap != null) {
                // Zones are redrawn only once the map exists, because fetchParkingZones adds
                // polygons to googleMap. The cached groups are cleared before the reload.
                viewModel.nearbyGroups.clear();
                fetchParkingZones();
            }
        }
    };

    /**
     * The backend answered 403: the rider's phone is not verified yet, so the number screen opens.
     */
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this exact message opens the number screen. The extras ask it to update the
            // number and say it was opened from the main page.
            if ("com.garrovia.sms_verification".equals(intent.getStringExtra("com.garrovia.SMS_Verification.message"))) {
                startActivity(new Intent(MainActivity.this, MobileNumberSettingActivity.class)
                        .putExtra("arg_tag_setting_type", "setting_type_update")
                        .putExtra("arg_tag_open_from", "open_from_main_page"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        statusBarHeight = UiUtils.getStatusBarHeight(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.main_navigation);
        navigationView.menuListener = this;
        menuButton = findViewById(R.id.main_menu_button);
        menuButton.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        progressLayout = findViewById(R.id.main_progress);
        tipsView = findViewById(R.id.main_tips);
        myLocationButton = findViewById(R.id.main_fab_my_location);
        myLocationButton.setOnClickListener(v -> requestCurrentLocation());
        // The options sheet; setLocationSearchMode and setFabAndPadding read and set its peek
        // height.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.main_bottom_sheet));
        findViewById(R.id.main_option_nearest).setOnClickListener(v -> searchNearestScooter());
        findViewById(R.id.main_option_destination).setOnClickListener(v -> {
            // searchActive blocks a destination search from starting while another search or
            // selection is under way.
            if (!searchActive) viewModel.startDestinationSearch();
        });
        findViewById(R.id.main_option_nearby).setOnClickListener(v -> openScooterList(false));
        findViewById(R.id.main_option_corporate).setOnClickListener(v -> openScooterList(true));
        findViewById(R.id.main_option_rental_coupon).setOnClickListener(v -> startActivity(new Intent(this, RentalCouponActivity.class)));
        couponCounterView = findViewById(R.id.main_rental_coupon_counter);
        couponCounterView.setListener(this);

        reservationView = findViewById(R.id.main_reservation_view);
        reservationView.listener = new ResultCallback<ScooterRoute>() {
            @Override
            public void onResult(ScooterRoute route) {
                // A null route means the panel was dismissed, so the selection is cancelled.
                // Otherwise the spinner shows and the reservation request goes to the view model
                // with a ScooterSelectCallback for that scooter.
                if (route == null) {
                    viewModel.cancelSelection();
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                    viewModel.reserveIfNoUnpaidTrips(route.scooter, MainActivity.this, new ScooterSelectCallback(MainActivity.this, route.scooter));
                }
            }
        };
        reservedView = findViewById(R.id.main_reserved_view);
        reservedView.listener = new ReservedViewListener(this);
        nearbyReservationView = findViewById(R.id.main_nearby_reservation_view);
        nearbyReservationView.listener = this;
        searchByDestinationView = findViewById(R.id.main_search_by_destination_view);
        searchByDestinationView.listener = this;
        searchByDestinationView.autoCompleteTV.setListener(this);
        tripRidingView = findViewById(R.id.main_trip_riding_view);
        tripRidingView.listener = this;
        // Keeps the trip id the riding panel reports, so that unlockPollRunnable can start the
        // ride with it.
        tripRidingView.tripIdCallback = tripId -> pendingTripId = tripId;
        serviceInfoView = findViewById(R.id.main_service_info_view);
        serviceInfoView.listener = this;
        helpInfoView = findViewById(R.id.main_help_info_view);
        helpInfoView.listener = this;
        // The violation report sits in the help panel beside the problem report; nothing else opens it.
        findViewById(R.id.help_info_layout_tv_violation).setOnClickListener(v -> {
            helpInfoView.hide();
            // The fragment gets the profile's current value, which is null while the profile has
            // not loaded.
            FragmentTransactionHelper.replaceFragment(this, R.id.content_main_cl,
                    ReportViolationFragment.newInstance(viewModel.observeUserProfile().getValue()), "fragment_tag_report");
        });

        viewModel.observeUserProfile().observe(this, user -> {
            navigationView.bindUser(user);
            // The reminder dot shows only for a loaded user whose profile is incomplete.
            menuButton.setRemindVisible(user != null && !user.isProfileComplete());
        });
        // Starts in the idle layout, with the tips visible and the options sheet at its collapsed
        // height.
        setLocationSearchMode(false);

        // The tutorial opens once, on the first login; TutorialActivity clears the flag.
        if (getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getBoolean("is_first_login", true)) {
            startActivity(new Intent(this, TutorialActivity.class)
                    .putExtra("arg_key_is_open_by_main_activity", true)
                    .putExtra("arg_key_tutorial_list", TutorialFragment.getTutorialPages(TutorialFragment.TutorialType.fullTutorial)));
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. onRequestPermissionsResult reloads the surroundings whatever the
            // answer, as long as the map is ready.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // Copied here, before onResume clears needsReload, so StateObserver is held back until
        // refreshAccount calls back and resets this flag.
        reloadingAccount = GarroviaApp.needsReload;
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // A link that starts the activity is handled here; one delivered to the running activity
        // comes through onNewIntent.
        openUnlockLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openUnlockLink(intent);
    }

    /**
     * The phone's camera read a scooter's QR code: garrovia://unlock?code=<scooter id>&secret=<secret>.
     */
    private void openUnlockLink(Intent intent) {
        Uri link = intent.getData();
        // Only the unlock host is handled. code and secret are passed on as read, and either is
        // null when its query parameter is missing.
        if (link != null && "unlock".equals(link.getHost())) {
            viewModel.unlockFromQr(link.getQueryParameter("code"), link.getQueryParameter("secret"), this);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Everything that draws on the map starts here, after googleMap has been set.
        googleMap = map;
        map.setOnMarkerClickListener(this);
        fetchParkingZones();
        viewModel.observeScooters().observe(this, this::drawScooters);
        StateObserver states = new StateObserver(this);
        // One StateObserver serves the map's lifetime. A state that arrives while the account is
        // still reloading is skipped, not queued.
        viewModel.observeUserState().observe(this, state -> {
            if (!reloadingAccount) states.onChanged(state);
        });
        loadAround();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever was granted. Before the map is ready the first load is left to onMapReady.
        if (googleMap != null) loadAround();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the kill-switch and verification
        // broadcasts reach only a started activity.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext)
                .registerReceiver(killSwitchReceiver, new IntentFilter("com.garrovia.KS_PROCESSED"));
        LocalBroadcastManager.getInstance(GarroviaApp.appContext)
                .registerReceiver(smsVerificationReceiver, new IntentFilter("com.garrovia.SMS_Verification_result"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(killSwitchReceiver);
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(smsVerificationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the background (or a new process): the account and ride state follow the backend.
        if (GarroviaApp.needsReload) {
            // Cleared before the refresh, so a later onResume does not refresh again.
            // reloadingAccount is released only when refreshAccount calls back.
            GarroviaApp.needsReload = false;
            viewModel.refreshAccount(done -> reloadingAccount = false);
        }
        // Only a coupon still in its period shows its countdown.
        viewModel.loadRentalCoupons(coupons -> {
            // Only the first coupon in the list is looked at. A null or empty list, or an expired
            // first coupon, hides the counter.
            if (coupons != null && !coupons.isEmpty() && !coupons.get(0).isExpired()) {
                couponCounterView.startCounter(coupons.get(0));
            } else {
                couponCounterView.hide();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Centres on the user and loads the scooters within 2 km.
     */
    private void loadAround() {
        requestCurrentLocation();
        // Scooters within 2000 m. The inner callback does nothing; drawing is left to the
        // observeScooters observer set up in onMapReady.
        viewModel.loadBoundsAround(2000, bounds -> viewModel.loadScootersAround(bounds, scooters -> {
        }));
    }

    private void drawScooters(List<Scooter> scooters) {
        // Old pins are removed first, so a null list leaves the map with no scooter pins.
        for (Marker marker : scooterMarkers) marker.remove();
        scooterMarkers.clear();
        if (scooters == null) return;
        // The list is kept in the view model, where showScooterList later filters it.
        viewModel.setNearbyScooters(scooters);
        for (Scooter scooter : scooters) {
            // Corporate scooters (corporate not 0) and promoted scooters get their own pin
            // variants; the first flag is false for every scooter pin.
            Marker marker = googleMap.addMarker(new MarkerOptions().position(scooter.getLocation()).icon(
                    BitmapDescriptorFactory.fromBitmap(MapHelper.createPinMarker(false, scooter.getCorporate() != 0, scooter.isPromoted()))));
            // The tag lets onMarkerClick get the scooter back from its marker.
            marker.setTag(scooter);
            scooterMarkers.add(marker);
        }
    }

    /**
     * A scooter pin opens the nearby list, or the corporate list for a corporate scooter, with that
     * scooter first.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a scooter tag, such as the destination marker, return false so the map's
        // default click behaviour runs.
        if (!(marker.getTag() instanceof Scooter)) return false;
        Scooter scooter = (Scooter) marker.getTag();
        if (scooter.getCorporate() != 0) {
            viewModel.selectCorporateScooter(scooter.getScooterId());
        } else {
            viewModel.selectNearbyScooter(scooter.getScooterId());
        }
        // Returning true consumes the click, so the default info window and camera move do not
        // happen.
        return true;
    }

    /**
     * Nearest scooter within 500 m of the user, without a destination.
     */
    private void searchNearestScooter() {
        // Ignored while another search or selection is under way.
        if (searchActive) return;
        progressLayout.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
        // The bounds callback hands on to a zone check tagged as a nearby search. The 0,0 point
        // stands for no destination, as in restoreRide, where a destination latitude of 0 or less
        // counts as none.
        viewModel.loadBoundsDefault(new BoundsCallback(new ZoneCheckCallback(this, TripEvent.SearchOrigin.nearby, new LatLng(0, 0))));
    }

    /**
     * Reloads the scooters around the user, then enters the nearby or the corporate selection.
     */
    private void openScooterList(final boolean corporate) {
        // Ignored while a search is active. The spinner stays until the scooter load answers.
        if (searchActive) return;
        progressLayout.setVisibility(View.VISIBLE);
        // Radius 1000 m here, against 2000 m for the map load in loadAround.
        viewModel.loadBoundsAround(1000, bounds -> viewModel.loadScootersAround(bounds, scooters -> {
            progressLayout.setVisibility(View.GONE);
            // After a failed load (null) the earlier list stays, and the selection still opens on
            // it. The id -1 is passed where onMarkerClick passes a real scooter id.
            if (scooters != null) viewModel.setNearbyScooters(scooters);
            if (corporate) {
                viewModel.selectCorporateScooter(-1);
            } else {
                viewModel.selectNearbyScooter(-1);
            }
        }));
    }

    void fetchParkingZones() {
        // Cleared when the request is sent, not when it answers.
        GarroviaApp.needsRefresh = false;
        viewModel.loadParkingZoneGroups(new ResultCallback<HashMap<Long, ParkingZonesResponse>>() {
            @Override
            public void onResult(HashMap<Long, ParkingZonesResponse> groups) {
                progressLayout.setVisibility(View.GONE);
                // Old polygons go before the new ones are drawn, so repeated updates do not stack
                // zones.
                clearPolygons();
                for (ParkingZonesResponse group : groups.values()) {
                    // Groups that are null, or whose zone list is null, are skipped.
                    if (group == null || group.getZones() == null) continue;
                    for (ParkingZone zone : group.getZones()) {
                        // Premium zones are orange and all others blue. The fill keeps the
                        // colour's RGB and replaces its alpha: 0xFFFF9800 & 0x33FFFFFF gives
                        // 0x33FF9800, about 20 % opaque.
                        int color = zone.isPremium() ? 0xFFFF9800 : 0xFF2196F3;
                        zonePolygons.add(googleMap.addPolygon(new PolygonOptions().addAll(zone.getZonePoints())
                                .strokeColor(color).strokeWidth(4f).fillColor(color & 0x33FFFFFF)));
                    }
                }
            }
        });
    }

    void clearPolygons() {
        for (Polygon polygon : zonePolygons) polygon.remove();
        zonePolygons.clear();
    }

    /**
     * Removes the routes and the destination marker.
     */
    void clearMapOverlays() {
        for (Polyline polyline : polylines) polyline.remove();
        polylines.clear();
        for (Marker marker : reservationMarkers) marker.remove();
        reservationMarkers.clear();
    }

    /**
     * Draws one leg of a route, the car leg in orange and the walk in blue, and fits the camera to
     * all legs when zoom is set. The timer holds the leg's length in km and its duration.
     */
    TripTimer drawRoutePolyline(Route route, GoogleMap map, List<PatternItem> pattern, boolean zoom, boolean carLeg) {
        // Each leg is added to polylines, so clearMapOverlays removes it and the zoom covers every
        // leg drawn so far.
        polylines.add(map.addPolyline(new PolylineOptions().addAll(route.getPoints()).pattern(pattern)
                .width(12f).color(carLeg ? 0xFFFF9800 : 0xFF2196F3)));
        // Padding of 200 px on three sides and 500 px at the bottom. The padding stays on the map
        // afterwards, until setFabAndPadding or another zoom changes it.
        if (zoom) zoomToPolylines(polylines, map, 200, 200, 200, 500);
        // The cast to long drops any fraction of a second from the duration.
        return new TripTimer.Builder().withValue(route.getDistance() / 1000).withSeconds((long) route.getDuration()).build();
    }

    void zoomToPolylines(List<Polyline> lines, GoogleMap map, int left, int top, int right, int bottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // any stays false when no line has points. LatLngBounds.Builder.build() throws on an empty
        // builder, so the method returns before it.
        boolean any = false;
        for (Polyline line : lines) {
            for (LatLng point : line.getPoints()) {
                builder.include(point);
                any = true;
            }
        }
        if (!any) return;
        map.setPadding(left, top, right, bottom);
        // The bounds padding is 0 because the map padding set just above already insets the fit.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
    }

    void addDestinationMarker(LatLng destination, GoogleMap map) {
        // Kept in reservationMarkers, so clearMapOverlays removes it together with the routes.
        reservationMarkers.add(map.addMarker(new MarkerOptions().position(destination)
                .icon(BitmapDescriptorFactory.fromBitmap(MapHelper.createDestinationMarker()))));
    }

    /**
     * The walk from the user to the scooter, then the ride to the destination when there is one.
     * A quote already running is not started again.
     */
    void showReservationRoute(Scooter scooter, UserRideStatus status, ResultCallback<PricingInfo> callback) {
        if (quoting) return;
        quoting = true;
        clearMapOverlays();
        // First leg: a walking route from the status's start point to the scooter.
        // RouteQuoteCallback gets the destination and the scooter location for what follows.
        viewModel.requestRoute(status.getStartLatLng(), scooter.getLocation(), TravelMode.foot,
                new RouteQuoteCallback(this, callback, status.getDestLatLng(), scooter.getLocation()));
    }

    /**
     * A ride being restored: keeps the engine state and draws the ride to its destination, if any.
     */
    void restoreRide(Scooter scooter, UserRideStatus status, boolean engineOff, ResultCallback<PricingInfo> callback) {
        // Both flags are set before any route request goes out.
        pendingReserve = true;
        estimateInFlight = true;
        viewModel.setEngineOff(engineOff);
        // A destination latitude of 0 or less counts as no destination, and the callback gets null
        // at once.
        if (status.getDestLat() > 0) {
            // A car route from the scooter to the destination. RouteFeeCallback starts from an
            // empty PricingInfo and wraps the same kind of quote callback the booking flow uses.
            viewModel.requestRoute(scooter.getLocation(), status.getDestLatLng(), TravelMode.car, new RouteFeeCallback(
                    new RouteQuoteCallback(this, callback, status.getDestLatLng(), scooter.getLocation()), new PricingInfo()));
        } else {
            callback.onResult(null);
        }
    }

    void loadScooterForRide(UserRideStatus status) {
        // updateTripState and showBookingPanel hide this spinner again.
        progressLayout.setVisibility(View.VISIBLE);
        viewModel.loadScooterById(status.getScooterId(), new ScooterCallback(this, status));
    }

    /**
     * The riding panel: the slide control while the engine runs, the unlock and return panel once
     * parked. Without a scooter its unlock button is greyed.
     */
    void updateTripState(boolean show, UserRideStatus status, Scooter scooter, ScooterStatus scooterStatus) {
        progressLayout.setVisibility(View.GONE);
        if (!show) {
            tripRidingView.hideWithAnimation();
            return;
        }
        // A live scooter status decides first: parked means ACC off. Without one the stored engine
        // flag decides. For example, isAcc() true gives parked false, so the slide control shows.
        boolean parked = scooterStatus != null ? !scooterStatus.isAcc() : status.isEngineOff();
        hidePanels(tripRidingView);
        setMenuButtonVisible(true);
        setLocationSearchMode(true);
        // The third argument is true while riding (not parked); the last one greys the unlock
        // button when the scooter is unknown.
        tripRidingView.showTrip(status, scooter, !parked, scooter == null);
    }

    void showBookingPanel(boolean show, UserRideStatus status, Scooter scooter, double distance,
                          PricingInfo pricing, PriceEstimation estimation) {
        progressLayout.setVisibility(View.GONE);
        if (!show) {
            reservationView.hide();
            return;
        }
        hidePanels(reservationView);
        setMenuButtonVisible(true);
        reservationView.show(scooter, status, distance, pricing, estimation);
    }

    void showReservedPanel(boolean show, UserRideStatus status, Scooter scooter, boolean showTime) {
        if (!show) {
            // Hide runs only while the panel is visible, so hiding an already hidden panel does
            // nothing.
            if (reservedView.getVisibility() == View.VISIBLE) reservedView.hide();
            return;
        }
        hidePanels(reservedView);
        setMenuButtonVisible(true);
        setLocationSearchMode(true);
        reservedView.show(scooter, status, showTime);
    }

    void showNearbyScooterList(UserRideStatus status, boolean keepOpen) {
        showScooterList(false, status, keepOpen);
    }

    void showCorporateNearbyList(UserRideStatus status, boolean keepOpen) {
        showScooterList(true, status, keepOpen);
    }

    /**
     * The public or the corporate scooters last loaded, the selected one first.
     */
    private void showScooterList(boolean corporate, UserRideStatus status, boolean keepOpen) {
        List<Scooter> scooters = new ArrayList<>();
        for (Scooter scooter : viewModel.getNearbyScooters()) {
            // For example, public scooters with ids 4, 7 and 9 and a status scooter 7 give the
            // list 7, 4, 9; scooters of the other kind are dropped.
            if ((scooter.getCorporate() != 0) != corporate) continue;
            if (scooter.getScooterId() == status.getScooterId()) scooters.add(0, scooter);
            else scooters.add(scooter);
        }
        hidePanels(nearbyReservationView);
        setMenuButtonVisible(true);
        setLocationSearchMode(true);
        // Index 0 selects the first entry, which is the matching scooter when there is one.
        nearbyReservationView.showWithSelection(scooters, status, 0, keepOpen);
    }

    void showSearchByDestination(boolean show) {
        if (!show) {
            searchByDestinationView.hide();
            return;
        }
        hidePanels(searchByDestinationView);
        setMenuButtonVisible(true);
        setLocationSearchMode(true);
        searchByDestinationView.show(this);
    }

    void openEndTripPhoto() {
        // Shares the endTripStarted guard with startEndTripPayment, so only the first of the two
        // to run starts a screen.
        if (endTripStarted) return;
        endTripStarted = true;
        riderRouteLoaded = false;
        hideAllViews();
        startActivity(new Intent(this, EndTripPhotoActivity.class));
    }

    /**
     * Reached also when a ride ended with a payment still to make; the photo screen opens the
     * payment screen itself, so only one of the two starts per trip.
     */
    void startEndTripPayment() {
        if (endTripStarted) return;
        endTripStarted = true;
        hideAllViews();
        startActivity(new Intent(this, EndTripPaymentActivity.class));
    }

    void showFeedbackAlert(Long scooterId) {
        // Null, zero or negative ids show no dialog.
        if (scooterId != null && scooterId > 0) {
            FeedbackDialogFragment.newInstance(scooterId).show(getSupportFragmentManager(), "fragment_tag_feedback");
        }
    }

    void requestCurrentLocation() {
        viewModel.requestLocation(location -> {
            // With no fix or no map yet, nothing is updated and the camera does not move.
            if (location == null || googleMap == null) return;
            updateTripButtons(location);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 16));
        });
    }

    /**
     * With a location known, the reserved panel offers find and rent, and the riding panel warns
     * inside a premium zone.
     */
    void updateTripButtons(Location location) {
        viewModel.setLastLocation(location);
        // Only a visible reserved panel gets its unlock panel back.
        if (reservedView.getVisibility() == View.VISIBLE) reservedView.restoreUnlockPanel();
        // The premium warning is updated on each fix, whether or not the riding panel shows.
        tripRidingView.setPremiumWarningVisible(viewModel.isInPremiumZone(location));
    }

    /**
     * Callers pass false for the idle map, where the drawer's menu button shows, and true while a
     * panel's own action bar takes the top of the screen.
     */
    void setMenuButtonVisible(boolean panelShown) {
        menuButton.setVisibility(panelShown ? View.GONE : View.VISIBLE);
    }

    /**
     * True on the idle map: the my-location button shows and the map keeps clear of the sheet.
     */
    void setFabAndPadding(boolean idle) {
        myLocationButton.setVisibility(idle ? View.VISIBLE : View.GONE);
        // The idle map is padded at the bottom by the sheet's peek height so map controls sit
        // above the sheet; otherwise padding is removed. This replaces any padding left by
        // zoomToPolylines.
        if (googleMap != null) googleMap.setPadding(0, 0, 0, idle ? bottomSheet.getPeekHeight() : 0);
    }

    /**
     * On, the tips and the options sheet give way to a panel; off, they show as on the idle map.
     */
    void setLocationSearchMode(boolean on) {
        tipsView.setVisibility(on ? View.GONE : View.VISIBLE);
        // A peek height of 0 hides the sheet's collapsed part. Otherwise it is the options'
        // collapsed height minus the status bar, for example 400 - 60 = 340 px.
        bottomSheet.setPeekHeight(on ? 0 : UiUtils.getOptionsViewCollapsedHeight(this) - statusBarHeight);
        // Collapsing on every call keeps an expanded sheet from staying open across a mode change.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    void hideAllViews() {
        // Clearing quoting lets the next showReservationRoute run.
        quoting = false;
        clearMapOverlays();
        // null as keep means every visible panel is hidden.
        hidePanels(null);
    }

    private void hidePanels(View keep) {
        // Each panel is hidden only if it is visible and not the one kept; the riding panel
        // animates out.
        if (reservationView != keep && reservationView.getVisibility() == View.VISIBLE) reservationView.hide();
        if (reservedView != keep && reservedView.getVisibility() == View.VISIBLE) reservedView.hide();
        if (nearbyReservationView != keep && nearbyReservationView.getVisibility() == View.VISIBLE) nearbyReservationView.hide();
        if (searchByDestinationView != keep && searchByDestinationView.getVisibility() == View.VISIBLE) searchByDestinationView.hide();
        if (tripRidingView != keep && tripRidingView.getVisibility() == View.VISIBLE) tripRidingView.hideWithAnimation();
    }

    // NearbyReservationView.Listener

    @Override
    public void onMyLocationClick() {
        requestCurrentLocation();
    }

    @Override
    public void onBackClick(boolean fromPager) {
        // Both back paths cancel the selection the same way; fromPager is not used.
        viewModel.cancelSelection();
    }

    /**
     * Draws the walk to the scooter shown and puts its walking time on the page.
     */
    @Override
    public void onScooterSelected(final int position, Scooter scooter, UserRideStatus query, boolean fromPager) {
        // Removes the previous scooter's walk before this one is drawn.
        clearMapOverlays();
        ResultCallback<PricingInfo> walk = pricing -> {
            // Only the base price's minutes go onto the page at this position; a null result
            // leaves the page as it was.
            if (pricing != null && pricing.getBase() != null) {
                nearbyReservationView.updateEstimatedTime(position, pricing.getBase().getMinutes());
            }
        };
        // With LatLng(0, 0) as destination only the walk to the scooter is quoted.
        viewModel.requestRoute(query.getStartLatLng(), scooter.getLocation(), TravelMode.foot,
                new RouteQuoteCallback(this, walk, new LatLng(0, 0), scooter.getLocation()));
    }

    @Override
    public void onReserveClick(ScooterRoute route) {
        progressLayout.setVisibility(View.VISIBLE);
        // The corporate selection state picks BikeSelectCallback; any other state picks
        // ScooterSelectCallback.
        boolean corporate = viewModel.getUserState().getUserState() == UserRideStatus.UserState.user_select_nearby_corporate_scooter;
        viewModel.reserveIfNoUnpaidTrips(route.scooter, this, corporate
                ? new BikeSelectCallback(this, route.scooter) : new ScooterSelectCallback(this, route.scooter));
    }

    // SearchByDestinationView.SearchListener

    @Override
    public void onBack() {
        viewModel.cancelSearch();
    }

    @Override
    public void onMyLocation() {
        requestCurrentLocation();
    }

    /**
     * Searches the scooters near the user for a ride to the picked destination, if it lies in the
     * service area.
     */
    @Override
    public void onSearch() {
        // Nothing happens until a picked place has been resolved to a point.
        if (lastSearchCheck == null) return;
        progressLayout.setVisibility(View.VISIBLE);
        viewModel.checkPointInService(lastSearchCheck, new ZoneCheckCallback(this, TripEvent.SearchOrigin.destination, lastSearchCheck));
    }

    @Override
    public void onDestinationPicked(PlaceSuggestion place) {
        viewModel.fetchPlace(place.placeId, new ResultCallback<PlaceDetailsResponse>() {
            @Override
            public void onResult(PlaceDetailsResponse details) {
                // A failed lookup clears the point, so onSearch does nothing until a later pick
                // succeeds.
                lastSearchCheck = details == null ? null : details.getLatLng();
                // Old routes and markers are cleared even when the lookup failed.
                clearMapOverlays();
                if (lastSearchCheck != null) {
                    addDestinationMarker(lastSearchCheck, googleMap);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastSearchCheck, 15));
                }
            }
        });
    }

    @Override
    public void onTouched() {
        tipsView.setVisibility(View.GONE);
    }

    // ServiceInfoView.ServiceInfoListener

    @Override
    public void onCall() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
    }

    @Override
    public void onChat() {
        // Passes the profile's current value, which is null until the profile has loaded.
        ZendeskHelper.showChat(this, viewModel.observeUserProfile().getValue());
    }

    // HelpInfoView.HelpInfoListener

    @Override
    public void onManualClicked() {
        // The tutorial and the report replace the content area under fixed fragment tags.
        FragmentTransactionHelper.replaceFragment(this, R.id.content_main_cl,
                TutorialFragment.newInstance(TutorialFragment.TutorialType.fullTutorial), "fragment_tag_tutorial");
    }

    @Override
    public void onReportClicked() {
        FragmentTransactionHelper.replaceFragment(this, R.id.content_main_cl,
                ReportFragment.newInstance(viewModel.observeUserProfile().getValue()), "fragment_tag_report");
    }

    @Override
    public void onQaClicked() {
        startActivity(new Intent(this, WebViewActivity.class).putExtra("arg_key_web_view_url", "https://company.example/qa/"));
    }

    @Override
    public void onServiceClicked() {
        serviceInfoView.show();
    }

    // TripRidingView.TripRidingListener (onMyLocation is shared with the search panel)

    @Override
    public void onTripShown() {
        viewModel.startRideTracking();
    }

    /**
     * The slide control parks the scooter: it is locked and the unlock and return panel shows.
     */
    @Override
    public void onParkConfirmed(Scooter car) {
        // Parking locks the scooter; on success the engine is recorded as off and the return panel
        // shows.
        sendRideCommand(car, ScooterCommand.lock, true);
    }

    @Override
    public void onUnlock(Scooter car, boolean disabled) {
        // With the button disabled (no scooter) only the error shows and no command is sent.
        if (disabled) {
            UiUtils.showAlert(this, getString(R.string.general_error));
            return;
        }
        sendRideCommand(car, ScooterCommand.unlock, false);
    }

    /**
     * Bluetooth first, then the network. On success the engine state is kept and the panel shows
     * the matching controls.
     */
    private void sendRideCommand(Scooter car, ScooterCommand command, final boolean parked) {
        viewModel.sendScooterCommand(car, command, new ResultCallback<Boolean>() {
            @Override
            public void onResult(final Boolean result) {
                // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
                // the views are changed on the UI thread either way.
                runOnUiThread(() -> {
                    if (Boolean.TRUE.equals(result)) {
                        // parked is true for lock and false for unlock, so the engine flag and the
                        // return panel follow the command that succeeded.
                        viewModel.setEngineOff(parked);
                        tripRidingView.setReturnCarPanelShown(parked);
                    } else {
                        // On failure only the progress indicator stops; the engine state stays as
                        // it was.
                        tripRidingView.setActionProgress(false);
                        UiUtils.showAlert(MainActivity.this, getString(R.string.general_error));
                    }
                });
            }
        });
    }

    /**
     * Ends the trip where the user is and moves on to the parking photo; a refused end asks the
     * user to turn the scooter off first.
     */
    @Override
    public void onReturnCarConfirmed(Scooter car) {
        // The end time is the moment of confirmation, and the trip id comes from the current ride
        // state.
        viewModel.endTrip(viewModel.getUserState().getTripId(), new Date(), response -> runOnUiThread(() -> {
            if (response.isSuccess()) {
                viewModel.beginPhotoCapture();
            } else {
                tripRidingView.resetProgressAndWarn();
            }
        }));
    }

    @Override
    public boolean isPremiumTrip() {
        return viewModel.isInPremiumZone();
    }

    // MainNavigationView.MenuListener

    @Override
    public void onMenuItemSelected(MainNavigationView.MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // screen stays null for help, which opens the help panel on this screen instead of
        // starting a new one.
        Class<?> screen = null;
        switch (menuItem) {
            case menu_account:
            case menu_profileImage:
                screen = UserAccountActivity.class;
                break;
            case menu_points:
                screen = MyPointsActivity.class;
                break;
            case menu_dailyMission:
                screen = DailyMissionActivity.class;
                break;
            case menu_trip_records:
                screen = TripHistoryActivity.class;
                break;
            case menu_friends:
                screen = MyFriendsActivity.class;
                break;
            case menu_payment:
                screen = MyPaymentActivity.class;
                break;
            case menu_settings:
                screen = MySettingsActivity.class;
                break;
            case menu_help:
                helpInfoView.show();
                break;
        }
        // Nothing starts when screen is still null, as for help.
        if (screen != null) startActivity(new Intent(this, screen));
    }

    // RentalCouponCounterView.Listener

    @Override
    public void onCouponClick(RentalCouponInfo coupon) {
        // The coupon tapped is not passed on; the coupon screen opens the same way as from the
        // options sheet.
        startActivity(new Intent(this, RentalCouponActivity.class));
    }

    @Override
    public void onTimesUp() {
        // When the countdown ends the counter is only hidden; the coupons are checked again on the
        // next onResume.
        couponCounterView.hide();
    }
}
