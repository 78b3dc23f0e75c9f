/*
 * Holds the current ride's location path in memory, mirrored into the DataStore while riding. It
 * also wraps GarroviaApi calls for trips, promotions and payments, turning raw maps into UserTrip
 * objects and sorting or filtering lists before callbacks fire. Ride-state methods decide whether
 * incoming location batches are recorded. onRideStatusChanged resets the path when it sees a
 * riding state, and the newest fix of every non-empty batch is published through LiveData.
 */
package app.repository;

import android.content.Context;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.api.LinePayHelper;
import com.garrovia.mainApp.data.bean.TripDistance;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.PriceEstimation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.database.DataStore;
import app.location.LocationTracker;
import payment.JkosReservation;
import payment.LinePayReservation;
import payment.PaymentModel;
import payment.PaymentSession;
import app.util.AppUtils;

/**
 * Singleton that keeps the current trip's path in memory and mirrors it in the DataStore, and
 * forwards trip and payment calls to GarroviaApi.
 */
public class TripRepository {
	private final DataStore store;
	/**
	 * Live list handed out by getLocations; it is appended to only while riding.
	 */
	private List<Location> locations = new ArrayList<>();
	/**
	 * Decides whether onLocationsUpdated records points; it is set by updateRidingState and
	 * onRideStatusChanged.
	 */
	private boolean riding = false;
	private MutableLiveData<Location> locationLiveData = new MutableLiveData<>();
	private LocationTracker locationClient;

	private static TripRepository instance;

	/**
	 * Also used as the log tag by TripPromotionCallback.
	 */
	static String TAG = TripRepository.class.getSimpleName();

	private TripRepository(DataStore store) {
		this.store = store;
		this.locationClient = new LocationTracker();

		// Seeds the in-memory path from the DataStore, so a path recorded earlier is restored on
		// creation.
		loadLocations();
	}

	/**
	 * Lazily creates the single instance with double-checked locking, using the application
	 * context for the DataStore.
	 */
	public static TripRepository getInstance() {
		if (instance == null) {
			synchronized (TripRepository.class) {
				if (instance == null) {
					instance = new TripRepository(DataStore.getInstance(GarroviaApp.appContext));
				}
			}
		}
		return instance;
	}

	private List<Location> loadLocations() {
		List<Location> locations = this.store.getTripLocations();
		// A null result from the store leaves the current list untouched; otherwise its contents
		// are replaced.
		if (locations != null) {
			this.locations.clear();
			this.locations.addAll(locations);
		}

		return this.locations;
	}

	public List<Location> getLocations() {
		// Returns the same list the repository mutates, not a copy.
		return locations;
	}

	public void getCurrentLocation(ResultCallback<Location> callback) {
		locationClient.requestLastLocation(new ResultCallback<Location>() {
			@Override
			public void onResult(Location result) {
				callback.onResult(result);
			}
		});
	}

	public MutableLiveData<Location> getLocationLiveData() {
		return locationLiveData;
	}

	public void getTripPayment(long paymentId, ResultCallback<ArrayList<PaymentModel>> callback) {
		GarroviaApi.instance.getTripPayment(paymentId, callback);
	}

	public void getTripCharge(long tripId, ResultCallback<Double> callback) {
		GarroviaApi.instance.getTripCharge(tripId, new ResultCallback<HashMap<String, Object>>() {
			@Override
			public void onResult(HashMap<String, Object> result) {
				double json = 0;
				// A null response is reported as 0.
				if( result != null ) {
					json = AppUtils.getDouble(result, "total");
				}
				callback.onResult(json);
			}
		});
	}

	public void getPriceEstimation(double startLat, double startLng, double endLat, double endLng,
	                               String duration, long distance, ResultCallback<PriceEstimation> callback) {
		GarroviaApi.instance.getPriceEstimation(startLat, startLng, endLat, endLng, duration, distance, callback);
	}

	/**
	 * The result arrives only after TripPromotionCallback sums the promotions and, when there are
	 * any, a background thread finishes two further lookups and posts to the main thread.
	 */
	public void getTripPromotion(long tripId, ResultCallback<DiscountSchedule> callback) {
		GarroviaApi.instance.getTripPromotion(tripId, new TripPromotionCallback(this, callback));
	}

	public void payWithGooglePay(long tripId, String token, ResultCallback<TripDistance> callback) {
		GarroviaApi.instance.googlePay(tripId, token, callback);
	}

	public void payWithJkos(long tripId, Context context, ResultCallback<Boolean> callback) {
		GarroviaApi.instance.jkosPayEntryReserve(tripId, new ResultCallback<JkosReservation>() {
			@Override
			public void onResult(JkosReservation reservation) {
				if (reservation != null) {
					LinePayHelper.openUrl(reservation.getPaymentUrl(), context);
				}

				// Reports only whether a reservation was obtained.
				callback.onResult(reservation != null);
			}
		});
	}

	public void payWithQuickPay(long tripId, ResultCallback<Boolean> callback) {
		GarroviaApi.instance.quickPay(tripId, new ResultCallback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				// A null callback is accepted; the result is then dropped.
				if (callback != null) {
					callback.onResult(result);
				}
			}
		});
	}

	public void stopLocationTracking() {
		locationClient.stopLocationUpdates();
	}

	public void getTripDetails(long tripId, ResultCallback<UserTrip> callback) {
		GarroviaApi.instance.requestTripDetails(tripId, new ResultCallback<HashMap<String, Object>>() {
			@Override
			public void onResult(HashMap<String, Object> json) {
				// Stays null when the API returns no data, so callers receive a null trip.
				UserTrip detail = null;
				if (json != null) {
					detail = new UserTrip(json);
				}
				callback.onResult(detail);
			}
		});
	}

	public void fetchTripDetails(long tripId, ResultCallback<UserTrip> callback) {
		getTripDetails(tripId, new ResultCallback<UserTrip>() {
			@Override
			public void onResult(UserTrip result) {
				callback.onResult(result);
			}
		});
	}

	public void getEndTripImage(long tripId, GarroviaApi.TripImageType type, ResultCallback<File> callback) {
		GarroviaApi.instance.getEndTripImage(tripId, type, callback);
	}

	public void getTripList(int fetchIndex, int fetchSize, ResultCallback<List<UserTrip>> callback) {
		GarroviaApi.instance.requestTripList(fetchIndex, fetchSize, new ResultCallback<List<HashMap<String, Object>>>() {
			@Override
			public void onResult(List<HashMap<String, Object>> result) {
				// Always non-null: a failed request yields an empty list.
				List<UserTrip> tripList = new ArrayList();
				if (result != null) {
					for (HashMap<String, Object> h1 : result) {
						tripList.add(new UserTrip(h1));
					}
					// Newest trips first
					Collections.sort(tripList, new Comparator<UserTrip>() {
						@Override
						public int compare(UserTrip a, UserTrip b) {
							// Compares b against a, so a trip started at 2000 ms sorts before one
							// started at 1000 ms.
							return Long.compare(b.getStartedDate().getTime(), a.getStartedDate().getTime());
						}
					});
				}

				callback.onResult(tripList);
			}
		});
	}

	public void getUnpaidTrips(ResultCallback<List<UserTrip>> callback) {
		GarroviaApi.instance.requestUnpaidTrips(new ResultCallback<List<HashMap<String, Object>>>() {
			@Override
			public void onResult(List<HashMap<String, Object>> result) {
				List<UserTrip> tripList = new ArrayList();
				if (result != null) {
					for (HashMap<String, Object> h1 : result) {
						UserTrip userTrip = new UserTrip(h1);
						// Trips whose total is zero or below are left out.
						if (userTrip.getTotal() > 0) {
							tripList.add(userTrip);
						}
					}
				}

				callback.onResult(tripList);
			}
		});
	}

	public void payWithLinePay(long tripId, Context context, ResultCallback<Boolean> callback) {
		GarroviaApi.instance.linePayReserve(tripId, new ResultCallback<LinePayReservation>() {
			@Override
			public void onResult(LinePayReservation reservation) {
				if (reservation != null) {
					// When isLinePayAvailable is false, a dialog is shown instead of opening the
					// URL, yet the callback still reports true.
					if (LinePayHelper.isLinePayAvailable()) {
						LinePayHelper.openUrl(reservation.getPaymentUrl(), context);
					} else {
						LinePayHelper.showLinePayDialog(context);
					}
				}

				callback.onResult(reservation != null);
			}
		});
	}

	public void payWithWebPay(long tripId, ResultCallback<PaymentSession> callback) {
		GarroviaApi.instance.webPayReserve(tripId, new ResultCallback<PaymentSession>() {
			@Override
			public void onResult(PaymentSession result) {
				if (callback != null) {
					callback.onResult(result);
				}
			}
		});
	}

	public void onLocationsUpdated(List<Location> locs) {
		if (locs == null || locs.isEmpty()) {
			return;
		}
		// Points are persisted only during a ride, but the newest point is published either way.
		if (this.riding) {
			this.locations.addAll(locs);
			this.store.insertTripLocations(locs);
		}
		Location location = locs.get(locs.size() - 1);
		location.getProvider();
		// postValue lets this run off the main thread; LiveData observers get the value on the
		// main thread.
		getLocationLiveData().postValue(location);
	}

	public void updateRidingState(UserRideStatus status) {
		// A null status counts as not riding. Unlike onRideStatusChanged, this keeps the recorded
		// path.
		this.riding = (status != null && status.getUserState() == UserRideStatus.UserState.user_riding);
	}

	public void onRideStatusChanged(UserRideStatus status, Location location) {
		// status must be non-null, because its state is read directly.
		this.riding = (status.getUserState() == UserRideStatus.UserState.user_riding);
		if (this.riding) {
			// Each call that sees a riding state wipes both copies of the path and restarts it
			// from the given location, if there is one.
			this.locations.clear();
			this.store.clearTripLocations();
			if (location != null) this.locations.add(location);
			if (location != null) this.store.insertTripLocations(java.util.Collections.singletonList(location));
		}
	}

	public void startLocationTracking() {
		locationClient.startLocationUpdates();
	}


}
