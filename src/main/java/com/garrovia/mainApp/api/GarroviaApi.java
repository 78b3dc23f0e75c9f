/*
 * Wraps the app's REST backend in a single enum instance that builds one OkHttp client and one
 * Retrofit service when it is first used. Each public method builds request parameters, enqueues
 * an asynchronous call on that shared service, and turns the response into a value for a
 * ResultCallback or RequestCallback, or hands it to a Retrofit Callback. Most handlers first pass
 * the response to processNetworkStatus, which turns 403, 302 and 401 into app-wide actions: local
 * broadcasts, or clearing the session and opening the login screen. Failures reach callers as
 * null, FALSE, -1 or a fixed code rather than as exceptions. Small helpers map the enums to server
 * strings and read the invoice choice from the "Garrovia" preferences.
 */
package com.garrovia.mainApp.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.RequestCallback;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.CorporateModel;
import com.garrovia.mainApp.data.bean.Coupon;
import com.garrovia.mainApp.data.bean.CouponQuota;
import com.garrovia.mainApp.data.bean.CreditCardInfo;
import com.garrovia.mainApp.data.bean.EventInfo;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.TripDistance;
import com.garrovia.mainApp.data.bean.TypeField;
import com.garrovia.mainApp.model.GeofenceData;
import com.garrovia.mainApp.model.ParkingRateSchedule;
import com.garrovia.mainApp.model.ParkingRegion;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.model.PriceEstimation;
import com.garrovia.mainApp.model.PromotionInfo;
import com.garrovia.mainApp.model.RegisterUser;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.model.RequestLocation;
import com.garrovia.mainApp.model.ScooterStatus;
import com.garrovia.mainApp.model.TripPromoDetail;
import com.garrovia.mainApp.model.TripPromotion;
import com.garrovia.mainApp.model.TripRecord;
import com.garrovia.mainApp.model.VerificationInfo;
import com.garrovia.mainApp.module.account.NewLoginActivity;
import com.google.android.gms.maps.model.LatLng;

import app.repository.UserRepository;

import app.util.AppUtils;
import app.util.HttpClientSetup;
import app.util.InvoiceType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import payment.JkosReservation;
import payment.LinePayReservation;
import model.LoveCodeInfo;
import payment.PaymentModel;
import payment.PaymentSession;

import referral.ReferralInfo;

import exam.ExamResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import gsonconverter.GsonConverterFactory;

/**
 * Uses the single-constant enum idiom for a singleton. The JVM creates the instance once, when the
 * class is initialized, so the private constructor runs exactly once and needs no locking.
 */
public enum GarroviaApi {

    /**
     * The only constant. Touching it for the first time runs the constructor, which builds the
     * client and the service.
     */
    instance;

    /**
     * Log tag built from the fully qualified class name. registerUser and uploadDocImageUri use
     * it.
     */
    static final String TAG = GarroviaApi.class.getName();

    /**
     * Replaced each time createGarroviaRetrofit runs. The requests themselves go only through the
     * service created from it.
     */
    private Retrofit mGarroviaRetrofit;
    /**
     * Shared by every request method. It is null until createGarroviaRetrofit has run once, which
     * the constructor guarantees before any method can be reached.
     */
    private GarroviaApiService mGarroviaService;

    /**
     * Sends in-process broadcasts only. The kill-switch and SMS-verification results reach
     * receivers inside this app and nowhere else.
     */
    private LocalBroadcastManager broadcaster;

    /**
     * Builds the HTTP client and Retrofit service and stores both in the fields. The constructor
     * calls it, and it is public, so it can be called again to rebuild the stack with a fresh
     * client.
     */
    public void createGarroviaRetrofit() {
        // OkHttp runs application interceptors in the order they are added, so the cookie-saving
        // interceptor is outermost, then the cookie-request one, then the third. A connect attempt
        // gives up after 10 s, and a read or write after 15 s. With retries off, a dropped
        // connection goes straight to the call's onFailure instead of being retried silently.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new CookieSavingInterceptor())
                .addInterceptor(new CookieRequestInterceptor())
                .addInterceptor(new com.danielceinos.cooper.CooperInterceptor(GarroviaApp.appContext))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .followRedirects(false)
                .retryOnConnectionFailure(false);

        /**
         * disable follow redirect (for kill-switch detection)
         * add an interceptor that sets the HTTP header for fast-close connections
         */
        clientBuilder.addInterceptor((it) -> {
                        // This is the last interceptor added, so it sees the request after the
                        // earlier ones have built it. It overwrites any existing Connection
                        // header, and the connection is then closed after each response instead of
                        // being reused from the pool.
                        Request newRequest = it.request().newBuilder().header("Connection", "close").build();
                        return it.proceed(newRequest);
                    }
                );
        // configureClient returns a builder that replaces the local one, so anything added above
        // carries over only if that method keeps it.
        if (AppUtils.TRUE.booleanValue()) {
            clientBuilder = HttpClientSetup.configureClient(clientBuilder);
        }

        // Built once per call to createGarroviaRetrofit. No reference to the client is kept other
        // than through the Retrofit instance.
        OkHttpClient client = clientBuilder.build();

        // Retrofit rejects a base URL that does not end in "/". The relative paths in
        // GarroviaApiService are resolved against this prefix.
        mGarroviaRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("garrovia.api.url", "https://prod.scooter-rental.example/api/v2.1/"))
                .client(client)
                // Callbacks touch views: on the main thread, as Retrofit does on Dalvik by default.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // All request methods go through this service. Calling createGarroviaRetrofit again swaps in
        // a new client for later calls, but calls already enqueued keep running on the old one.
        mGarroviaService = mGarroviaRetrofit.create(GarroviaApiService.class);
    }

    /**
     * Shared status handler that most callbacks run before they look at the body. Only 403, 302
     * and 401 act, and every other code, including success, falls through with no effect. The
     * method never stops the caller: after it returns, the caller still delivers its own result,
     * usually null or FALSE for these codes.
     */
    private void processNetworkStatus(Response response) {
        switch (response.code()) {
            // A 403 sends the SMS-verification broadcast with a fixed message. Receivers of
            // "com.garrovia.SMS_Verification_result" decide what to show.
            case 403:
                sendSmsVerifyResult("com.garrovia.sms_verification");
                break;
            // A 302 is seen here only because the client does not follow redirects. It is reported
            // as the kill-switch broadcast.
            case 302:
                sendKillSwitchResult("com.garrovia.API_Changed");
                break;
            // A 401 drops the local session first, so the login screen does not start with stale
            // session data.
            case 401:
                UserRepository.getInstance().clearLocalSession();
                Intent intent = new Intent(GarroviaApp.appContext, NewLoginActivity.class);
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK removes the existing back stack, so Back from
                // the login screen cannot return to screens that needed the session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GarroviaApp.appContext.startActivity(intent);
                break;
        }
    }

    /**
     * Sent through the broadcaster as action "com.garrovia.KS_PROCESSED". The message goes in extra
     * "com.garrovia.KS_MSG", and that extra is left out when result is null.
     */
    private void sendKillSwitchResult(String result) {
        Intent intent = new Intent("com.garrovia.KS_PROCESSED");
        if(result != null)
            intent.putExtra("com.garrovia.KS_MSG", result);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Same pattern as sendKillSwitchResult, using action "com.garrovia.SMS_Verification_result" and
     * extra "com.garrovia.SMS_Verification.message".
     */
    private void sendSmsVerifyResult(String result) {
        Intent intent = new Intent("com.garrovia.SMS_Verification_result");
        if(result != null)
            intent.putExtra("com.garrovia.SMS_Verification.message", result);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * GarroviaApp.appContext is read here to build the broadcaster and, inside createGarroviaRetrofit,
     * one interceptor. It must already be set when GarroviaApi.instance is first touched.
     */
    private GarroviaApi() {
        broadcaster = LocalBroadcastManager.getInstance(GarroviaApp.appContext);
        createGarroviaRetrofit();
    }

    /**
     * Reads the "cookies" string set from the "Garrovia" preferences file, the same file
     * getInvoiceType reads. An empty or missing set gives false.
     */
    public Boolean isAuthenticated() {
        // A missing key yields the empty default set, so the method returns false without entering
        // the loop.
        Set<String> cookies = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .getStringSet("cookies", new HashSet<String>());
        Boolean authenticated = false;
        // authenticated is overwritten for each cookie and the loop stops at the first hit. The
        // result is therefore true only if some stored cookie string contains "session". For
        // example, {"lang=en", "session=abc"} gives true, and {"lang=en"} gives false.
        if (!cookies.isEmpty()) {
            authenticated = true;
            for (String key : cookies) {
                authenticated = key.contains("session");
                if (authenticated) break;
            }
        }
        return authenticated;
    }

    /**
     * Takes a raw Callback and reshapes the outcome. A 2xx response goes to onResponse, and any
     * other status goes to onFailure, the same path a network error takes.
     */
    public void registerUser(String email, String password, String surname, String givenName, Callback callback) {
        mGarroviaService.register(new RegisterUser(email, password, surname, givenName)).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                Log.i(TAG, response.toString());
                if (response.isSuccessful()) {
                    callback.onResponse(call, response);
                } else {
                    // The Throwable's message is the bare status code, for example "409" for a 409
                    // response. Callers can parse it to tell server refusals apart.
                    callback.onFailure(call, new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Reuses RegisterUser with empty name fields as the request body. The caller's callback is
     * enqueued directly, so processNetworkStatus does not run and callers see 401/302/403
     * responses themselves.
     */
    public void login(String username, String password, Callback<HashMap<String, Object>> callback) {
        mGarroviaService.login(new RegisterUser(username, password, "", "")).enqueue(callback);
    }

    /**
     * Reports TRUE on any HTTP response and on a network failure, so callers can always go on with
     * local sign-out. The status is not checked, and processNetworkStatus is not called.
     */
    public void logout(final ResultCallback<Boolean> callback) {
        mGarroviaService.logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.onResult(Boolean.TRUE);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.TRUE);
            }
        });
    }

    /**
     * Hands the raw HTTP status to the callback, for example 200 or 400, after the shared status
     * handling.
     */
    public void verifyAccount(String code, final ResultCallback<Integer> callback) {
        mGarroviaService.verifyAccount(code).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure is reported as 422, so callers get an Integer in every case.
                callback.onResult(422);
            }
        });
    }

    /**
     * Returns null before sending anything if either password is null. That is a third outcome,
     * apart from TRUE and FALSE. Otherwise the two passwords are sent under the keys
     * "currentPassword" and "newPassword".
     */
    public void changePassword (String oldPassword, String newPassword, final ResultCallback<Boolean> callback) {
        if (oldPassword == null || newPassword == null) {
            callback.onResult(null);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("currentPassword", oldPassword);
        params.put("newPassword", newPassword);
        mGarroviaService.changePassword(params).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Same reporting as verifyAccount: the raw status on a response, 422 on a network failure.
     */
    public void requestVerificationCode(final ResultCallback<Integer> callback) {
        mGarroviaService.requestVerification().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(422);
            }
        });
    }

    /**
     * Like logout, it yields TRUE whatever happens, including error statuses and network failures,
     * and does not call processNetworkStatus.
     */
    public void deleteAccount(final ResultCallback<Boolean> callback) {
        mGarroviaService.deleteAccount().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.onResult(Boolean.TRUE);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.TRUE);
            }
        });
    }

    /**
     * Passes response.body() without checking isSuccessful. Retrofit leaves body() null on non-2xx
     * responses, so errors also arrive as null.
     */
    public void getVerificationInfo(final ResultCallback<VerificationInfo> callback) {
        mGarroviaService.getVerificationStatus().enqueue(new Callback<VerificationInfo>() {
            @Override
            public void onResponse(Call<VerificationInfo> call, Response<VerificationInfo> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<VerificationInfo> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * A body is passed on only for a 2xx response. Any other status or a network failure gives
     * null.
     */
    public void sendPasswordResetMail(String email, ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.resetPassword(email).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * The caller gets the account fields as an untyped map, or null on any non-2xx status or
     * failure.
     */
    public void getUserAccount(final ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.getAccount().enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Three outcomes: the response map on success, a map holding only key_api_result_code = 417
     * for a 417 status, and null for every other failure.
     */
    public void updateAccount(HashMap<String, Object> fields, final ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.updateAccount(fields).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                if (response.isSuccessful()) {
                    callback.onResult(response.body());
                } else {
                    // The synthetic map lets a caller tell a 417 apart from other errors through
                    // the same callback type. A caller must check for the marker key before
                    // treating the map as account data.
                    if (response.code() == 417) {
                        HashMap<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("key_api_result_code", 417);
                        callback.onResult(errorMessage);
                    } else {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Sends the fixed value "SUBMITTED" and reports whether the status was 2xx. Network failures
     * give FALSE.
     */
    public void submitPhotoStatus(final ResultCallback<Boolean> callback) {
        mGarroviaService.setIdValidated("SUBMITTED").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Always sends true for the endpoint's boolean parameter. The list of raw trip maps is passed
     * on only for a 2xx response.
     */
    public void requestUnpaidTrips(final ResultCallback<List<HashMap<String, Object>>> callback) {
        mGarroviaService.getUnpaidTrips(true).enqueue(new Callback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<List<HashMap<String, Object>>> call, Response<List<HashMap<String, Object>>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<HashMap<String, Object>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Wraps a successful body in a Scooter. Scooter's constructor receives whatever body Retrofit
     * produced. Non-2xx responses and failures give null.
     */
    public void requestScooter(long id, final ResultCallback<Scooter> callback) {
        mGarroviaService.getScooter(id).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                if (response.isSuccessful()) {
                    Scooter scooter = new Scooter(response.body());
                    callback.onResult(scooter);
                } else {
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
     * Paging is passed through untouched. For example, offset 20 with limit 10 asks the server for
     * the third page of ten.
     */
    public void requestTripList(int offset, int limit, final ResultCallback<List<HashMap<String, Object>>> callback) {
        mGarroviaService.getTrips(offset, limit).enqueue(new Callback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<List<HashMap<String, Object>>> call, Response<List<HashMap<String, Object>>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<HashMap<String, Object>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns the raw charge map for the trip on 2xx, or null otherwise.
     */
    public void getTripCharge(long id, ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.getTripPrice(id).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Like getVerificationInfo, it passes body() unchecked, so non-2xx responses arrive as null
     * through Retrofit's behavior.
     */
    public void getTripPayment(long id, ResultCallback<ArrayList<PaymentModel>> callback) {
        mGarroviaService.getTripPayments(id).enqueue(new Callback<ArrayList<PaymentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PaymentModel>> call, Response<ArrayList<PaymentModel>> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<PaymentModel>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Same unchecked-body pattern as getTripPayment, for the trip's promotions.
     */
    public void getTripPromotion(long id, ResultCallback<ArrayList<TripPromotion>> callback) {
        mGarroviaService.getTripPromotions(id).enqueue(new Callback<ArrayList<TripPromotion>>() {
            @Override
            public void onResponse(Call<ArrayList<TripPromotion>> call, Response<ArrayList<TripPromotion>> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<TripPromotion>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns the raw trip map on 2xx and null on any other status or failure.
     */
    public void requestTripDetails(long id, final ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.getTrip(id).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * TRUE only for a 2xx status. Network failures give FALSE.
     */
    public void reserveScooter(long id, final ResultCallback<Boolean> callback) {
        mGarroviaService.reserveScooter(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Mirror of reserveScooter for the cancel endpoint, with the same TRUE/FALSE mapping.
     */
    public void cancelReserveScooter(long id, final ResultCallback<Boolean> callback) {
        mGarroviaService.cancelScooterReservation(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Applies the trip promotion to the trip and reports 2xx as TRUE.
     */
    public void couponPay(long tripId, final ResultCallback<Boolean> callback) {
        mGarroviaService.applyTripPromotion(tripId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * location must be non-null, because its coordinates are read before the request is built. The
     * caller's Callback receives every HTTP response, including error statuses, after the shared
     * status handling.
     */
    public void userStartTrip(long scooterId, LatLng location, Callback<HashMap<String, Object>> callback) {
        mGarroviaService.startTrip(scooterId, location.latitude, location.longitude).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Uses a raw Callback, so callers read the response body without a type check. Like
     * userStartTrip, it forwards error statuses to onResponse rather than onFailure.
     */
    public void userEndTrip(long tripId, TripRecord record, Callback callback) {
        mGarroviaService.updateTrip(tripId, record).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResponse(call, response);

            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Sends the device id and push token as "mobileId" and "mobileToken". Either may be null,
     * because the map accepts null values.
     */
    public void updateFirebaseToken(String token, String deviceId, final ResultCallback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobileId", deviceId);
        params.put("mobileToken", token);
        mGarroviaService.updateMobile(params).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Passes body() unchecked, so a non-2xx response or a failure yields null.
     */
    public void getRentalCouponInfo(final ResultCallback<List<RentalCouponInfo>> callback) {
        mGarroviaService.getRentals().enqueue(new Callback<List<RentalCouponInfo>>() {
            @Override
            public void onResponse(Call<List<RentalCouponInfo>> call, Response<List<RentalCouponInfo>> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<List<RentalCouponInfo>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Converts each raw map into a CouponQuota. The callback receives null on any failure or
     * missing body, and an empty list when the server returns an empty array.
     */
    public void fetchCoupons(int offset, int limit, final ResultCallback<List<CouponQuota>> callback) {
        mGarroviaService.getPromotionPage(offset, limit).enqueue(new Callback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<List<HashMap<String, Object>>> call, Response<List<HashMap<String, Object>>> response) {
                processNetworkStatus(response);
                List<HashMap<String, Object>> itemList = response.body();
                List<CouponQuota> coupons = null;
                // Both the status and the body are checked, because a 2xx response can still have
                // a null body, for example an empty 204.
                if (response.isSuccessful() && itemList != null) {
                    coupons = new ArrayList<>();
                    for (HashMap<String, Object> item : itemList) {
                        coupons.add(new CouponQuota(item));
                    }
                }
                callback.onResult(coupons);
            }

            @Override
            public void onFailure(Call<List<HashMap<String, Object>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Passes the decoded ReferralInfo, or null on error statuses and failures.
     */
    public void getReferralInfo(final ResultCallback<ReferralInfo> callback) {
        mGarroviaService.getReferral().enqueue(new Callback<ReferralInfo>() {
            @Override
            public void onResponse(Call<ReferralInfo> call, Response<ReferralInfo> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<ReferralInfo> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns the created rental as decoded, or null when the request fails or the status is not
     * 2xx.
     */
    public void startRentalCoupon(String code, final ResultCallback<RentalCouponInfo> callback) {
        mGarroviaService.createRental(code).enqueue(new Callback<RentalCouponInfo>() {
            @Override
            public void onResponse(Call<RentalCouponInfo> call, Response<RentalCouponInfo> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<RentalCouponInfo> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Reports the raw status code, for example 200 or 404. A network failure gives a null Integer,
     * which differs from verifyAccount's 422, so callers must handle null before unboxing.
     */
    public void redeemReferral(String code, final ResultCallback<Integer> callback) {
        mGarroviaService.registerReferral(code).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Reads the "remain" field through AppUtils.getLong. -1 stands for "unknown" on any failure,
     * so a real remaining sum of zero stays distinct from an error.
     */
    public void fetchCouponSum(final ResultCallback<Long> callback) {
        mGarroviaService.getPromotionsSummary(true).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                HashMap<String, Object> item = response.body();
                if (response.isSuccessful() && item != null) {
                    long sum = AppUtils.getLong(item, "remain");
                    callback.onResult(sum);
                } else {
                    // Covers both non-2xx responses and a 2xx response with no body.
                    callback.onResult(-1L);
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(-1L);
            }
        });
    }

    /**
     * Returns saved cards on 2xx, null otherwise.
     */
    public void fetchSavedCard(final ResultCallback<List<CreditCardInfo>> callback) {
        mGarroviaService.getPaymentTokens().enqueue(new Callback<List<CreditCardInfo>>() {
            @Override
            public void onResponse(Call<List<CreditCardInfo>> call, Response<List<CreditCardInfo>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<CreditCardInfo>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * TRUE only when the delete returns 2xx.
     */
    public void deleteCreditCard(long id, final ResultCallback<Boolean> callback) {
        mGarroviaService.deletePaymentToken(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * The response body is a String but is ignored. Only the status matters.
     */
    public void sendExam(String id, final ResultCallback<Boolean> callback) {
        mGarroviaService.submitExam(id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? Boolean.TRUE : Boolean.FALSE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Sends the whole code string as given and reports 2xx as TRUE.
     */
    public void applyCoupon(String fullCode, final ResultCallback<Boolean> callback) {
        mGarroviaService.redeemPromotion(fullCode).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Two calls in sequence when the exam is rewarded. The callback fires only once, either right
     * away or after getCoupon completes.
     */
    public void getExamResult(final ResultCallback<ExamResult> callback) {
        mGarroviaService.getExam().enqueue(new Callback<ExamResult>() {
            @Override
            public void onResponse(Call<ExamResult> call, Response<ExamResult> response) {
                processNetworkStatus(response);
                ExamResult result = response.body();
                if (result != null && result.rewarded) {
                    // result.code is passed where getCoupon expects a long, so it is the promotion
                    // id to fetch.
                    getCoupon(result.code, new ResultCallback<CouponQuota>() {
                        @Override
                        public void onResult(CouponQuota data) {
                            if (data != null) {
                                result.coupon = data;
                            }
                            // A failed coupon fetch is not an error here. The exam result is still
                            // delivered, only without a coupon attached.
                            callback.onResult(result);
                        }
                    });
                } else {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(Call<ExamResult> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Wraps a successful map in CouponQuota. A missing body or any failure gives null.
     */
    public void getCoupon(long id, final ResultCallback<CouponQuota> callback) {
        mGarroviaService.getPromotion(id).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                HashMap<String, Object> itemMap = response.body();
                CouponQuota coupon = null;
                if (response.isSuccessful() && itemMap != null) {
                    coupon = new CouponQuota(itemMap);
                }
                callback.onResult(coupon);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Explicit null on a non-2xx status or an empty body. Otherwise the decoded PromotionInfo is
     * passed on.
     */
    public void getPromotionInfo(int zoneId, final ResultCallback<PromotionInfo> callback) {
        mGarroviaService.getParkingPromotion(zoneId).enqueue(new Callback<PromotionInfo>() {
            @Override
            public void onResponse(Call<PromotionInfo> call, Response<PromotionInfo> response) {
                processNetworkStatus(response);
                if (!response.isSuccessful() || response.body() == null)
                    callback.onResult(null);
                else
                    callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<PromotionInfo> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns the price rule for promotionId (getPrice's TripPromoDetail), or null on any failure.
     */
    public void getPriceRule(long promotionId, final ResultCallback<TripPromoDetail> callback) {
        mGarroviaService.getPrice(promotionId).enqueue(new Callback<TripPromoDetail>() {
            @Override
            public void onResponse(Call<TripPromoDetail> call, Response<TripPromoDetail> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<TripPromoDetail> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Passes the decoded schedule list unchecked, so errors surface as null.
     */
    public void getPricePeriods(long promotionId, final ResultCallback<List<ParkingRateSchedule>> callback) {
        mGarroviaService.getPricePeriods(promotionId).enqueue(new Callback<List<ParkingRateSchedule>>() {
            @Override
            public void onResponse(Call<List<ParkingRateSchedule>> call, Response<List<ParkingRateSchedule>> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<List<ParkingRateSchedule>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Reports through onSuccess/onError instead of a single result. Every error is a String code.
     */
    public void getPromotionEventCoupon(long eventId, final RequestCallback<Coupon> callback) {
        mGarroviaService.claimEventCoupon(eventId).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);

                if (response.isSuccessful()) {
                    Coupon cp = new Coupon(response.body());
                    callback.onSuccess(cp);
                } else {
                    if (response.errorBody() != null) {
                        try {
                            // errorBody().string() consumes the body and can be read only once.
                            // Any parse problem, including a "code" that is not an int, falls into
                            // the catch.
                            JSONObject errObj = new JSONObject(response.errorBody().string());
                            if (errObj.has("code")) {
                                // The server's numeric code becomes a String, for example 1203
                                // becomes "1203". Callers compare strings, not ints.
                                callback.onError(String.valueOf(errObj.getInt("code")));
                            } else {
                                // "404" is the fallback code for every failure that has no usable
                                // code: no code field, unreadable body, no error body, or a
                                // network failure.
                                callback.onError("404");
                            }
                        } catch (Exception e) {
                            callback.onError("404");
                        }
                    } else {
                        callback.onError("404");
                    }
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onError("404");
            }
        });
    }

    /**
     * Builds a fresh list on each response. A non-2xx status gives an empty list, while a network
     * failure gives null, so callers can tell the two apart.
     */
    public void getCorporateList(final ResultCallback<List<CorporateModel>> callback) {
        mGarroviaService.getCorporate().enqueue(new Callback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<List<HashMap<String, Object>>> call, Response<List<HashMap<String, Object>>> response) {
                processNetworkStatus(response);
                // The list is created before the status check so that the non-2xx path still
                // delivers a non-null empty list.
                List<CorporateModel> dataList = new ArrayList<>();
                if (response.isSuccessful()) {
                    for (HashMap<String, Object> item : response.body()) {
                        dataList.add(new CorporateModel(item));
                    }
                }
                callback.onResult(dataList);
            }

            @Override
            public void onFailure(Call<List<HashMap<String, Object>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns geofence data on 2xx, null otherwise.
     */
    public void getGeofence(final ResultCallback<GeofenceData> callback) {
        mGarroviaService.getGeofence().enqueue(new Callback<GeofenceData>() {
            @Override
            public void onResponse(Call<GeofenceData> call, Response<GeofenceData> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<GeofenceData> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Same empty-list versus null behavior as getCorporateList, with each map wrapped in
     * EventInfo.
     */
    public void getPromotionEventList(final ResultCallback<List<EventInfo>> callback) {
        mGarroviaService.getEvents().enqueue(new Callback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<List<HashMap<String, Object>>> call, Response<List<HashMap<String, Object>>> response) {
                processNetworkStatus(response);
                List<EventInfo> infos = new ArrayList<>();
                if (response.isSuccessful()) {
                    for (HashMap<String, Object> item : response.body()) {
                        infos.add(new EventInfo(item));
                    }
                }
                callback.onResult(infos);
            }

            @Override
            public void onFailure(Call<List<HashMap<String, Object>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Downloads the trip image for the type's server string. The image type sets both the path
     * parameter and the local file name.
     */
    public void getEndTripImage(long id, TripImageType imageType, final ResultCallback<File> callback) {
        final String typeStr = stringFromTripImageType(imageType);
        mGarroviaService.getTripFile(id, typeStr).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                processNetworkStatus(response);
                if (response.isSuccessful()) {
                    // The file name is the type string followed by the trip id, for example
                    // "TRIP_END_PIC" and 42 give "TRIP_END_PIC42". The route types share a string,
                    // so they resolve to the same name for a trip.
                    String fileName = typeStr + id;
                    File imageFile = AppUtils.downloadToFile(response.body(), fileName);
                    callback.onResult(imageFile);
                } else {
                    callback.onResult(null);
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Reads the file at the Uri's path component and posts it as a multipart part. TRUE means a
     * 2xx response.
     */
    public void uploadEndTripImage(long tripId, TripImageType imageType, Uri imageFile, final ResultCallback<Boolean> callback) {
        final String typeStr = stringFromTripImageType(imageType);
        File file = new File(imageFile.getPath());
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is "file" and the declared file name is the full Uri path, unlike the
        // document uploads, which use the type string.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imageFile.getPath(), fbody);
        mGarroviaService.uploadTripFile(tripId, typeStr, filePart).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Sends the File as image/jpeg under the form field "file", with the type string as the file
     * name. The endpoint is the same as uploadDocImageUri.
     */
    public void uploadDocumentImage(DocumentUploadType itemType, File fileUri, final ResultCallback<Boolean> callback) {
        final String typeStr = stringFromDocumentUploadType(itemType);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), fileUri);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", typeStr, requestFile);
        mGarroviaService.uploadFile(typeStr, body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Same endpoint and part layout as uploadDocumentImage, but the file comes from the Uri's path
     * and the part type is multipart/form-data. Failures are also logged.
     */
    public void uploadDocImageUri(DocumentUploadType itemType, Uri fileUri, final ResultCallback<Boolean> callback) {
        final String typeStr = stringFromDocumentUploadType(itemType);
        File file = new File(fileUri.getPath());
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", typeStr, fbody);
        mGarroviaService.uploadFile(typeStr, filePart).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "upload error " + t);
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Downloads the stored document image for the type.
     */
    public void requestDocumentImage(DocumentUploadType itemType, final ResultCallback<File> callback) {
        final String typeStr = stringFromDocumentUploadType(itemType);
        mGarroviaService.getFile(typeStr).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                processNetworkStatus(response);
                if (response.isSuccessful()) {
                    // The local file name is just the type string, for example "LICENSE_FRONT", so
                    // each download of a type uses the same name.
                    File imageFile = AppUtils.downloadToFile(response.body(), typeStr);
                    callback.onResult(imageFile);
                } else {
                    callback.onResult(null);
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Returns the list of uploaded photo fields on 2xx, null otherwise.
     */
    public void fetchPhotoFiles(final ResultCallback<ArrayList<TypeField>> callback) {
        mGarroviaService.getFiles().enqueue(new Callback<ArrayList<TypeField>>() {
            @Override
            public void onResponse(Call<ArrayList<TypeField>> call, Response<ArrayList<TypeField>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            public void onFailure(Call<ArrayList<TypeField>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Translates the command enum into its server string and reports 2xx as TRUE.
     */
    public void scooterCommand(long id, ScooterCommand command, final ResultCallback<Boolean> callback) {
        String commandStr = typeStrForScooterCommand(command);
        mGarroviaService.setScooterStatus(id, commandStr).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Uses the fixed command "location_trigger" and passes the caller's reason along. TRUE means
     * 2xx.
     */
    public void scooterLocationTrigger(long id, String reason, final ResultCallback<Boolean> callback) {
        String commandStr = "location_trigger";
        mGarroviaService.setScooterStatusWithReason(id, commandStr, reason).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Returns the decoded status on 2xx, null otherwise.
     */
    public void getScooterStatus(long id, final ResultCallback<ScooterStatus> callback) {
        mGarroviaService.getScooterStatus(id).enqueue(new Callback<ScooterStatus>() {
            @Override
            public void onResponse(Call<ScooterStatus> call, Response<ScooterStatus> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<ScooterStatus> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Sends the map center and the visible bounds' corners as six string query values. The
     * Callback receives every HTTP response, including errors, after the shared status handling.
     */
    public void searchScooter(LatLng center, LatLng northeast, LatLng southwest, Callback<HashMap<String, Object>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("locLat", String.valueOf(center.latitude));
        params.put("locLng", String.valueOf(center.longitude));
        params.put("neLat", String.valueOf(northeast.latitude));
        params.put("neLng", String.valueOf(northeast.longitude));
        params.put("swLat", String.valueOf(southwest.latitude));
        params.put("swLng", String.valueOf(southwest.longitude));

        mGarroviaService.getScooters(params).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * String concatenation uses Double.toString. For example, 25.0 becomes "25.0" and a very small
     * value can come out in exponent form, such as "1.0E-4".
     */
    public void getServiceInfo(double latitude, double longitude, final ResultCallback<List<HashMap<String, Object>>> callback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("lat", latitude + "");
        params.put("lng", longitude + "");

        mGarroviaService.getService(params).enqueue(new Callback<List<HashMap<String, Object>>>() {
            @Override
            public void onResponse(Call<List<HashMap<String, Object>>> call, Response<List<HashMap<String, Object>>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<HashMap<String, Object>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Handles status codes inline instead of calling processNetworkStatus. It covers 302 and 401
     * but not 403, so a 403 here sends no SMS-verification broadcast.
     */
    public void getParkingAreaForPosition(double latitude, double longitude, final ResultCallback<List<ParkingRegion>> callback) {
        RequestLocation locationParams = new RequestLocation(latitude, longitude);
        mGarroviaService.getAreas(locationParams.toParams()).enqueue(new Callback<List<ParkingRegion>>() {
            @Override
            public void onResponse(Call<List<ParkingRegion>> call, Response<List<ParkingRegion>> response) {
                // The 401 branch repeats processNetworkStatus's session clear and login restart
                // exactly.
                switch (response.code()) {
                    case 302:
                        sendKillSwitchResult("com.garrovia.API_Changed");
                        break;
                    case 401:
                        UserRepository.getInstance().clearLocalSession();
                        Intent intent = new Intent(GarroviaApp.appContext, NewLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        GarroviaApp.appContext.startActivity(intent);
                        break;
                }
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<List<ParkingRegion>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Same inline status handling as getParkingAreaForPosition, but body() is passed without a
     * status check, relying on Retrofit to leave it null for errors.
     */
    public void getParkingZoneForId(long id, final ResultCallback<ParkingZonesResponse> callback) {
        mGarroviaService.getAreaParking(id).enqueue(new Callback<ParkingZonesResponse>() {
            @Override
            public void onResponse(Call<ParkingZonesResponse> call, Response<ParkingZonesResponse> response) {
                switch (response.code()) {
                    case 302:
                        sendKillSwitchResult("com.garrovia.API_Changed");
                        break;
                    case 401:
                        UserRepository.getInstance().clearLocalSession();
                        Intent intent = new Intent(GarroviaApp.appContext, NewLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        GarroviaApp.appContext.startActivity(intent);
                        break;
                }
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<ParkingZonesResponse> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * All values go as strings. The duration gets an "s" suffix and distance is passed as given.
     */
    public void getPriceEstimation(double startLat, double startLng, double endLat, double endLng, String time, long distance, final ResultCallback<PriceEstimation> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("startLat", startLat + "");
        params.put("startLng", startLng + "");
        params.put("endLat", endLat + "");
        params.put("endLng", endLng + "");
        // time is appended to directly, so "90" is sent as "90s". A null time would be sent as
        // "nulls".
        params.put("duration", time + "s");
        params.put("distance", distance + "");

        mGarroviaService.estimatePrice(params).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                // A successful response without a "price" key counts as a failure and yields null.
                if (response.isSuccessful() && response.body() != null && response.body().containsKey("price")) {
                    PriceEstimation pe = new PriceEstimation(response.body());
                    callback.onResult(pe);
                } else {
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
     * Pays the trip using the stored invoice choice. Only status 200 counts as success, so another
     * 2xx such as 204 reports FALSE.
     */
    public void quickPay(long tripId, ResultCallback<Boolean> callback) {
        mGarroviaService.payWithNewebPayQuick(tripId, getInvoiceType()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                processNetworkStatus(response);
                callback.onResult(response.code() == 200);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onResult(Boolean.FALSE);
            }
        });
    }

    /**
     * Exchanges the token for the server's login map, or null on a non-2xx status or a failure.
     */
    public void facebookLogin(String token, final ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.loginWithFacebook(token).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Same exchange and null handling as facebookLogin, for the Google token.
     */
    public void googleLogin(String token, final ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.loginWithGoogle(token).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Posts the caller's map to the bindLine endpoint and returns its response map on 2xx.
     */
    public void lineLogin(HashMap<String, Object> params, final ResultCallback<HashMap<String, Object>> callback) {
        mGarroviaService.bindLine(params).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                callback.onResult(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Sends the token with the fixed wallet label "Google" and the invoice choice. The decoded
     * body is passed on unchecked, so errors surface as null.
     */
    public void googlePay(long tripId, String token, final ResultCallback<TripDistance> callback) {
        mGarroviaService.payWithPay2GoWallet(tripId, token, "Google", getInvoiceType()).enqueue(new Callback<TripDistance>() {
            @Override
            public void onResponse(Call<TripDistance> call, Response<TripDistance> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<TripDistance> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Builds a reservation from the body only for a 2xx response. Errors and failures give null.
     */
    public void linePayReserve(long tripId, final ResultCallback<LinePayReservation> callback) {
        mGarroviaService.getLinePayReservation(tripId, getInvoiceType()).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                LinePayReservation reservation = null;
                if (response.isSuccessful()) {
                    reservation = new LinePayReservation(response.body());
                }
                callback.onResult(reservation);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Same pattern as linePayReserve, wrapping the body in a PaymentSession.
     */
    public void webPayReserve(long tripId, final ResultCallback<PaymentSession> callback) {
        mGarroviaService.getNewebPayReservation(tripId, getInvoiceType()).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                PaymentSession ps = null;
                if (response.isSuccessful()) {
                    ps = new PaymentSession(response.body());
                }
                callback.onResult(ps);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Same pattern again, producing a JkosReservation.
     */
    public void jkosPayEntryReserve(long tripId, final ResultCallback<JkosReservation> callback) {
        mGarroviaService.getJkosEntry(tripId, getInvoiceType()).enqueue(new Callback<HashMap<String, Object>>() {
            @Override
            public void onResponse(Call<HashMap<String, Object>> call, Response<HashMap<String, Object>> response) {
                processNetworkStatus(response);
                JkosReservation jkosReservation = null;
                if (response.isSuccessful()) {
                    jkosReservation = new JkosReservation(response.body());
                }
                callback.onResult(jkosReservation);
            }

            @Override
            public void onFailure(Call<HashMap<String, Object>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Passes the decoded list unchecked, so non-2xx responses and failures give null.
     */
    public void getLoveCodeList(final ResultCallback<ArrayList<LoveCodeInfo>> callback) {
        mGarroviaService.getLoveCodes().enqueue(new Callback<ArrayList<LoveCodeInfo>>() {
            public void onResponse(Call<ArrayList<LoveCodeInfo>> call, Response<ArrayList<LoveCodeInfo>> response) {
                processNetworkStatus(response);
                callback.onResult(response.body());
            }

            public void onFailure(Call<ArrayList<LoveCodeInfo>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    // Util

    private String stringFromDocumentUploadType(DocumentUploadType type) {
        // The initial value applies only if a constant had no case. Each of the six constants
        // listed in DocumentUploadType has one.
        String result = "ID_FRONT";
        switch (type) {
            case id_front:
                result = "ID_FRONT";
                break;
            case id_back:
                result = "ID_BACK";
                break;
            case driverLicence_front:
                result = "LICENSE_FRONT";
                break;
            case driverLicence_back:
                result = "LICENSE_BACK";
                break;
            case avatar:
                result = "AVATAR";
                break;
            case selfie:
                result = "SELFIE";
                break;
        }
        return result;
    }

    private String stringFromTripImageType(TripImageType type) {
        // Both route constants map to the generated-route string, so the server never sees a
        // separate value for trip_route_pic.
        String result = "TRIP_END_PIC";
        switch (type) {
            case trip_end_pic:
                result = "TRIP_END_PIC";
                break;
            case trip_route_pic:
            case trip_route_gen_pic:
                result = "TRIP_ROUTE_GEN_PIC";
                break;
        }
        return result;
    }

    /**
     * The case order here does not matter, because the mapping is by switch, not by ordinal.
     */
    public enum DocumentUploadType {
        id_front, id_back, driverLicence_front, driverLicence_back, selfie, avatar
    }

    /**
     * Consumed only by stringFromTripImageType, which yields two distinct strings for these three
     * constants.
     */
    public enum TripImageType {
        trip_end_pic, trip_route_pic, trip_route_gen_pic
    }

    private String typeStrForScooterCommand(ScooterCommand command) {
        // A ScooterCommand constant with no case here is sent as an empty command string.
        String result = "";
        switch (command) {
            case lock:
                result = "lock";
                break;
            case unlock:
                result = "unlock";
                break;
            case flash:
                result = "flash";
                break;
            case whistle:
                result = "whistle";
                break;
            case buzzer:
                result = "buzzer";
                break;
            case trunk:
                result = "trunk";
                break;
        }
        return result;
    }

    /**
     * Maps the stored invoice preference to the server's invoice keyword, which the payment
     * requests pass along.
     */
    private String getInvoiceType() {
        SharedPreferences sharedPref = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
        // The preference is stored as an InvoiceType ordinal. Reordering that enum would change
        // how already-saved values are read.
        int invoiceInt = sharedPref.getInt("preferences_key_default_invoice_method", -1);

        // The checks compare against ordinals, so the -1 default never matches any of them.
        if (invoiceInt == InvoiceType.DONATE.ordinal()) return "lovecode";
        if (invoiceInt == InvoiceType.PERSONAL_INVOICE.ordinal()) return "user";
        if (invoiceInt == InvoiceType.COMPANY_TAX_ID.ordinal()) return "corporate";

        // Both an unset preference and any ordinal not matched above fall back to "user".
        return "user";
    }
}
