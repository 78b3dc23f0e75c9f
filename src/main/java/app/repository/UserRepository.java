/*
 * Connects screens to the GarroviaApi client and the local DataStore, and keeps the signed-in user
 * and that user's ride status in LiveData. Most methods pass their callback straight to
 * GarroviaApi.instance. The login, register and account paths build a User from the returned map,
 * and saveSession stores it and posts it to the user LiveData. The ride-status MediatorLiveData
 * listens to that user LiveData, so while it is observed, each posted user reloads that user's
 * stored ride status. Every ride-status write goes to storage first, then to TripRepository, and
 * then the LiveData is posted. getUserAccount compares the stored ride status with the scooter
 * state the server reports and corrects it.
 */
package app.repository;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.database.DataStore;
import exam.ExamResult;
import model.LoveCodeInfo;
import referral.ReferralInfo;
import app.util.AppUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.RequestCallback;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.Coupon;
import com.garrovia.mainApp.data.bean.CorporateModel;
import com.garrovia.mainApp.data.bean.CouponQuota;
import com.garrovia.mainApp.data.bean.CreditCardInfo;
import com.garrovia.mainApp.data.bean.EventInfo;
import com.garrovia.mainApp.data.bean.QueryParams;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.TypeField;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.data.bean.UserPayment;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserRideStatus.UserState;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.ApiResponse;
import com.garrovia.mainApp.model.ParkingRegion;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.model.TripRecord;
import com.garrovia.mainApp.model.VerificationInfo;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepository {

    /**
     * Log tag used by logout, deleteAccount and endTrip.
     */
    static final String TAG = UserRepository.class.getSimpleName();

    /**
     * Set by the first getInstance call using the application's DataStore. The public constructor
     * can still build other instances, each with its own store.
     */
    private static UserRepository sharedInstance = null;
    private final DataStore storage;

    /**
     * Last value delivered by fetchCouponSum, already clamped to zero or more. It stays 0 until
     * the first fetch completes.
     */
    private long couponSum = 0;
    /**
     * Stays null until getRideStateLiveData first runs.
     */
    private MediatorLiveData<UserRideStatus> rideStateLiveData;
    /**
     * Stays null until getUserLiveData first runs. notifyUserChanged posts nothing while it is
     * null.
     */
    private MutableLiveData<User>   sessionLiveData;
    /**
     * Corporate list cache. It is replaced only when a non-empty list arrives, and callers receive
     * this same list object.
     */
    private List<CorporateModel> corporateList = new ArrayList<>();

    public UserRepository(DataStore dataStore) {
        storage = dataStore;
    }

    /**
     * Checks twice, outside and inside the class lock, so the lock is taken only while no instance
     * exists yet.
     */
    public static UserRepository getInstance(){
        if ( sharedInstance == null ){
            synchronized ( UserRepository.class ) {
                if ( sharedInstance == null ) {
                    sharedInstance = new UserRepository( DataStore.getInstance(GarroviaApp.appContext));
                }
            }
        }

        return sharedInstance;
    }

    /**
     * Returns the cached value without fetching. Call fetchCouponSum first to get a current
     * balance.
     */
    public long getCouponSum() { return couponSum; }

    /* API */
    public void uploadEndTripPhoto(long tripId, GarroviaApi.TripImageType imgType, Uri fileUri,
                                   ResultCallback<Boolean> callback){
        GarroviaApi.instance.uploadEndTripImage(tripId, imgType, fileUri, callback);
    }

    /**
     * The wrapping callback passes the result through unchanged, null included.
     */
    public void getParkingAreas(double lat, double lng, ResultCallback<List<ParkingRegion>> callback) {
        GarroviaApi.instance.getParkingAreaForPosition(lat, lng, new ResultCallback<List<ParkingRegion>>() {
            @Override
            public void onResult(List<ParkingRegion> result) {
                callback.onResult(result);
            }
        });
    }

    public void getParkingZone(long zoneId, ResultCallback<ParkingZonesResponse> callback) {
        GarroviaApi.instance.getParkingZoneForId(zoneId, new ResultCallback<ParkingZonesResponse>() {
            @Override
            public void onResult(ParkingZonesResponse result) {
                callback.onResult(result);
            }
        });
    }

    public void verifyAccount(String token, ResultCallback<Integer> callback){
        GarroviaApi.instance.verifyAccount(token, callback);
    }

    public void getPromotionCoupon(long eventId, RequestCallback<Coupon> callback){
        GarroviaApi.instance.getPromotionEventCoupon(eventId, callback);
    }

    public void getPromotionList(ResultCallback<List<EventInfo>> callback){
        GarroviaApi.instance.getPromotionEventList(new ResultCallback<List<EventInfo>>() {
            @Override
            public void onResult(List<EventInfo> result) {
              callback.onResult(result);
            }
         });
    }

    public void getReferralInfo(ResultCallback<ReferralInfo> callback){
        GarroviaApi.instance.getReferralInfo(callback);
    }

    public void getRentalCouponInfo(ResultCallback<List<RentalCouponInfo>> callback){
        GarroviaApi.instance.getRentalCouponInfo(callback);
    }

    /**
     * The first call creates the LiveData and posts the stored user. postValue delivers on the
     * main thread later, so the value is not there yet when this method returns.
     */
    public MutableLiveData<User> getUserLiveData() {
        if ( sessionLiveData == null) {
            sessionLiveData = new MutableLiveData<>();
            notifyUserChanged();
        }

        return sessionLiveData;
    }

    /**
     * Returns an empty list rather than null when no user is stored.
     */
    public List<Long> getCorporateIds() {
        User user = storage.getUser();
        return ( user != null)?user.getCorporateIds():new ArrayList<>();
    }

    /**
     * Returns -1 when no user is stored.
     */
    public long getUserId() {
        User user = storage.getUser();
        return ( user != null)?user.getUserId(): -1;
    }

    /**
     * The mediator re-reads the ride status through onSessionChanged each time the user LiveData
     * changes. MediatorLiveData only forwards source changes while the mediator itself has an
     * active observer. Creating the mediator also creates the user LiveData.
     */
    public MediatorLiveData<UserRideStatus> getRideStateLiveData() {
        if ( rideStateLiveData == null) {
            rideStateLiveData = new MediatorLiveData<>();
            rideStateLiveData.addSource(getUserLiveData(), new Observer<User>() {
                @Override
                public void onChanged(User user) {
                    onSessionChanged(user);
                }
            });
        }
        return rideStateLiveData;
    }

    public void getVerificationInfo(ResultCallback<VerificationInfo> callback) {
        GarroviaApi.instance.getVerificationInfo(callback);
    }

    public Boolean isAuthenticated() {
        return GarroviaApi.instance.isAuthenticated();
    }

    /**
     * On a 2xx response with a body, the user is stored with refresh true, which also replaces
     * their ride-status row, before the callback runs. A 2xx response with an empty body passes
     * null. An HTTP error or a network failure also passes null.
     */
    public void login(String email, String password, ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.login(email, password, new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                if (response.isSuccessful()) {
                    HashMap<String, Object> mapValue = null;
                    mapValue = response.body();
                    if (mapValue != null) {
                        saveUser(mapValue, true);
                    }

                    callback.onResult(mapValue);
                }
                else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * A null result means the login failed and is passed on as is. A non-null result is stored
     * before the callback, so the callback can already read the new user from storage.
     */
    public void facebookLogin(String accessToken, ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.facebookLogin(accessToken, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                if (result != null) {
                    saveUser(result, true);
                }

                callback.onResult(result);
            }
        });
    }

    /**
     * Follows facebookLogin: the user is stored with a ride-status reset before the caller is
     * told.
     */
    public void googleLogin(String token, ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.googleLogin(token, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                if (result != null) {
                    saveUser(result, true);
                }

                callback.onResult(result);
            }
        });
    }

    /**
     * The Line data map is sent unchanged. Success is handled the same way as the other social
     * logins.
     */
    public void lineLogin(HashMap<String, Object> lineData, ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.lineLogin(lineData, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                if (result != null) {
                    saveUser(result, true);
                }

                callback.onResult(result);
            }
        });
    }

    /**
     * The local session is cleared whatever the server returns, so a false result still leaves the
     * device signed out.
     */
    public void logout(ResultCallback<Boolean> callback) {
        GarroviaApi.instance.logout(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                Log.i(TAG, "user logout");
                clearLocalSession();
                callback.onResult(result);
            }
        });
    }

    /**
     * Re-posts the stored user without a network call.
     */
    public void refreshUser() {
        notifyUserChanged();
    }

    public void redeemReferral(String code, ResultCallback<Integer> callback){
        GarroviaApi.instance.redeemReferral(code, callback);
    }

    /**
     * A successful body is saved through the shared instance, not this object. The callback gets
     * the HTTP success flag even when the body is empty.
     */
    public void registerUser(String email, String password, String surname, String givenName,
                             ResultCallback<Boolean> callback) {
        GarroviaApi.instance.registerUser(email, password, surname, givenName, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    HashMap userMap = (HashMap)response.body();
                    if (userMap != null) {
                        UserRepository.getInstance().saveUser(userMap, true);
                    }
                }

                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onResult(false);
            }
        });
    }

    /**
     * The account map is handled in handleAccount, which also reloads the coupon sum and corrects
     * the ride status.
     */
    public void getUserAccount(ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.getUserAccount( map -> {
            handleAccount(callback, map);
        });
    }

    public void deleteCreditCard(long cardNo, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.deleteCreditCard(cardNo, callback);
    }

    public void requestVerificationCode(ResultCallback<Integer> callback) {
        GarroviaApi.instance.requestVerificationCode(callback);
    }

    public void reserveScooter(long scooterId, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.reserveScooter(scooterId, callback);
    }

    /**
     * Reports -1 on a network failure, on a non-2xx response, or when the body is missing.
     */
    public void startTrip(Scooter scooter, LatLng location, ResultCallback<Long> callback) {
        GarroviaApi.instance.userStartTrip(scooter.getScooterId(), location, new Callback<HashMap<String, Object>>() {
            @Override
            public void	onFailure(Call<HashMap<String, Object>> call, Throwable t){
                Log.i("MainActivity", "user start trip falied : " + t.toString());
                callback.onResult((long)-1);
            }

            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                if (response.isSuccessful()) {
                    long tripId = parseTripId(response.body());
                    callback.onResult(tripId);
                } else {
                    callback.onResult((long)-1);
                }
            }
        });
    }

    /**
     * On success it synchronously clears the coupon-checked preference, re-posts the stored user,
     * and reloads the coupon sum before the callback, so getCouponSum already holds the new
     * balance when the caller hears true.
     */
    public void applyCoupon(String couponCode, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.applyCoupon(couponCode, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().putBoolean("preferences_key_is_coupon_checked", false).commit();
                    refreshUser();

                    fetchCouponSum(new ResultCallback<Long>() {
                        @Override
                        public void onResult(Long balance) {
                            callback.onResult(result);
                        }
                    });
                } else {
                    callback.onResult(result);
                }
                }
        });
    }

    public void changePassword(String oldPassword, String newPassword, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.changePassword(oldPassword, newPassword, callback);
    }

    public void sendPasswordResetMail(String email, ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.sendPasswordResetMail(email, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * apply writes asynchronously, so the removal may not be on disk yet when this returns.
     */
    public void clearCookies() {
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().remove("cookies").apply();
    }

    /**
     * Returns the current status object to idle, with -1 for trip, price and scooter, an empty
     * plate and the epoch as start time. saveRideState then stores it and publishes it.
     */
    public void resetRideState() {

        UserRideStatus rideStatus = getRideState();
        rideStatus.setUserState(UserRideStatus.UserState.user_idle);
        rideStatus.setTripId( -1 );
        rideStatus.setTripPrice( -1 );
        rideStatus.setScooterId( -1 );
        rideStatus.setScooterPlate("");
        rideStatus.setStartTime(new Date(0));

        saveRideState(rideStatus);
    }

    /**
     * Clears cookies, then the stored tables, then the preference flags, and finally posts a null
     * user. That null user makes the mediator post a null ride status.
     */
    public void clearLocalSession() {

        this.clearCookies();

        //clear data.
        storage.clearUsers();
        storage.clearUserRideStatus();
        storage.clearTrips();
        storage.clearTripLocations();
        storage.clearAnalyticsData();
        // reset firebase token init
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().putBoolean("preferences_key_firebase_token_initiated", false).commit();
        // The verified flag is reset too, so the next account starts unverified.
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().putBoolean("preferences_key_user_verified", false).commit();
        // reset verify code
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).edit().putBoolean("preferences_key_is_verification_code_used", false).commit();
        //remove the content of live data.
        getUserLiveData().postValue(null);

    }

    public void startRentalCoupon(String couponCode, ResultCallback<RentalCouponInfo> callback){
        GarroviaApi.instance.startRentalCoupon(couponCode, callback);
    }

    /**
     * Uses the same pattern as applyCoupon: the coupon sum is reloaded before success is reported.
     */
    public void payWithCoupon(long tripId, ResultCallback<Boolean> callback){
        GarroviaApi.instance.couponPay(tripId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    fetchCouponSum(new ResultCallback<Long>() {
                        @Override
                        public void onResult(Long balance) {
                            callback.onResult(result);
                        }
                    });
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    public void submitPhotoStatus(ResultCallback<Boolean> callback) {
        GarroviaApi.instance.submitPhotoStatus(callback);
    }

    /**
     * A null file is reported as false and no request is sent.
     */
    public void uploadDocumentImage(GarroviaApi.DocumentUploadType uploadType, File file, ResultCallback<Boolean> callback) {
        if (file == null) {
            callback.onResult(false);
            return;
        }

        GarroviaApi.instance.uploadDocumentImage(uploadType, file, callback);
    }

    /*
    * Workflows
    */

    /**
     * Get RideStatus from user state
     * @return UserRideStatus
     */
    public UserRideStatus getRideState() {
        // Calling getRideStateLiveData first makes sure sessionLiveData exists for the fallback.
        // When the mediator has no value yet, a fresh UserRideStatus is built from the current
        // user. That new object is not stored until a caller saves it.
        UserRideStatus rideStatus = getRideStateLiveData().getValue();
        return (rideStatus != null)?rideStatus:(new UserRideStatus(sessionLiveData.getValue()));
    }

    /**
     * Only logs and passes on the server result. Local user data is left as is.
     */
    public void deleteAccount(ResultCallback<Boolean> callback) {
        GarroviaApi.instance.deleteAccount(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                Log.i(TAG, "user delete account");
                callback.onResult(result);
            }
        });
    }

    public void saveAnalyticsSession(QueryParams session) {
        storage.updateAnalyticsData(session);
    }

    public QueryParams getAnalyticsSession() {
        return storage.getLatestAnalyticsData();
    }

    /**
     * Writes only to storage. Unlike setRideStateAt, it does not notify TripRepository or post the
     * LiveData, even though the object may be the LiveData's current value, changed in place.
     */
    public void updateDistance(double distance) {
        UserRideStatus rideStatus =  getRideState();
        rideStatus.setDistKm(distance);

        storage.saveUserRideStatus(rideStatus);
    }

    public void updateEngineOff(boolean engineOff) {
        UserRideStatus rideStatus =  getRideState();
        rideStatus.setEngineOff(engineOff);

        storage.saveUserRideStatus(rideStatus);
    }

    /**
     * A null Uri is reported as false and no request is sent.
     */
    public void uploadDocImageUri(GarroviaApi.DocumentUploadType uploadType, Uri fileUri, ResultCallback<Boolean> callback) {
        if (fileUri == null) {
            callback.onResult(false);
            return;
        }

        GarroviaApi.instance.uploadDocImageUri(uploadType, fileUri, callback);
    }

    public void cancelReserveScooter(long scooterId, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.cancelReserveScooter(scooterId, callback);
    }

    public void sendExam(String examCode, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.sendExam(examCode, callback);
    }

    public void getExamResult(ResultCallback<ExamResult> callback) {
        GarroviaApi.instance.getExamResult(callback);
    }

    /**
     * Both a response of any HTTP status and a failure are wrapped in ApiResponse, so the callback
     * runs once either way.
     */
    public void endTrip(long tripId, TripRecord record, ResultCallback<ApiResponse> callback) {

        GarroviaApi.instance.userEndTrip(tripId, record, new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Log.e(TAG, "End trip :" + response.toString());
                callback.onResult(new ApiResponse(response));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "end trip error: " + t.toString());
                callback.onResult(new ApiResponse(t));
            }
        } );
    }

    /**
     * A negative sum is clamped to zero before caching, so a server value of -50 is stored and
     * delivered as 0.
     */
    public void fetchCouponSum(ResultCallback<Long> callback) {
        GarroviaApi.instance.fetchCouponSum(new ResultCallback<Long>() {
            @Override
            public void onResult(Long sum) {
                sum = (sum < 0) ? 0 : sum;
                couponSum = sum;
                callback.onResult(sum);
            }
        });
    }

    public void getLoveCodeList(ResultCallback<ArrayList<LoveCodeInfo>> callback){
        GarroviaApi.instance.getLoveCodeList(callback);
     }
     /**
      * A result containing "key_api_result_code" is treated as an error reply and not stored. A
      * valid result is saved with refresh false, so the ride status survives.
      */
     public void updateAccount(HashMap<String, Object> values, ResultCallback<HashMap<String, Object>> callback) {
        GarroviaApi.instance.updateAccount(values, new ResultCallback<HashMap<String, Object>>() {

            @Override
            public void onResult(HashMap<String, Object> result) {
                if (result != null && !result.containsKey("key_api_result_code")) {
                    saveUser(result, false);
                }

                callback.onResult(result);
            }
        });
    }

    /**
     * The page and size go to the server unchanged, and the list is handed back through
     * deliverList.
     */
    public void fetchCoupons(int page, int pageSize, final ResultCallback<List<CouponQuota>> callback) {
        GarroviaApi.instance.fetchCoupons(page, pageSize, list -> deliverList(callback, list));
    }

    /**
     * The callback always gets the cached list, never null. A null or empty reply keeps the
     * previous entries.
     */
    public void getCorporateList(ResultCallback<List<CorporateModel>> callback){
        GarroviaApi.instance.getCorporateList(list -> deliverCorporateList(callback, list));
    }

    public void fetchPhotoFiles(ResultCallback<ArrayList<TypeField>> callback) {
        GarroviaApi.instance.fetchPhotoFiles(callback);
    }

    public void updateFirebaseToken(String token, String deviceId, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.updateFirebaseToken(token, deviceId, callback);
    }

    /**
     * Passes null start and destination points through to setRideStateAt.
     */
    public void setRideState(UserRideStatus.UserState state, String id) {
        setRideStateAt(state, id, null, null);
    }

    public void fetchSavedCards(ResultCallback<List<CreditCardInfo>> callback) {
        GarroviaApi.instance.fetchSavedCard(callback);
    }

    /**
     * The id string is parsed with Long.valueOf, so non-numeric text throws NumberFormatException.
     * A null id keeps the current scooter id. The status is written to storage, then to
     * TripRepository, then posted.
     */
    public void setRideStateAt(UserRideStatus.UserState state, String id, LatLng start, LatLng dest) {
        UserRideStatus rideStatus =  getRideState();

        rideStatus.setUserState(state);
        rideStatus.setLatLngs(start, dest);

        if (id != null) {
            long scooterId = Long.valueOf(id);
            rideStatus.setScooterId(scooterId);
        }
        storage.saveUserRideStatus(rideStatus);
        TripRepository.getInstance().updateRidingState(rideStatus);
        // save the live data.
        getRideStateLiveData().postValue(rideStatus);
    }

    /**
     * Copies the given values into the current status object, so callers may pass that same
     * object, as handleAccount does. It then stores and publishes in the same order as
     * setRideStateAt.
     */
    public void saveRideState(UserRideStatus rideStatus) {

        UserRideStatus newStatus =  getRideState();
        newStatus.copyFrom(rideStatus);
        storage.saveUserRideStatus(newStatus);
        TripRepository.getInstance().updateRidingState(newStatus);
        // save the live data.
        getRideStateLiveData().postValue(newStatus);
    }

    /**
     * With refresh true, the user's stored ride status is replaced by a fresh one.
     */
    public void saveUser(Map<String, Object> userMap, boolean refresh) {
        User user = new User(userMap);
        saveSession(user, refresh);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                    private methods
    //////////////////////////////////////////////////////////////////////////////////////////

    private boolean matchesRideState(UserRideStatus rideStatus, Scooter scooter){

        if (! scooter.hasScooterId() ){
            return !rideStatus.isInActiveTrip();
        }

        if ( rideStatus.getScooterId() != scooter.getScooterId() ){
            return false;
        }

        String status =  scooter.getStatus();
        Boolean matched = false;
        switch (status){
            case "RESERVED":
                matched = ( rideStatus.getUserState() == UserState.user_reserved || rideStatus.getUserState() == UserState.user_reserved_nearby );
                break;
            case "RIDING":
                matched = (rideStatus.getUserState() == UserState.user_riding);
                break;
            case "FREE": matched = !(rideStatus.getUserState() == UserState.user_reserved || rideStatus.getUserState() == UserState.user_reserved_nearby || rideStatus.getUserState() == UserState.user_riding);
                break;
            default:
                break;
        }

        return matched;
    }

    /**
     * Passes the list through unchanged, null included.
     */
    private static void deliverList(ResultCallback<List<CouponQuota>> callback, List<CouponQuota> value) {
        callback.onResult(value);
    }

    /**
     * Example: a reply of two companies replaces a cache of three, while an empty reply leaves all
     * three in place.
     */
    private void deliverCorporateList(ResultCallback<List<CorporateModel>> callback, List<CorporateModel> value) {
        if ( value != null && !value.isEmpty() ){
            corporateList.clear();
            corporateList.addAll(value);
        }
        callback.onResult(corporateList);
    }

    /**
     * Drops the result. It is used when only the corporate cache needs refreshing.
     */
    private static void emptyCallback(List<CorporateModel> value){

    }

    /**
     * The balance is already clamped by fetchCouponSum, and clamping again keeps points at zero or
     * more. The user is saved without a ride-status reset, then the ride status is corrected. The
     * corporate cache is refreshed only when the profile lists corporate info, and the caller gets
     * the raw account map.
     */
    private void onAccountLoaded(Map userMap, UserPayment userPayment, UserTrip userTrip, Scooter userScooter,
                                 ResultCallback<HashMap<String, Object>> callback, HashMap<String, Object> map, Long balance) {

        User user = new User(userMap);
        user.setRemainPoints(balance < 0 ? 0 : balance );
        saveSession(user, false);
        updateRideState(userPayment, userTrip, userScooter);
        if ( !user.getCorporateInfoList().isEmpty() ) {
            getCorporateList(value -> emptyCallback(value));
        }

        callback.onResult(map);
    }

    /**
     * Missing payment, trip or scooter sections become empty maps, so each constructor gets a map.
     * When the request failed, the current local ride status is published again and the caller
     * gets null.
     */
    private void handleAccount(ResultCallback<HashMap<String, Object>> callback, HashMap<String, Object> map) {
        if (map != null) {
            Map userMap = AppUtils.getMap(map, "profile");
            Map paymentMap = AppUtils.getMap(map, "payment");
            Map tripMap = AppUtils.getMap(map, "trip");
            Map scooterMap = AppUtils.getMap(map, "scooter");

            UserPayment userPayment = new UserPayment((paymentMap == null) ? new HashMap<String, Object>() : paymentMap);
            UserTrip userTrip = new UserTrip((tripMap == null) ? new HashMap() : tripMap);
            Scooter userScooter = new Scooter((scooterMap == null) ? new HashMap<String, Object>() : scooterMap);

            fetchCouponSum(value -> onAccountLoaded(userMap, userPayment, userTrip, userScooter, callback, map, value));
        } else {
            //if user request failed, earning user data by local storage
            saveRideState(getRideState());
            callback.onResult(null);
        }
    }

    /**
     * Reads storage on the calling thread and posts the result, even a null user.
     */
    private void notifyUserChanged(){
        User currUser =  storage.getUser();
        if (sessionLiveData != null) sessionLiveData.postValue(currUser);
    }

    /**
     * Ride status rows are keyed by the user id as text, so user 42 loads row "42". A null user
     * clears the ride LiveData.
     */
    private void onSessionChanged(User user) {

        if (user != null) {
            UserRideStatus rideStatus = storage.getUserRideStatus(""+user.getUserId());
            getRideStateLiveData().postValue(rideStatus);
        } else {
            getRideStateLiveData().postValue(null);
        }
    }

    /**
     * Ids 0 and -1 are treated as no user, so nothing is stored or posted for them. Deleting
     * before inserting replaces any existing row for the same user.
     */
    private void saveSession(User user, boolean reset) {
        if (user.getUserId() != 0 && user.getUserId() != -1) {
            storage.deleteUser(user);
            storage.insertUser(user);
            if ( reset ){
                storage.deleteUserRideStatus("" + user.getUserId());
                UserRideStatus rideStatus = new UserRideStatus("" + user.getUserId());
                storage.insertUserRideStatus(rideStatus);
            }
            getUserLiveData().postValue(user);
        }
    }

    /**
     * The id is read as a double and cut to a long, so 1234.0 becomes 1234. A null body gives -1.
     */
    private long parseTripId(HashMap<String, Object> response){
        if ( response == null ) return -1;
        double tripId = AppUtils.getDouble(response, "id");
        return (long) tripId;
    }

     /**
      * When local and server states agree, the local status is kept and the scooter reselected.
      * Otherwise the server wins. RIDING sets riding and copies trip data only if the trip belongs
      * to this scooter. RESERVED sets reserved_nearby. FREE or an unknown status resets and
      * returns early, because resetRideState already saves.
      */
     private void updateRideState(UserPayment userPayment, UserTrip userTrip, Scooter scooter) {
        //check user state and scooter are matched.
        UserRideStatus rideStatus = getRideState();
        if (matchesRideState(rideStatus, scooter)) {
            ScooterRepository.getInstance().selectScooter(scooter);
            saveRideState(rideStatus);
        } else {
            switch (scooter.getStatus()) {
                case "RIDING":
                    rideStatus.setUserState(UserRideStatus.UserState.user_riding);
                    ScooterRepository.getInstance().selectScooter(scooter);
                    rideStatus.setScooterId(scooter.getScooterId());
                    rideStatus.setScooterPlate(scooter.getPlate());
                    //check if userTrip is match the current scooter
                    if (userTrip.getScooter() == scooter.getScooterId()) {
                        rideStatus.setTripId(userTrip.getTripId());
                        rideStatus.setStartTime(userTrip.getStartedDate());
                        //set user trip start positions
                        rideStatus.setStartLng(userTrip.getBeginPoint().lng);
                        rideStatus.setStartLat(userTrip.getBeginPoint().lat);
                    }
                    break;
                case "RESERVED":
                    rideStatus.setUserState(UserState.user_reserved_nearby);
                    rideStatus.setScooterId(scooter.getScooterId());
                    rideStatus.setScooterPlate(scooter.getPlate());
                    // The reservation start is set to the device's current time, not a server
                    // time.
                    rideStatus.setStartTime(new Date());
                    ScooterRepository.getInstance().selectScooter(scooter);
                    break;
                case "FREE":
                default:
                    resetRideState();
                    return;
            }
            saveRideState(rideStatus);
        }
    }

 }
