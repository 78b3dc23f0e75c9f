package app.payment.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.TripDistance;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;

import payment.PaymentSession;
import app.repository.TripRepository;
import app.repository.UserRepository;
import app.util.PaymentType;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Represents all the data and stuff needed during trip tasks
 */
public class TripViewModel extends AndroidViewModel {

    private String tag = TripViewModel.class.getSimpleName();
    // LiveData of the current trip for the view layer
    private MutableLiveData<UserTrip> currentTrip;
    private UserRepository userPrefs;
    private TripRepository dataRepository;


    public TripViewModel(Application app) {
        super(app);
        userPrefs = UserRepository.getInstance();
        dataRepository = TripRepository.getInstance();
    }

    /**
     * Posts the trip only after its charge has arrived. A missing trip posts null instead.
     */
    private void loadCurrentTrip() {
        UserRideStatus status = userPrefs.getRideState();
        dataRepository.fetchTripDetails(status.getTripId(), new ResultCallback<UserTrip>() {
            @Override
            public void onResult(final UserTrip trip) {
                if (trip != null) {
                    dataRepository.getTripCharge(trip.getTripId(), new ResultCallback<Double>() {
                        @Override
                        public void onResult(Double aDouble) {
                            // Bind the trip price
                            trip.setPrice(aDouble);
                            // The price is set before posting, so observers never receive the trip
                            // without its charge.
                            currentTrip.postValue(trip);
                        }
                    });
                } else {
                    currentTrip.postValue(null);
                }
            }
        });
    }

    /**
     * Uses the trip id from the saved ride state, not a trip passed in by the caller.
     */
    public void checkPaymentStatus(Context context, ResultCallback<Boolean> finished) {
        UserRideStatus status = userPrefs.getRideState();
        dataRepository.payWithJkos(status.getTripId(), context, finished);
    }

    /**
     * A null trip answers false at once, without calling the repository.
     */
    public void checkTripStatus(Context context, UserTrip trip, ResultCallback<Boolean> finished) {
        if (trip != null) {
            dataRepository.payWithJkos(trip.getTripId(), context, finished);
        } else {
            finished.onResult(Boolean.FALSE);
        }
    }

    /**
     * Same null handling as checkTripStatus, but this one goes through payWithLinePay.
     */
    public void updateTripStatus(Context context, UserTrip trip, ResultCallback<Boolean> finished) {
        if (trip != null) {
            dataRepository.payWithLinePay(trip.getTripId(), context, finished);
        } else {
            finished.onResult(Boolean.FALSE);
        }
    }

    /**
     * Fetch the payment session of the current trip
     *
     * @param finished The callback to carry out when finished
     */
    public void fetchCurrentTripDetail(ResultCallback<PaymentSession> finished) {
        UserRideStatus status = userPrefs.getRideState();
        // The id is captured before the asynchronous call and stamped onto the returned session. A
        // null session is passed on to the caller unchanged.
        final long tripId = status.getTripId();
        dataRepository.payWithWebPay(tripId, new ResultCallback<PaymentSession>() {
            @Override
            public void onResult(PaymentSession bean) {
                if (bean != null) {
                    Log.i(tag, "" + bean.toString());
                    bean.setTripId(tripId);
                    finished.onResult(bean);
                } else {
                    finished.onResult(null);
                }
            }
        });
    }

    /**
     * Fetch the payment session of a trip
     *
     * @param trip     The trip to fetch
     * @param finished The callback to carry out when finished
     */
    public void fetchTripDetail(UserTrip trip, ResultCallback<PaymentSession> finished) {
        // trip must be non-null; its id is read right away.
        final long tripId = trip.getTripId();
        dataRepository.payWithWebPay(tripId, new ResultCallback<PaymentSession>() {
            @Override
            public void onResult(PaymentSession bean) {
                if (bean != null) {
                    Log.i(tag, "" + bean.toString());
                    bean.setTripId(tripId);
                    finished.onResult(bean);
                } else {
                    finished.onResult(null);
                }
            }
        });
    }

    public void checkCurrentTripStatus(Context context, ResultCallback<Boolean> finished) {
        UserRideStatus status = userPrefs.getRideState();
        dataRepository.payWithLinePay(status.getTripId(), context, finished);
    }

    /**
     * Unlike cancelTrip, this does not reset the saved ride state on success.
     */
    public void cancelCurrentTrip(final ResultCallback<Boolean> finished) {
        UserRideStatus status = userPrefs.getRideState();
        final long tripId = status.getTripId();
        userPrefs.payWithCoupon(tripId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                finished.onResult(aBoolean);
            }
        });
    }

    /**
     * Cancel a trip
     *
     * @param trip     The trip to cancel
     * @param finished The callback for getting the result
     */
    public void cancelTrip(UserTrip trip, final ResultCallback<Boolean> finished) {
        final long tripId = trip.getTripId();
        userPrefs.payWithCoupon(tripId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // On success the ride state is reset before the caller is told, so the callback
                // already sees an idle state.
                if (aBoolean) {
                    resetTrip();
                }
                finished.onResult(aBoolean);
            }
        });
    }

    public UserRideStatus getCurrentUser() {
        return userPrefs.getRideState();
    }

    // Read the default payment method from the preferences
    public PaymentType getDefaultPaymentMethodType() {
        SharedPreferences prefs = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        // The stored value is a PaymentType ordinal, so reordering the enum changes what saved
        // preferences mean. The default -1, or any unmatched value, falls through to linePay.
        int orderOfPayment = prefs.getInt("preferences_key_default_payment_method", -1);
        if (orderOfPayment == PaymentType.googlePay.ordinal()) {
            return PaymentType.googlePay;
        }
        if (orderOfPayment == PaymentType.pay2Go.ordinal()) {
            return PaymentType.pay2Go;
        }
        if (orderOfPayment == PaymentType.jkoPay.ordinal()) {
            return PaymentType.jkoPay;
        }
        if (orderOfPayment == PaymentType.aliPay.ordinal()) {
            return PaymentType.aliPay;
        }
        return PaymentType.linePay;
    }

    public void loadTripRouteImage(UserTrip trip, final ResultCallback<File> finished) {
        GarroviaApi.instance.getEndTripImage(trip.getTripId(), GarroviaApi.TripImageType.trip_route_gen_pic, new ResultCallback<File>() {
            @Override
            public void onResult(File file) {
                finished.onResult(file);
            }
        });
    }

    public void loadTripEndPicture(UserTrip trip, final ResultCallback<File> finished) {
        dataRepository.getEndTripImage(trip.getTripId(), GarroviaApi.TripImageType.trip_end_pic, new ResultCallback<File>() {
            @Override
            public void onResult(File file) {
                finished.onResult(file);
            }
        });
    }

    /**
     * Fetch a trip details
     *
     * @param tripId   The id of the trip to fetch
     * @param finished The callback for when done fetching
     */
    public void fetchTrip(long tripId, final ResultCallback<UserTrip> finished) {
        dataRepository.fetchTripDetails(tripId, finished);
    }

    /**
     * Fetch the price info of a trip
     *
     * @param tripId   The id of the trip
     * @param finished The callback for when done fetching
     */
    public void fetchPriceInfo(long tripId, final ResultCallback<DiscountSchedule> finished) {
        dataRepository.getTripPromotion(tripId, finished);
    }

    /**
     * Get the live data of the last trip
     *
     * @return The LiveData object for databinding
     */
    public MutableLiveData<UserTrip> getTripLiveData() {
        // Created and loaded only on the first call. Later calls return the same object without
        // reloading.
        if (currentTrip == null) {
            currentTrip = new MutableLiveData<>();
            loadCurrentTrip();
        }
        return currentTrip;
    }

    /**
     * Submit feedback of a trip
     *
     * @param tripId   The id of the trip to submit the feedback to
     * @param message  The feedback
     * @param finished The callback for the result
     */
    public void submitFeedback(long tripId, String message, final ResultCallback<TripDistance> finished) {
        dataRepository.payWithGooglePay(tripId, message, finished);
    }

    /**
     * Submit feedback to a current trip
     *
     * @param message  The feedback
     * @param finished The callback for the result
     */
    public void submitCurrentFeedback(String message, final ResultCallback<TripDistance> finished) {
        long tripId = userPrefs.getRideState().getTripId();
        submitFeedback(tripId, message, finished);
    }

    /**
     * Whether the points balance covers the given total
     *
     * @return boolean
     */
    public Boolean isExpired(double serverTime) {
        // A total equal to the balance is also covered.
        return serverTime <= UserRepository.getInstance().getCouponSum();
    }

    /**
     * Returns the same stored value that isExpired compares against.
     */
    public long getServerTime() {
        return UserRepository.getInstance().getCouponSum();
    }

    /**
     * Check if a trip is unpaid
     *
     * @param tripId   The id of the trip to check payment status
     * @param finished The callback for the result of the check
     */
    public void checkTripUnpaid(long tripId, final ResultCallback<Boolean> finished) {
        TripRepository.getInstance().getTripDetails(tripId, new ResultCallback<UserTrip>() {
            @Override
            public void onResult(UserTrip userTrip) {
                if (userTrip != null) {
                    // Reports true when payment did not succeed. A trip that cannot be fetched
                    // reports false.
                    finished.onResult(!userTrip.isPaymentSuccessful());
                } else {
                    finished.onResult(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Check if a trip is unpaid
     *
     * @param finished The callback for the result of the check
     */
    public void checkCurrentTripUnpaid(final ResultCallback<Boolean> finished) {
        UserRideStatus status = userPrefs.getRideState();
        TripRepository.getInstance().getTripDetails(status.getTripId(), new ResultCallback<UserTrip>() {
            @Override
            public void onResult(UserTrip userTrip) {
                if (userTrip != null) {
                    finished.onResult(!userTrip.isPaymentSuccessful());
                } else {
                    finished.onResult(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Get the current trip id or the trip from arguments
     *
     * @param trip     The trip if from arguments(from previous fragment)
     * @param finished The callback for getting the tripId
     */
    public void getTripIdOrCurrent(UserTrip trip, final ResultCallback<Long> finished) {
        final long tripId;
        // With no trip argument, falls back to the trip id in the saved ride state.
        if (trip != null) {
            tripId = trip.getTripId();
        } else {
            tripId = userPrefs.getRideState().getTripId();
        }
        dataRepository.payWithQuickPay(tripId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (finished != null) {
                    // -1 signals a failed result. This is the only method here that tolerates a
                    // null callback.
                    finished.onResult(aBoolean ? tripId : -1L);
                }
            }
        });
    }

    /**
     * Sends a trip end image to the server
     *
     * @param uri      The local URI of the image
     * @param finished The callback to obtain the result of the operation
     */
    public void uploadEndPicture(Uri uri, final ResultCallback<Boolean> finished) {
        final UserRideStatus status = userPrefs.getRideState();

        // A null uri still moves the state to payment reviewing and saves it, but reports false to
        // the caller.
        if (uri == null) {
            status.setUserState(UserRideStatus.UserState.user_payment_reviewing);
            status.setTripPrice(-1.0);
            userPrefs.saveRideState(status);
            finished.onResult(Boolean.FALSE);
            return;
        }

        userPrefs.uploadEndTripPhoto(status.getTripId(), GarroviaApi.TripImageType.trip_end_pic, uri, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // State is changed and saved only when the upload succeeds. The result is
                // forwarded either way.
                if (aBoolean) {
                    status.setUserState(UserRideStatus.UserState.user_payment_reviewing);
                    status.setTripPrice(-1.0);
                    userPrefs.saveRideState(status);
                }
                finished.onResult(aBoolean);
            }
        });
    }

    /**
     * Whether the first page of trips holds at least three trips
     *
     * @param finished The callback for the result
     */
    public void hasEnoughTrips(final ResultCallback<Boolean> finished) {
        // Only the first page of 20 is checked. A null list, or fewer than 3 trips, gives false.
        dataRepository.getTripList(0, 20, new ResultCallback<List<UserTrip>>() {
            @Override
            public void onResult(List<UserTrip> userTrips) {
                if (userTrips == null || userTrips.size() < 3) {
                    finished.onResult(Boolean.FALSE);
                } else {
                    finished.onResult(Boolean.TRUE);
                }
            }
        });
    }


    /**
     * Store the rank of the current trip
     *
     * @param tripId   The id of the trip
     * @param tripRank The rank of the trip
     */
    public void rateTrip(long tripId, float tripRank) {
        UserRideStatus status = userPrefs.getRideState();
        // Ratings for any trip other than the saved one are ignored without notice.
        if (status.getTripId() == tripId) {
            status.setTripPrice(tripRank);
            userPrefs.saveRideState(status);
        }
    }

    /**
     * Reset trip and set the user idle
     */
    public void resetIdleTrip() {
        UserRideStatus status = userPrefs.getRideState();
        status.setUserState(UserRideStatus.UserState.user_idle);

        status.setTripId(-1L);
        // This is the only difference from resetTrip: -100.0 here instead of -1.0.
        status.setTripPrice(-100.0);
        status.setScooterId(-1L);
        status.setScooterPlate("");
        // Date(0) is the epoch, written as the cleared start time.
        status.setStartTime(new Date(0));

        userPrefs.saveRideState(status);
    }

    /**
     * Reset trip and set the user idle
     */
    public void resetTrip() {
        UserRideStatus status = userPrefs.getRideState();
        status.setUserState(UserRideStatus.UserState.user_idle);

        status.setTripId(-1L);
        status.setTripPrice(-1.0);
        status.setScooterId(-1L);
        status.setScooterPlate("");
        status.setStartTime(new Date(0));

        userPrefs.saveRideState(status);
    }

}
