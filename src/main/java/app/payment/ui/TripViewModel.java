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
    private UserRepository userRepository;
    private TripRepository tripRepository;


    public TripViewModel(Application app) {
        super(app);
        userRepository = UserRepository.getInstance();
        tripRepository = TripRepository.getInstance();
    }

    /**
     * Posts the trip only after its charge has arrived. A missing trip posts null instead.
     */
    private void loadCurrentTrip() {
        UserRideStatus status = userRepository.getRideState();
        tripRepository.fetchTripDetails(status.getTripId(), new ResultCallback<UserTrip>() {
            @Override
            public void onResult(final UserTrip trip) {
                if (trip != null) {
                    tripRepository.getTripCharge(trip.getTripId(), new ResultCallback<Double>() {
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
    public void payCurrentTripWithJkoPay(Context context, ResultCallback<Boolean> finished) {
        UserRideStatus status = userRepository.getRideState();
        tripRepository.payWithJkos(status.getTripId(), context, finished);
    }

    /**
     * A null trip answers false at once, without calling the repository.
     */
    public void payTripWithJkoPay(Context context, UserTrip trip, ResultCallback<Boolean> finished) {
        if (trip != null) {
            tripRepository.payWithJkos(trip.getTripId(), context, finished);
        } else {
            finished.onResult(Boolean.FALSE);
        }
    }

    /**
     * Same null handling as payTripWithJkoPay, but this one goes through payWithLinePay.
     */
    public void payTripWithLinePay(Context context, UserTrip trip, ResultCallback<Boolean> finished) {
        if (trip != null) {
            tripRepository.payWithLinePay(trip.getTripId(), context, finished);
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
        UserRideStatus status = userRepository.getRideState();
        // The id is captured before the asynchronous call and stamped onto the returned session. A
        // null session is passed on to the caller unchanged.
        final long tripId = status.getTripId();
        tripRepository.payWithWebPay(tripId, new ResultCallback<PaymentSession>() {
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
        tripRepository.payWithWebPay(tripId, new ResultCallback<PaymentSession>() {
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

    public void payCurrentTripWithLinePay(Context context, ResultCallback<Boolean> finished) {
        UserRideStatus status = userRepository.getRideState();
        tripRepository.payWithLinePay(status.getTripId(), context, finished);
    }

    /**
     * Unlike payTripWithPoints, this does not reset the saved ride state on success.
     */
    public void payCurrentTripWithPoints(final ResultCallback<Boolean> finished) {
        UserRideStatus status = userRepository.getRideState();
        final long tripId = status.getTripId();
        userRepository.payWithCoupon(tripId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                finished.onResult(aBoolean);
            }
        });
    }

    /**
     * Pay a trip with points
     *
     * @param trip     The trip to pay
     * @param finished The callback for getting the result
     */
    public void payTripWithPoints(UserTrip trip, final ResultCallback<Boolean> finished) {
        final long tripId = trip.getTripId();
        userRepository.payWithCoupon(tripId, new ResultCallback<Boolean>() {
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

    public UserRideStatus getRideState() {
        return userRepository.getRideState();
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
        tripRepository.getEndTripImage(trip.getTripId(), GarroviaApi.TripImageType.trip_end_pic, new ResultCallback<File>() {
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
        tripRepository.fetchTripDetails(tripId, finished);
    }

    /**
     * Fetch the price info of a trip
     *
     * @param tripId   The id of the trip
     * @param finished The callback for when done fetching
     */
    public void fetchPriceInfo(long tripId, final ResultCallback<DiscountSchedule> finished) {
        tripRepository.getTripPromotion(tripId, finished);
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
     * Pay a trip with Google Pay
     *
     * @param tripId   The id of the trip to pay
     * @param token    The Google Pay payment token
     * @param finished The callback for the result
     */
    public void payTripWithGooglePay(long tripId, String token, final ResultCallback<TripDistance> finished) {
        tripRepository.payWithGooglePay(tripId, token, finished);
    }

    /**
     * Pay the current trip with Google Pay
     *
     * @param token    The Google Pay payment token
     * @param finished The callback for the result
     */
    public void payCurrentTripWithGooglePay(String token, final ResultCallback<TripDistance> finished) {
        long tripId = userRepository.getRideState().getTripId();
        payTripWithGooglePay(tripId, token, finished);
    }

    /**
     * Whether the points balance covers the given total
     *
     * @return boolean
     */
    public Boolean hasEnoughPoints(double total) {
        // A total equal to the balance is also covered.
        return total <= UserRepository.getInstance().getCouponSum();
    }

    /**
     * Returns the same stored value that hasEnoughPoints compares against.
     */
    public long getPointsBalance() {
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
        UserRideStatus status = userRepository.getRideState();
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
     * Pay the trip from the arguments, or the current trip, with the saved card
     *
     * @param trip     The trip if from arguments(from previous fragment)
     * @param finished The callback for getting the paid trip's id
     */
    public void payWithQuickPay(UserTrip trip, final ResultCallback<Long> finished) {
        final long tripId;
        // With no trip argument, falls back to the trip id in the saved ride state.
        if (trip != null) {
            tripId = trip.getTripId();
        } else {
            tripId = userRepository.getRideState().getTripId();
        }
        tripRepository.payWithQuickPay(tripId, new ResultCallback<Boolean>() {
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
        final UserRideStatus status = userRepository.getRideState();

        // A null uri still moves the state to payment reviewing and saves it, but reports false to
        // the caller.
        if (uri == null) {
            status.setUserState(UserRideStatus.UserState.user_payment_reviewing);
            status.setTripPrice(-1.0);
            userRepository.saveRideState(status);
            finished.onResult(Boolean.FALSE);
            return;
        }

        userRepository.uploadEndTripPhoto(status.getTripId(), GarroviaApi.TripImageType.trip_end_pic, uri, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // State is changed and saved only when the upload succeeds. The result is
                // forwarded either way.
                if (aBoolean) {
                    status.setUserState(UserRideStatus.UserState.user_payment_reviewing);
                    status.setTripPrice(-1.0);
                    userRepository.saveRideState(status);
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
        tripRepository.getTripList(0, 20, new ResultCallback<List<UserTrip>>() {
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
     * Store the paid amount as the current trip's price
     *
     * @param tripId   The id of the trip
     * @param amount   The amount paid
     */
    public void storePaidAmount(long tripId, float amount) {
        UserRideStatus status = userRepository.getRideState();
        // Amounts for any trip other than the saved one are ignored without notice.
        if (status.getTripId() == tripId) {
            status.setTripPrice(amount);
            userRepository.saveRideState(status);
        }
    }

    /**
     * Reset trip and set the user idle
     */
    public void resetIdleTrip() {
        UserRideStatus status = userRepository.getRideState();
        status.setUserState(UserRideStatus.UserState.user_idle);

        status.setTripId(-1L);
        // This is the only difference from resetTrip: -100.0 here instead of -1.0.
        status.setTripPrice(-100.0);
        status.setScooterId(-1L);
        status.setScooterPlate("");
        // Date(0) is the epoch, written as the cleared start time.
        status.setStartTime(new Date(0));

        userRepository.saveRideState(status);
    }

    /**
     * Reset trip and set the user idle
     */
    public void resetTrip() {
        UserRideStatus status = userRepository.getRideState();
        status.setUserState(UserRideStatus.UserState.user_idle);

        status.setTripId(-1L);
        status.setTripPrice(-1.0);
        status.setScooterId(-1L);
        status.setScooterPlate("");
        status.setStartTime(new Date(0));

        userRepository.saveRideState(status);
    }

}
