/*
 * Declares the app's REST endpoints as a Retrofit interface; Retrofit builds the implementation,
 * and each method returns a Call that does nothing until it is executed or enqueued. Paths are
 * relative to the base URL of the Retrofit instance and fall into user/scooter, user/trip,
 * internal and account groups. Many responses stay as a raw HashMap or a List of HashMap, so
 * callers read fields by key and cast the values themselves.
 */
package com.garrovia.mainApp.api;

import com.garrovia.mainApp.data.bean.CreditCardInfo;
import com.garrovia.mainApp.data.bean.TripDistance;
import com.garrovia.mainApp.data.bean.TypeField;
import com.garrovia.mainApp.model.GeofenceData;
import com.garrovia.mainApp.model.ParkingRateSchedule;
import com.garrovia.mainApp.model.ParkingRegion;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.model.PromotionInfo;
import com.garrovia.mainApp.model.RegisterUser;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.model.ScooterStatus;
import com.garrovia.mainApp.model.TripPromoDetail;
import com.garrovia.mainApp.model.TripPromotion;
import com.garrovia.mainApp.model.TripRecord;
import com.garrovia.mainApp.model.VerificationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import exam.ExamResult;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import model.LoveCodeInfo;
import payment.PaymentModel;
import referral.ReferralInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GarroviaApiService {
    /**
     * Each entry in params becomes a query parameter; an empty map sends the request with no query
     * string.
     */
    @GET("user/scooter")
    Call<HashMap<String, Object>> getScooters(@QueryMap HashMap<String, String> params);

    /**
     * The Connection: close header asks for the connection to be closed after this reply rather
     * than reused from OkHttp's pool.
     */
    @GET("user/scooter/{scooterId}")
    @Headers({"Connection: close"})
    Call<HashMap<String, Object>> getScooter(@Path("scooterId") long scooterId);

    /**
     * PUT creates and DELETE removes the reservation on the same path; with Void only the HTTP
     * status tells success.
     */
    @PUT("user/scooter/{scooterId}/reserve")
    Call<Void> reserveScooter(@Path("scooterId") long scooterId);

    @DELETE("user/scooter/{scooterId}/reserve")
    Call<Void> cancelScooterReservation(@Path("scooterId") long scooterId);

    /**
     * Same path as setScooterStatusWithReason; this variant simply sends no reason parameter.
     */
    @PUT("user/scooter/{scooterId}/status")
    Call<Void> setScooterStatus(@Path("scooterId") long scooterId, @Query("type") String type);

    @PUT("user/scooter/{scooterId}/status")
    Call<Void> setScooterStatusWithReason(@Path("scooterId") long scooterId, @Query("type") String type, @Query("reason") String reason);

    @GET("user/scooter/{scooterId}/status")
    Call<ScooterStatus> getScooterStatus(@Path("scooterId") long scooterId);

    /**
     * Page and size are query values; getUnpaidTrips uses this same user/trip path with a
     * different query.
     */
    @GET("user/trip")
    Call<List<HashMap<String, Object>>> getTrips(@Query("page") int page, @Query("size") int size);

    @GET("user/trip/{tripId}")
    Call<HashMap<String, Object>> getTrip(@Path("tripId") long tripId);

    /**
     * The Part carries no name in its annotation, so the MultipartBody.Part must bring its own
     * form name and filename; type travels as a query value, not a form field.
     */
    @Multipart
    @POST("user/trip/{tripId}/file")
    Call<Void> uploadTripFile(@Path("tripId") long tripId, @Query("type") String type, @Part MultipartBody.Part file);

    /**
     * ResponseBody is the raw response stream, and the caller must close it after reading.
     */
    @GET("user/trip/{tripId}/file")
    Call<ResponseBody> getTripFile(@Path("tripId") long tripId, @Query("type") String type);

    /**
     * lat and lng are sent as query values together with the scooter id, so this POST has an empty
     * body.
     */
    @POST("user/trip?")
    Call<HashMap<String, Object>> startTrip(@Query("scooter") long scooter, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * The configured Retrofit converter serializes TripRecord as the request body.
     */
    @PUT("user/trip/{tripId}")
    Call<HashMap<String, Object>> updateTrip(@Path("tripId") long tripId, @Body TripRecord trip);

    /**
     * Unlike the other endpoints this path starts with internal/; the map entries become the
     * query.
     */
    @GET("internal/trip/priceEstimation")
    Call<HashMap<String, Object>> estimatePrice(@QueryMap HashMap<String, String> params);

    @GET("user/trip/{tripId}/price")
    Call<HashMap<String, Object>> getTripPrice(@Path("tripId") long tripId);

    @GET("user/trip/{tripId}/payment")
    Call<ArrayList<PaymentModel>> getTripPayments(@Path("tripId") long tripId);

    @GET("user/geofence")
    Call<GeofenceData> getGeofence();

    @GET("account/me")
    Call<HashMap<String, Object>> getAccount();

    @GET("account/me/verification")
    Call<VerificationInfo> getVerificationStatus();

    @POST("account/me/verification")
    Call<Void> requestVerification();

    @PUT("account/me/exam")
    Call<String> submitExam(@Query("code") String token);

    @GET("account/me/exam")
    Call<ExamResult> getExam();

    @GET("account/me/referral")
    Call<ReferralInfo> getReferral();

    /**
     * Both price calls take promotionId as a long, while getParkingPromotion takes an int.
     */
    @GET("account/price/{promotionId}")
    Call<TripPromoDetail> getPrice(@Path("promotionId") long promotionId);

    @GET("account/price/{promotionId}/period")
    Call<List<ParkingRateSchedule>> getPricePeriods(@Path("promotionId") long promotionId);

    @GET("account/parking/promotion/{promotionId}")
    Call<PromotionInfo> getParkingPromotion(@Path("promotionId") int promotionId);

    @GET("account/event")
    Call<List<HashMap<String, Object>>> getEvents();

    @POST("account/event/{eventId}/coupon")
    Call<HashMap<String, Object>> claimEventCoupon(@Path("eventId") long eventId);

    /**
     * Password login sends a RegisterUser body; the Google and Facebook variants send only the
     * provider token as a query value.
     */
    @POST("account/login")
    Call<HashMap<String, Object>> login(@Body RegisterUser login);

    @POST("account/google")
    Call<HashMap<String, Object>> loginWithGoogle(@Query("token") String token);

    @POST("account/facebook")
    Call<HashMap<String, Object>> loginWithFacebook(@Query("token") String token);

    @POST("account/logout")
    Call<Void> logout();

    @POST("account/register")
    Call<HashMap<String, Object>> register(@Body RegisterUser register);

    @POST("account/register/referral")
    Call<Void> registerReferral(@Query("code") String referral_Code);

    /**
     * Retrofit turns each Object value into text with toString() and rejects the call if a value
     * is null.
     */
    @GET("account/area")
    Call<List<ParkingRegion>> getAreas(@QueryMap HashMap<String, Object> params);

    /**
     * Same path as getTrips; only the query differs, for example unpaid=true instead of page and
     * size.
     */
    @GET("user/trip")
    Call<List<HashMap<String, Object>>> getUnpaidTrips(@Query("unpaid") boolean unpaid);

    @GET("account/rental")
    Call<List<RentalCouponInfo>> getRentals();

    @Multipart
    @POST("account/file")
    Call<Void> uploadFile(@Query("type") String type, @Part MultipartBody.Part file);

    @GET("account/corporate")
    Call<List<HashMap<String, Object>>> getCorporate();

    @GET("account/file")
    Call<ResponseBody> getFile(@Query("type") String type);

    @GET("account/files")
    Call<ArrayList<TypeField>> getFiles();

    /**
     * idValidated is a String rather than a boolean, so the caller picks the exact text that is
     * sent.
     */
    @PUT("account/files")
    Call<Void> setIdValidated(@Query("idValidated") String idValidated);

    @GET("account/promotion/{couponId}")
    Call<HashMap<String, Object>> getPromotion(@Path("couponId") long couponId);

    /**
     * GET account/promotion serves both this page list and, with sum, the single summary map from
     * getPromotionsSummary, so the same path yields two response shapes.
     */
    @GET("account/promotion")
    Call<List<HashMap<String, Object>>> getPromotionPage(@Query("page") int page, @Query("size") int size);

    /**
     * This POST returns the created RentalCouponInfo, while redeemPromotion on account/promotion
     * returns no body.
     */
    @POST("account/rental")
    Call<RentalCouponInfo> createRental(@Query("code") String code);

    @POST("account/promotion")
    Call<Void> redeemPromotion(@Query("code") String code);

    @GET("account/promotion")
    Call<HashMap<String, Object>> getPromotionsSummary(@Query("sum") boolean product);

    /**
     * Sends the account as a free-form map and gets a map back, so the keys are not checked at
     * compile time.
     */
    @PUT("account/me")
    Call<HashMap<String, Object>> updateAccount(@Body HashMap<String, Object> account);

    @DELETE("account/me")
    Call<Void> deleteAccount();

    @PUT("account/me/mobile")
    Call<Void> updateMobile(@Body HashMap<String, String> mobile);

    @POST("account/password/change")
    Call<Void> changePassword(@Body HashMap<String, Object> passwordChange);

    @POST("account/password/reset")
    Call<HashMap<String, Object>> resetPassword(@Query("email") String email);

    @PUT("account/me/verification")
    Call<Void> verifyAccount(@Query("code") String code);

    @GET("account/loveCode")
    Call<ArrayList<LoveCodeInfo>> getLoveCodes();

    @GET("account/me/payment/token")
    Call<List<CreditCardInfo>> getPaymentTokens();

    @DELETE("account/me/payment/token/{cardId}")
    Call<Void> deletePaymentToken(@Path("cardId") long cardId);

    @GET("user/trip/{tripId}/promotion")
    Call<ArrayList<TripPromotion>> getTripPromotions(@Path("tripId") long tripId);

    @POST("user/trip/{tripId}/promotion")
    Call<Void> applyTripPromotion(@Path("tripId") long tripId);

    /**
     * Payment calls for each provider: the reserve and entry calls fetch data to start a provider
     * flow, and the wallet and quick calls pay directly; each sends the same payerType query.
     */
    @GET("user/trip/{tripId}/line/reserve")
    Call<HashMap<String, Object>> getLinePayReservation(@Path("tripId") long tripId, @Query("payerType") String payerType);

    /**
     * The only payment call that returns a typed body, a TripDistance.
     */
    @POST("user/trip/{tripId}/pay2go/wallet")
    Call<TripDistance> payWithPay2GoWallet(@Path("tripId") long tripId, @Query("token") String token, @Query("payWith") String payWith, @Query("payerType") String payerType);

    @GET("user/trip/{tripId}/newebpay/reserve")
    Call<HashMap<String, Object>> getNewebPayReservation(@Path("tripId") long tripId, @Query("payerType") String payerType);

    @POST("user/trip/{tripId}/newebpay/quick")
    Call<Void> payWithNewebPayQuick(@Path("tripId") long tripId, @Query("payerType") String payerType);

    @GET("user/trip/{tripId}/jkos/entry")
    Call<HashMap<String, Object>> getJkosEntry(@Path("tripId") long tripId, @Query("payerType") String payerType);

    @GET("account/service")
    Call<List<HashMap<String, Object>>> getService(@QueryMap HashMap<String, String> params);

    /**
     * Returns the parking zones of one area as a typed ParkingZonesResponse.
     */
    @GET("account/area/{areaId}/parking")
    Call<ParkingZonesResponse> getAreaParking(@Path("areaId") long areaId);

    @POST("account/line")
    Call<HashMap<String, Object>> bindLine(@Body HashMap<String, Object> body);
}
