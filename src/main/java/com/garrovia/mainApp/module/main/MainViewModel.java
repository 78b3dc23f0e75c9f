/*
 * Backs the main rental screen by moving the stored ride state through selection, reservation,
 * riding and payment, and by passing map, trip, scooter and account requests to repository
 * singletons, answering callers through ResultCallback. Most state changes take the ride-state
 * object from userRepository, change it in place or through setRideState, and save it back.
 * lastLocation is filled by requestLocation or setLastLocation and must be present before
 * selecting scooters or starting a trip. nearbyGroups caches parking-zone groups per corporate id
 * and the zone queries read it. loadParkingZoneGroups fills it through NearbyScooterLoader,
 * ScooterBatchCallback and ScooterFetchCallback, which share the pendingRequests counter.
 */
package com.garrovia.mainApp.module.main;

import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import analytics.ReserveScooterEvent;
import analytics.SearchResultEvent;
import analytics.SearchScooterEvent;
import analytics.TripEvent;

import app.onboarding.TutorialFragment;
import app.repository.MapApiService;
import app.repository.ScooterRepository;
import app.repository.TripRepository;
import app.repository.UserRepository;
import app.util.FragmentTransactionHelper;
import app.util.MapHelper;
import app.util.UiUtils;

import ble.BleManager;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.api.ReverseGeocoder;
import com.garrovia.mainApp.api.ScooterCommand;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserRideStatus.UserState;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.ApiResponse;
import com.garrovia.mainApp.model.ParkingRegion;
import com.garrovia.mainApp.model.ParkingZone;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.model.PriceEstimation;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.model.ScooterStatus;
import com.garrovia.mainApp.model.TripRecord;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;

import directions.Route;
import directions.TravelMode;

import model.PlaceDetailsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.garrovia.mainApp.data.bean.UserRideStatus.UserState.*;

public class MainViewModel extends AndroidViewModel {
    /**
     * Latest fix, set by setLastLocation and by every requestLocation reply, null included.
     * Scooter selection, trip start and the no-argument premium-zone check read it, and
     * loadScootersInBounds expects it non-null.
     */
    private Location lastLocation;
    /**
     * Keyed by corporate id. A key mapped to null means that group's request is still in flight,
     * and isGroupNotLoaded treats it as already loaded.
     */
    HashMap<Long, ParkingZonesResponse> nearbyGroups = new HashMap<>();


    /**
     * Held only for getFavorites. setFavoriteScooters replaces the list reference, so the caller's
     * later edits to that list show up here.
     */
    private List<Scooter> favoriteScooters = new ArrayList<>();

    /**
     * Same pattern as favoriteScooters, through setNearbyScooters and getNearbyScooters.
     */
    private List<Scooter> nearbyScooters = new ArrayList<>();

    /**
     * Reply counter for one parking-group load round, shared with ScooterBatchCallback and
     * ScooterFetchCallback. Each region adds one, whether it was requested or skipped. When the
     * count equals the number of regions it goes back to 0 and the caller gets nearbyGroups; with
     * 3 regions, the third count triggers the answer.
     */
    int pendingRequests = 0;

    private final UserRepository userRepository;
    /**
     * BleUnlockCallback reads this field directly to resend a command over the network when the
     * Bluetooth attempt fails.
     */
    final ScooterRepository scooterRepository;
    private final TripRepository tripRepository;
    private final MapApiService mapApi;


    /**
     * Every collaborator comes from its class's getInstance, so the ride state and location data
     * seen here are whatever those shared instances hold.
     */
    public MainViewModel(Application application) {
        super(application);
        userRepository = UserRepository.getInstance();
        scooterRepository = ScooterRepository.getInstance();
        tripRepository = TripRepository.getInstance();
        mapApi = MapApiService.getInstance();
    }

    /**
     * Offers payment for an unpaid trip found by reserveIfNoUnpaidTrips. A registration trip gets
     * a two-button alert: confirming logs the choice and moves to payment review, while declining
     * cancels the current reservation with an empty callback and logs that choice. Any other trip
     * gets a confirm alert whose message carries the total cast to int, and its callback goes to
     * finishPayment without looking at the value it receives.
     */
    private void showPaymentPrompt(final UserTrip trip, final MainActivity activity) {
        if (trip.isRegistration()) {
            UiUtils.showTwoButtonAlert(activity, R.string.registrationPayment, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean confirmed) {
                    if (confirmed) {
                        AnalyticsTracker.getInstance().logContentSelection("confirm_deposit_dialog");
                        finishPayment(trip);
                    } else {
                        cancelReservation(new ResultCallback<Long>() {
                            @Override
                            public void onResult(Long scooterId) {
                            }
                        });
                        AnalyticsTracker.getInstance().logContentSelection("cancel_deposit_dialog");
                    }
                }
            });
        } else {
            UiUtils.showConfirmAlert(activity,
                    activity.getString(R.string.needpay_message, (int) trip.getTotal()),
                    new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            finishPayment(trip);
                        }
                    });
        }
    }

    /**
     * Finishes a trip at the given point. The postal code from ReverseGeocoder becomes the end
     * address, or an empty string when it returns null, and the trip id sent is the one held in
     * status. The Bluetooth link is closed only on a successful response, but the caller receives
     * the response in every case.
     */
    private void endTripAt(long tripId, UserRideStatus status, LatLng endLatLng,
                           final ResultCallback<ApiResponse> callback) {
        String address = ReverseGeocoder.getInstance(GarroviaApp.appContext)
                .getPostalCode(endLatLng.latitude, endLatLng.longitude);
        String endAddress = address == null ? "" : address;
        TripRecord record = new TripRecord(10L, endAddress, endLatLng.latitude, endLatLng.longitude);
        userRepository.endTrip(status.getTripId(), record, new ResultCallback<ApiResponse>() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.isSuccess()) {
                    BleManager.getInstance().disconnect();
                }
                callback.onResult(response);
            }
        });
    }

    /**
     * Runs only from requestReservation after the server accepts. It changes the ride-state object
     * from userRepository in place (state, scooter id, plate, start time of now), saves it, and
     * makes this scooter the repository's selected scooter.
     */
    private void saveReservation(UserState newState, Scooter scooter) {
        UserRideStatus mCurrentRide = userRepository.getRideState();
        mCurrentRide.setUserState(newState);
        mCurrentRide.setScooterId(scooter.getScooterId());
        mCurrentRide.setScooterPlate(scooter.getPlate());
        mCurrentRide.setStartTime(new Date());
        userRepository.saveRideState(mCurrentRide);
        scooterRepository.selectScooter(scooter);
    }

    /**
     * Shows the reserve tutorial over content_main_cl when TutorialFragment says it is due, then
     * reserves with state user_reserved_nearby. When the reply arrives, the attempt is logged with
     * the scooter's power and a distance cut to int. That distance is measured from the observed
     * location when there is one, otherwise it is the scooter's stored distance.
     */
    private void reserveScooter(final Scooter scooter, final MainActivity activity,
                                final ResultCallback<Boolean> callback) {
        TutorialFragment.TutorialType reserve = TutorialFragment.TutorialType.reserve;
        if (TutorialFragment.shouldShow(reserve)) {
            FragmentTransactionHelper.replaceFragment(activity, R.id.content_main_cl,
                    TutorialFragment.newInstanceWithCheckBox(reserve, false, true), "fragment_tag_tutorial");
        }
        requestReservation(user_reserved_nearby, scooter, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The caller is answered before logging and before cancelSelection, so on failure
                // its callback still sees the ride state before the reset.
                callback.onResult(result);
                AnalyticsEvent.Outcome outcome = result ? AnalyticsEvent.Outcome.success : AnalyticsEvent.Outcome.failure;
                // The location LiveData may hold no value yet, and that case selects the
                // stored-distance branch below.
                Location current = observeLocation().getValue();
                double distance = current != null
                        ? MapHelper.measureDistance(new LatLng(current.getLatitude(), current.getLongitude()), scooter.getLocation())
                        : scooter.getDistance();
                ReserveScooterEvent event = new ReserveScooterEvent(scooter.getScooterId(), scooter.getPower(),
                        (int) distance, outcome);
                AnalyticsTracker.getInstance().logTripEvent(event);
                // On failure an alert is shown and any selection or destination-search state is
                // reset to idle.
                if (!result) {
                    UiUtils.showAlert(activity, GarroviaApp.appContext.getString(R.string.cannotReserve));
                    cancelSelection();
                }
            }
        });
    }

    /**
     * Private step of selectScooter. It logs whether any scooter was found, logs a summary of the
     * list, and answers with the scooter nearest the bounds' center among those whose corporate id
     * is 0. It answers null when the list is null or empty.
     */
    private void loadScootersInBounds(final LatLngBounds bounds, final LatLng pickupLatLng,
                                      final TripEvent.SearchOrigin origin, final ResultCallback<Scooter> callback) {
        // Requires lastLocation to be set; selectScooter returns early before calling here when it
        // is null.
        scooterRepository.searchScooters(new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), bounds,
                new ResultCallback<List<Scooter>>() {
                    @Override
                    public void onResult(List<Scooter> scooters) {
                        Scooter nearest;
                        if (scooters != null && !scooters.isEmpty()) {
                            SearchScooterEvent searchEvent = new SearchScooterEvent(origin,
                                    TripEvent.ScooterAvailability.hasScooter, pickupLatLng);
                            AnalyticsTracker.getInstance().logTripEvent(searchEvent);
                            // only scooters without a corporate owner are candidates for the nearest one
                            List<Scooter> publicScooters = new ArrayList<>();
                            for (Scooter candidate : scooters) {
                                if (candidate.getCorporate() == 0L) {
                                    publicScooters.add(candidate);
                                }
                            }
                            nearest = scooterRepository.findNearest(bounds.getCenter(), publicScooters);
                            // The summary takes the first and last scooters in the order the
                            // repository returned them, plus the full count including corporate
                            // scooters. With a single scooter both ends are the same entry.
                            Scooter first = scooters.get(0);
                            Scooter last = scooters.get(scooters.size() - 1);
                            SearchResultEvent resultEvent = new SearchResultEvent(first.getScooterId(),
                                    (int) first.getDistance(), first.getPower(), last.getScooterId(),
                                    (int) last.getDistance(), last.getPower(), scooters.size());
                            AnalyticsTracker.getInstance().logTripEvent(resultEvent);
                        } else {
                            SearchScooterEvent searchEvent = new SearchScooterEvent(origin,
                                    TripEvent.ScooterAvailability.noScooter, pickupLatLng);
                            AnalyticsTracker.getInstance().logTripEvent(searchEvent);
                            // Both branches log exactly two events, a search event and a result
                            // summary, so an empty search still yields a zeroed summary.
                            SearchResultEvent resultEvent = new SearchResultEvent(0L, 0, 0, 0L, 0, 0, 0);
                            AnalyticsTracker.getInstance().logTripEvent(resultEvent);
                            nearest = null;
                        }
                        callback.onResult(nearest);
                    }
                });
    }

    public void fetchPlace(String placeId, ResultCallback<PlaceDetailsResponse> callback) {
        mapApi.fetchPlaceById(placeId, callback);
    }

    /**
     * Public zones have no corporate list. An empty or null group map gives an empty list.
     */
    public ArrayList<ParkingZone> getPublicZones() {
        ArrayList<ParkingZone> zones = new ArrayList<>();
        if (nearbyGroups != null && !nearbyGroups.isEmpty()) {
            for (ParkingZonesResponse group : nearbyGroups.values()) {
                if (group != null && group.getZones() != null) {
                    for (ParkingZone zone : group.getZones()) {
                        // A zone whose corporate list is present, even if empty, counts as
                        // corporate and is left out here; getAllScooters collects exactly those
                        // zones instead.
                        if (zone.getCorporates() == null) {
                            zones.add(zone);
                        }
                    }
                }
            }
        }
        return zones;
    }

    public void loadRentalCoupons(ResultCallback<List<RentalCouponInfo>> callback) {
        UserRepository.getInstance().getRentalCouponInfo(callback);
    }


    /**
     * The stored scooter id is looked up only in the listed selection, reservation, riding and
     * destination-search states. Any other state, or a null ride state, gives null without a
     * lookup.
     */
    public Scooter getActiveScooter() {
        UserRideStatus status = userRepository.getRideState();
        boolean needCheck = status != null && (status.getUserState() == UserState.user_reserved_nearby
                || status.getUserState() == UserState.user_reserved
                || status.getUserState() == UserState.user_select_nearby_scooter
                || status.getUserState() == UserState.user_select_scooter
                || status.getUserState() == UserState.user_riding
                || status.getUserState() == UserState.user_search_by_destination);
        if (needCheck) {
            return findScooterById(status.getScooterId());
        }
        return null;
    }

    /**
     * The repository takes the id as its decimal string, e.g. 42 is looked up as "42".
     */
    public Scooter findScooterById(long scooterId) {
        return scooterRepository.findScooterById("" + scooterId);
    }

    public MutableLiveData<List<Scooter>> observeScooters() {
        return scooterRepository.getScooters();
    }

    public void fetchScooterStatus(long scooterId, ResultCallback<ScooterStatus> callback) {
        scooterRepository.fetchScooterStatus(scooterId, callback);
    }

    public void fetchNearbyPlaces(double lat, double lng, ResultCallback<List<HashMap<String, Object>>> callback) {
        mapApi.fetchServiceInfo(lat, lng, callback);
    }

    public void requestTripQuote(double startLat, double startLng, double destLat, double destLng,
                                 String duration, long distanceMeters, ResultCallback<PriceEstimation> callback) {
        tripRepository.getPriceEstimation(startLat, startLng, destLat, destLng, duration, distanceMeters, callback);
    }

    public List<Location> getLocationHistory() {
        return tripRepository.getLocations();
    }

    public MutableLiveData<User> observeUserProfile() {
        return userRepository.getUserLiveData();
    }

    public MediatorLiveData<UserRideStatus> observeUserState() {
        return userRepository.getRideStateLiveData();
    }

    /**
     * The answer comes from the user repository's authentication check; BleManager's state is not
     * consulted.
     */
    public Boolean isBleEnabled() {
        return userRepository.isAuthenticated();
    }

    /**
     * Reuses the cached groups or loads them first, then answers true when the point is inside any
     * zone polygon of any group, premium or not. Null entries for groups still in flight are
     * skipped. If the group map itself comes back null, the callback is never called.
     */
    public void checkPointInService(LatLng point, ResultCallback<Boolean> callback) {
        loadParkingZoneGroups(new ResultCallback<HashMap<Long, ParkingZonesResponse>>() {
            @Override
            public void onResult(HashMap<Long, ParkingZonesResponse> result) {
                if (result != null) {
                    boolean inside = false;
                    for (ParkingZonesResponse group : result.values()) {
                        if (group != null && group.getZones() != null) {
                            for (ParkingZone zone : group.getZones()) {
                                // With geodesic set to false, polygon edges are taken as straight
                                // lines on the map projection rather than great-circle arcs.
                                if (PolyUtil.containsLocation(point, zone.getZonePoints(), false)) {
                                    inside = true;
                                    break;
                                }
                            }
                        }
                    }
                    callback.onResult(inside);
                }
            }
        });
    }

    public boolean isInPremiumZone() {
        return isInPremiumZone(lastLocation);
    }

    /**
     * Reads only what nearbyGroups already holds and loads nothing, so before the first group load
     * it answers false. The break leaves only the inner loop, but once inside is true no later
     * zone can clear it.
     */
    public boolean isInPremiumZone(Location location) {
        boolean inside = false;
        if (nearbyGroups != null && !nearbyGroups.isEmpty()) {
            for (ParkingZonesResponse group : nearbyGroups.values()) {
                if (group != null && group.getZones() != null) {
                    for (ParkingZone zone : group.getZones()) {
                        if (zone.isPremium() && zone.isInZone(location)) {
                            inside = true;
                            break;
                        }
                    }
                }
            }
        }
        return inside;
    }

    /**
     * Connects only from STATE_IDLE. Any other connection state, like a null serial, returns false
     * with no call to the manager. Otherwise the result is whatever BleManager.connect reports.
     */
    public Boolean connectBle(String serial) {
        if (serial == null) {
            return false;
        }
        if (BleManager.getInstance().getState() == BleManager.ConnectionState.STATE_IDLE) {
            return BleManager.getInstance().connect(serial);
        }
        return false;
    }

    public void stopLocationUpdates() {
        tripRepository.stopLocationTracking();
    }

    public void loadScooterById(long scooterId, ResultCallback<Scooter> callback) {
        scooterRepository.requestScooter(scooterId, callback);
    }

    /**
     * When the avatar upload succeeds, the account is fetched again and its reply is discarded
     * here; a failed upload ends without further calls.
     */
    public void uploadAvatar(Uri uri) {
        userRepository.uploadDocImageUri(GarroviaApi.DocumentUploadType.avatar, uri, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    userRepository.getUserAccount(new ResultCallback<HashMap<String, Object>>() {
                        @Override
                        public void onResult(HashMap<String, Object> result) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the command over Bluetooth first; BleUnlockCallback answers the caller on success or
     * falls back to the network. A null scooter is sent with id 0 and an empty serial. The trip id
     * comes from the stored ride state at call time, not from the scooter.
     */
    public void sendScooterCommand(final Scooter scooter, final ScooterCommand command,
                              final ResultCallback<Boolean> callback) {
        final long scooterId = scooter != null ? scooter.getScooterId() : 0L;
        final String serial = scooter != null ? scooter.getUnitSerial() : "";
        final long tripId = getUserState().getTripId();
        BleManager.getInstance().sendCommand(command, "", new BleUnlockCallback(this, command, tripId, scooterId, serial, callback));
    }

    /**
     * Needs lastLocation; without it the callback gets null immediately. Unlike selectScooter,
     * this uses searchScootersRemote, logs nothing and passes the list on unfiltered.
     */
    public void loadScootersAround(final LatLngBounds bounds, final ResultCallback<List<Scooter>> callback) {
        Location loc = getLastLocation();
        if (loc != null) {
            scooterRepository.searchScootersRemote(new LatLng(loc.getLatitude(), loc.getLongitude()), bounds, callback);
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Fails at once without a last location. Otherwise it finds the nearest public scooter in
     * bounds. If there is one, it moves the ride state to user_select_scooter with that scooter's
     * id as a string, the last location and the pickup point.
     */
    public void selectScooter(final LatLng pickupLatLng, final LatLngBounds bounds, final TripEvent.SearchOrigin origin,
                              final ResultCallback<Boolean> callback) {
        if (getLastLocation() == null) {
            callback.onResult(false);
            return;
        }
        this.loadScootersInBounds(bounds, pickupLatLng, origin, new ResultCallback<Scooter>() {
            @Override
            public void onResult(Scooter nearest) {
                // The caller hears the result before setRideStateAt runs, so a caller reading the
                // ride state inside its callback still sees the previous state.
                callback.onResult(nearest != null);
                if (nearest != null) {
                    String selectedScooterId = "" + nearest.getScooterId();
                    userRepository.setRideStateAt(user_select_scooter, selectedScooterId,
                            new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), pickupLatLng);
                }
            }
        });
    }

    public void setNearbyScooters(List<Scooter> scooters) {
        nearbyScooters = scooters;
    }

    public void setFavoriteScooters(List<Scooter> scooters) {
        favoriteScooters = scooters;
    }

    public void setLastLocation(Location location) {
        lastLocation = location;
    }


    /**
     * Wraps the single fix in a one-element list for the repository's batch update.
     */
    public void recordLocation(Location location) {
        ArrayList<Location> locations = new ArrayList<>();
        locations.add(location);
        tripRepository.onLocationsUpdated(locations);
    }


    /**
     * Moves the stored ride state to user_payment_reviewing with the trip's price, id and scooter.
     * Distance is divided by 1000.0 for the km field, e.g. 2500 becomes 2.5. Other state fields
     * are left as they were.
     */
    public void finishPayment(UserTrip trip) {
        UserRideStatus rentalInfo = userRepository.getRideState();
        rentalInfo.setUserState(user_payment_reviewing);
        rentalInfo.setTripPrice(trip.getPrice());
        rentalInfo.setTripId(trip.getTripId());
        rentalInfo.setDistKm(trip.getDistance() / 1000.0);
        rentalInfo.setScooterId(trip.getScooter());
        userRepository.saveRideState(rentalInfo);

    }

    /**
     * Returns the ride state to idle with scooter id -1, an empty plate and the epoch as start
     * time, then clears the repository's selected scooter. cancelReservation calls this only after
     * the server confirms the cancel.
     */
    public void endReservation(long scooterId) {
        UserRideStatus mCurrentRide = userRepository.getRideState();
        mCurrentRide.setUserState(user_idle);
        mCurrentRide.setScooterId(-1L);
        mCurrentRide.setScooterPlate("");
        mCurrentRide.setStartTime(new Date(0));
        userRepository.saveRideState(mCurrentRide);
        scooterRepository.selectScooter(null);
    }

    /**
     * Enters user_taking_photo and stores -1 as the trip price; the scooter and trip ids stay as
     * they were.
     */
    public void beginPhotoCapture() {
        UserRideStatus mCurrentRide = userRepository.getRideState();
        mCurrentRide.setUserState(user_taking_photo);
        mCurrentRide.setTripPrice(-1);
        userRepository.saveRideState(mCurrentRide);

    }

    /**
     * Stores the riding state with trip id, scooter, plate and the current time as start, and
     * selects the scooter in the repository. It then hands the saved state and lastLocation to the
     * trip repository, passing lastLocation as is even if null.
     */
    public void startRide(long tripId, Scooter scooter) {
        UserRideStatus mCurrentRide = userRepository.getRideState();
        mCurrentRide.setUserState(user_riding);
        mCurrentRide.setTripId(tripId);
        mCurrentRide.setScooterId(scooter.getScooterId());
        mCurrentRide.setScooterPlate(scooter.getPlate());
        mCurrentRide.setStartTime(new Date());
        userRepository.saveRideState(mCurrentRide);
        scooterRepository.selectScooter(scooter);
        tripRepository.onRideStatusChanged(mCurrentRide, lastLocation);

    }

    /**
     * True only when the corporate id has no key at all, so an in-flight null placeholder counts
     * as loaded. ScooterBatchCallback uses this to pick the regions it must request.
     */
    public boolean isGroupNotLoaded(long corporate) {
        return !nearbyGroups.containsKey(corporate);
    }

    public void reverseGeocode(final LatLng latLng, final ResultCallback<Address> callback) {
        ReverseGeocoder.getInstance(GarroviaApp.appContext).reverseGeocodeAsync(latLng.latitude, latLng.longitude, new ResultCallback<Address>() {
            @Override
            public void onResult(Address result) {
                callback.onResult(result);
            }
        });

    }

    /**
     * Unlike connectBle, there is no connection-state check: a non-null serial always goes to
     * BleManager.lock.
     */
    public Boolean lockScooter(String serial) {
        if (serial == null) {
            return false;
        }
        return BleManager.getInstance().lock(serial);
    }

    public List<Long> getFavoriteIds() {
        return userRepository.getCorporateIds();
    }

    public void startRideTracking() {
        tripRepository.startLocationTracking();
    }

    /**
     * Returns the first zone, in map iteration order, whose corporate list contains the id. The id
     * is narrowed to int first, so ids beyond the int range wrap, e.g. 4294967297 is searched as
     * 1. Without a match, or with no groups cached, the answer is null.
     */
    public ParkingZone findScooterInGroups(long scooterId) {
        ArrayList<ParkingZone> stations = getAllScooters();
        for (ParkingZone station : stations) {
            if (station.getCorporates().contains((int) scooterId)) {
                return station;
            }
        }
        return null;
    }

    /**
     * Answers true whenever the account request replies, whatever it returned. A null callback is
     * allowed and just skips the answer.
     */
    public void refreshAccount(final ResultCallback<Boolean> callback) {
        userRepository.getUserAccount(new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> userObj) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * Collects every cached zone that has a corporate list, the complement of getPublicZones.
     * Placeholders and groups without zones are skipped.
     */
    public ArrayList<ParkingZone> getAllScooters() {
        ArrayList<ParkingZone> registered = new ArrayList<>();
        for (ParkingZonesResponse group : nearbyGroups.values()) {
            if (group != null && group.getZones() != null) {
                for (ParkingZone station : group.getZones()) {
                    if (station.getCorporates() != null) {
                        registered.add(station);
                    }
                }
            }
        }
        return registered;
    }

    /**
     * Treats the code as a numeric scooter id, and anything Long.parseLong rejects is ignored with
     * no feedback. Only a scooter whose status is exactly "FREE" goes on to the unpaid-trip check
     * and reservation, and that result is discarded.
     */
    public void unlockFromQr(String locationCode, final String secret, final MainActivity activity) {
        try {
            final long scooterId = Long.parseLong(locationCode);
            loadScooterById(scooterId, new ResultCallback<Scooter>() {
                @Override
                public void onResult(Scooter scooter) {
                    if (scooter != null && scooter.getStatus().equals("FREE")) {
                        reserveIfNoUnpaidTrips(scooter, activity, new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                            }
                        });
                    }
                }
            });
        } catch (NumberFormatException e) {

        }
    }

    public List<Scooter> getNearbyScooters() {
        return nearbyScooters;
    }

    /**
     * Reserves only when the unpaid-trip list is empty. Otherwise the caller gets false first and
     * the first unpaid trip is offered for payment. isEmpty is called directly, so the repository
     * must answer with a list, not null.
     */
    public void reserveIfNoUnpaidTrips(final Scooter scooter, final MainActivity activity, final ResultCallback<Boolean> callback) {
        tripRepository.getUnpaidTrips(new ResultCallback<List<UserTrip>>() {
            @Override
            public void onResult(List<UserTrip> trips) {
                if (trips.isEmpty()) {
                    reserveScooter(scooter, activity, callback);
                } else {
                    callback.onResult(false);
                    UserTrip trip = trips.get(0);
                    showPaymentPrompt(trip, activity);
                }
            }
        });
    }

    public List<Scooter> getFavorites() {
        return favoriteScooters;
    }

    /**
     * Success here only means that login answered with a non-null user map.
     */
    public void verifyCredentials(String phone, String password, ResultCallback<Boolean> callback) {
        userRepository.login(phone, password, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> user) {
                callback.onResult(user != null);
            }
        });
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setDistance(Double distanceKm) {
        userRepository.updateDistance(distanceKm);
    }

    public UserRideStatus getUserState() {
        return userRepository.getRideState();
    }

    public void setEngineOff(boolean engineOff) {
        userRepository.updateEngineOff(engineOff);
    }

    public void requestRoute(LatLng origin, LatLng scooterLatLng, TravelMode mode, ResultCallback<Route> callback) {
        mapApi.fetchRoute(origin, scooterLatLng, mode, callback);
    }

    /**
     * With no stored scooter id above 0, the server is not contacted and the callback gets -1. A
     * confirmed cancel clears the local reservation, drops the Bluetooth link and answers with the
     * cancelled id; a refused one answers -1.
     */
    public void cancelReservation(final ResultCallback<Long> callback) {
        final UserRideStatus status = userRepository.getRideState();
        if (status.getScooterId() <= 0) {
            callback.onResult(-1L);
            return;
        }
        userRepository.cancelReserveScooter(status.getScooterId(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Read before endReservation writes -1 into the ride state.
                long scooterId = status.getScooterId();
                if (result) {
                    endReservation(scooterId);
                    BleManager.getInstance().disconnect();
                }
                callback.onResult(!result ? -1L : scooterId);
            }
        });
    }

    /**
     * Answers synchronously: null for a null scooter, 0 for a null location, otherwise the
     * distance from the location to the scooter as measured by MapHelper.
     */
    public void computeDistance(Scooter scooter, Location location, ResultCallback<Double> callback) {
        Double distance = null;
        distance = scooter == null ? null : (location == null ? 0 :
                MapHelper.measureDistance(new LatLng(location.getLatitude(), location.getLongitude()), scooter.getLocation()));
        callback.onResult(distance);
    }

    /**
     * Only the three selection states and destination search go back to idle with id "-1" and no
     * selected scooter. Reserved and riding states are left untouched, so calling this during a
     * reservation does nothing.
     */
    public void cancelSelection() {
        UserRideStatus rental = userRepository.getRideState();
        if (rental.getUserState() == user_select_scooter
                || rental.getUserState() == user_select_nearby_scooter
                || rental.getUserState() == user_select_nearby_corporate_scooter
                || rental.getUserState() == user_search_by_destination) {
            userRepository.setRideState(user_idle, "-1");
            scooterRepository.selectScooter(null);
        }
    }

    /**
     * Every reply, null included, overwrites lastLocation before the caller is told, so a failed
     * fix erases the previous position for all later readers.
     */
    public void requestLocation(final ResultCallback<Location> callback) {
        tripRepository.getCurrentLocation(new ResultCallback<Location>() {
            @Override
            public void onResult(Location location) {
                setLastLocation(location);
                callback.onResult(location);
            }
        });
    }

    /**
     * Narrower than cancelSelection: only the destination-search state is reset, and a selected
     * scooter stays selected.
     */
    public void cancelSearch() {
        UserRideStatus rental = userRepository.getRideState();
        boolean shouldCancel = rental.getUserState() == user_search_by_destination;
        if (shouldCancel) {
            userRepository.setRideState(user_idle, "-1");
            scooterRepository.selectScooter(null);
        }
    }

    /**
     * Goes through requestLocation, so it also updates lastLocation. It answers null when no fix
     * is available, otherwise bounds of radiusMeters around the fix as built by
     * MapHelper.boundsAround.
     */
    public void loadBoundsAround(final int radiusMeters, final ResultCallback<LatLngBounds> callback) {
        requestLocation(new ResultCallback<Location>() {
            @Override
            public void onResult(Location location) {
                if (location == null) {
                    callback.onResult(null);
                } else {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    LatLngBounds bounds = MapHelper.boundsAround(latLng, radiusMeters);
                    callback.onResult(bounds);
                }
            }
        });
    }

    /**
     * Requires a stored trip id above 0; otherwise it answers at once with a trip_not_found
     * message and no network call. A fresh location is then taken as the end point, and a null fix
     * answers with a locationProblem message.
     */
    public void endTrip(final long tripId, final Date endTime, final ResultCallback<ApiResponse> callback) {
        final UserRideStatus status = userRepository.getRideState();
        if (status.getTripId() <= 0) {
            callback.onResult(new ApiResponse(GarroviaApp.appContext.getString(R.string.trip_not_found)));
            return;
        }
        requestLocation(new ResultCallback<Location>() {
            @Override
            public void onResult(Location location) {
                if (location == null) {
                    callback.onResult(new ApiResponse(GarroviaApp.appContext.getString(R.string.locationProblem)));
                } else {
                    LatLng endLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    endTripAt(tripId, status, endLatLng, callback);
                }
            }
        });
    }

    /**
     * Fixed radius of 500 passed to loadBoundsAround.
     */
    public void loadBoundsDefault(final ResultCallback<LatLngBounds> callback) {
        loadBoundsAround(500, callback);
    }

    /**
     * A null scooter resets the ride state to idle and fails. After the server accepts, the
     * scooter is locked by its serial and then the reservation is saved. The save happens whatever
     * lockScooter returns, and the caller gets the server's answer.
     */
    public void requestReservation(final UserState newState, final Scooter scooter, final ResultCallback<Boolean> callback) {
        if (scooter == null) {
            userRepository.setRideState(user_idle, "-1");
            callback.onResult(false);
        } else {
            userRepository.reserveScooter(scooter.getScooterId(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {
                        lockScooter(scooter.getUnitSerial());
                        saveReservation(newState, scooter);
                    }
                    callback.onResult(result);
                }
            });
        }
    }

    public MutableLiveData<Location> observeLocation() {
        return tripRepository.getLocationLiveData();
    }

    /**
     * Needs a scooter and a last location, else it answers -1 without a request. The last location
     * is sent with the scooter, and the repository's trip id is passed through unchanged.
     */
    public void startTrip(final Scooter scooter, final ResultCallback<Long> callback) {
        Location location = getLastLocation();
        if (scooter == null || location == null) {
            callback.onResult(-1L);
            return;
        }
        LatLng endLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        userRepository.startTrip(scooter, endLatLng, new ResultCallback<Long>() {
            @Override
            public void onResult(Long tripId) {
                callback.onResult(tripId);
            }
        });
    }

    /**
     * A null location answers null at once. This is the region step of the parking-group load
     * reached through NearbyScooterLoader.
     */
    public void fetchParkingRegionsNear(Location location, final ResultCallback<List<ParkingRegion>> callback) {
        if (location == null) {
            callback.onResult(null);
            return;
        }
        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
        UserRepository.getInstance().getParkingAreas(current.latitude, current.longitude, new ResultCallback<List<ParkingRegion>>() {
            @Override
            public void onResult(List<ParkingRegion> result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Enters user_select_nearby_corporate_scooter only with a last location and only from a state
     * that is not scooter selection, destination search, a reservation or a ride; being already in
     * this state does not block. The distance is reset to 0 and the destination is (0, 0). An id
     * that findScooterById cannot resolve is stored as "-1".
     */
    public void selectCorporateScooter(long scooterId) {
        Scooter scooter = findScooterById(scooterId);
        UserRideStatus rental = userRepository.getRideState();
        boolean selectable = rental.getUserState() != user_select_scooter
                && rental.getUserState() != user_select_nearby_scooter
                && rental.getUserState() != user_search_by_destination
                && rental.getUserState() != user_reserved
                && rental.getUserState() != user_reserved_nearby
                && rental.getUserState() != user_riding;
        if (selectable && getLastLocation() != null) {
            LatLng dest = new LatLng(0, 0);
            userRepository.updateDistance(0.0);
            if (scooter != null) {
                userRepository.setRideStateAt(user_select_nearby_corporate_scooter, "" + scooterId,
                        new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), dest);
            } else {
                userRepository.setRideStateAt(user_select_nearby_corporate_scooter, "-1",
                        new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), dest);
            }
        }
    }

    /**
     * While nearbyGroups holds any group the cached map is returned at once, even if partly
     * loaded. Only an empty map triggers a location request and a region load.
     */
    public void loadParkingZoneGroups(final ResultCallback<HashMap<Long, ParkingZonesResponse>> callback) {
        if (nearbyGroups.isEmpty()) {
            // The NearbyScooterLoader, ScooterBatchCallback, ScooterFetchCallback chain answers
            // with this same nearbyGroups map once every nearby region is counted. If the region
            // list is null or empty, the callback is never called.
            requestLocation(new NearbyScooterLoader(this, callback));
        } else {
            callback.onResult(nearbyGroups);
        }
    }

    /**
     * Same rules as selectCorporateScooter but for user_select_nearby_scooter. Here the corporate
     * selection state blocks, so selecting a nearby scooter again is allowed.
     */
    public void selectNearbyScooter(long scooterId) {
        Scooter scooter = findScooterById(scooterId);
        UserRideStatus rental = userRepository.getRideState();
        boolean selectable = rental.getUserState() != user_select_scooter
                && rental.getUserState() != user_select_nearby_corporate_scooter
                && rental.getUserState() != user_search_by_destination
                && rental.getUserState() != user_reserved
                && rental.getUserState() != user_reserved_nearby
                && rental.getUserState() != user_riding;
        if (selectable && getLastLocation() != null) {
            LatLng dest = new LatLng(0, 0);
            userRepository.updateDistance(0.0);
            if (scooter != null) {
                userRepository.setRideStateAt(user_select_nearby_scooter, "" + scooterId,
                        new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), dest);
            } else {
                userRepository.setRideStateAt(user_select_nearby_scooter, "-1",
                        new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), dest);
            }
        }
    }

    public void loadParkingZoneGroup(final long corporate, final ResultCallback<ParkingZonesResponse> callback) {
        // The null placeholder goes in before the request, so isGroupNotLoaded treats the group
        // as loaded and it is not requested twice. The reply replaces it, even when the reply is
        // null.
        nearbyGroups.put(corporate, null);
        UserRepository.getInstance().getParkingZone(corporate, new ResultCallback<ParkingZonesResponse>() {
            @Override
            public void onResult(ParkingZonesResponse result) {
                nearbyGroups.put(corporate, result);
                callback.onResult(result);
            }
        });
    }

    /**
     * Enters user_search_by_destination with id "-1" unless a scooter is selected, reserved or
     * being ridden. Both the corporate selection state and an existing search are replaced.
     */
    public void startDestinationSearch() {
        UserRideStatus rental = userRepository.getRideState();
        boolean shouldCancel = rental.getUserState() != user_select_scooter
                && rental.getUserState() != user_select_nearby_scooter
                && rental.getUserState() != user_reserved
                && rental.getUserState() != user_reserved_nearby
                && rental.getUserState() != user_riding;
        if (shouldCancel) {
            userRepository.setRideState(user_search_by_destination, "-1");
        }
    }
}
