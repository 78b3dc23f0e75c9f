/*
 * Wraps the HTTP API declared in Map8Service in a single enum instance that builds one Retrofit
 * service when the enum is first used and reuses it for every call. Each query method formats its
 * arguments into path or query strings, enqueues the request asynchronously, and hands the parsed
 * body to a ResultCallback on the Android main thread. A response outside HTTP 200 to 299 or a
 * transport failure reaches the callback as null, so callers must treat null as the error case.
 * Calling createMap8Retrofit again replaces the shared client and service for later calls.
 */
package com.garrovia.mainApp.api.Map8;

import android.util.Log;

import com.garrovia.mainApp.ResultCallback;
import com.google.android.gms.maps.model.LatLng;

import directions.Route;
import directions.TravelMode;

import model.AutocompleteResponse;
import model.PlaceDetailsResponse;

import place.PlaceSuggestion;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import gsonconverter.GsonConverterFactory;

import app.util.AppUtils;
import app.util.HttpClientSetup;

public enum Map8Client {

    instance;
    final static String                      TAG = Map8Client.class.getSimpleName();
    final static int                         PAGE_SIZE_LIMIT = 99;
    final static int                         PAGINATION_OVERLAP = 6;
    private        Retrofit                  map8Retrofit;
    private        Map8Service               map8Api;

    /**
     * Runs once, when the enum constant is created, so map8Api is set before any query method can
     * be reached through instance.
     */
    Map8Client() {
        createMap8Retrofit();
    }

    /**
     * Rebuilds both the Retrofit object and the service proxy; requests already enqueued keep the
     * old client, while calls made afterwards use the new one.
     */
    public void createMap8Retrofit() {

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS )
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .followRedirects(false)
                .retryOnConnectionFailure(false);

        // Ask the server to close the connection after each request
        client.addInterceptor(chain -> {
            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .addHeader("Connection", "close")
                    .build();
            // Proceeding with the rebuilt request rather than the original is what puts the header
            // on the wire.
            return chain.proceed(newRequest);
        });

        final OkHttpClient.Builder okHttpClientBuilder = AppUtils.TRUE ? HttpClientSetup.configureClient(client) : client;

        // The base URL can be overridden with the garrovia.map8.url system property; Retrofit
        // rejects a base URL without a trailing slash, and the service paths are resolved relative
        // to it.
        map8Retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("garrovia.map8.url", "https://api.map8.zone/"))
                .client(okHttpClientBuilder.build())
                // Callbacks on the main thread, as on a device (Retrofit picks that only on Dalvik).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        map8Api = map8Retrofit.create(Map8Service.class);
    }

    public void fetchRoute(LatLng origin, LatLng dest, TravelMode travelMode, ResultCallback<Route> callback) {

        // Coordinates go longitude first, unlike placeAutocompletion: origin lat 1.3, lng 103.8
        // and dest lat 1.35, lng 103.9 give 103.8,1.3;103.9,1.35.json as one path segment.
        String coord = origin.longitude + "," + origin.latitude + ";" + dest.longitude + "," + dest.latitude + ".json";
        // The mode segment is the enum constant name, so renaming a TravelMode constant changes
        // the request path.
        map8Api.route(
                travelMode.name(),
                coord,
                "YOUR_MAP8_API_KEY"
        ).enqueue(new Callback<Route>() {
            @Override
            public void onResponse(Call<Route> call, Response<Route> response) {
                Log.i(TAG, response.toString());
                // Any status outside 200 to 299 is reported as a null route, the same as a failure
                // reaching onFailure.
                if (response.isSuccessful()) {
                    Route result = response.body();
                    callback.onResult(result);
                } else {
                    callback.onResult(null);
                }
            }
            @Override
            public void onFailure(Call<Route> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    public void getPlaceFromId(String place_id, ResultCallback<PlaceDetailsResponse> callback) {

        // The third argument fills the postcode query parameter with the literal string true.
        map8Api.placeDetails(
                place_id,
                "YOUR_MAP8_API_KEY",
                "true"
        ).enqueue(new Callback<PlaceDetailsResponse>() {
                @Override
                public void onResponse(Call<PlaceDetailsResponse> call,
                                       Response<PlaceDetailsResponse> response) {
                    Log.i(TAG, response.toString());
                    if (response.isSuccessful()) {
                        PlaceDetailsResponse result = response.body();
                        callback.onResult(result);
                    } else {
                        callback.onResult(null);
                    }
                }
                @Override
                public void onFailure(Call<PlaceDetailsResponse> call, Throwable t) {
                    callback.onResult(null);
                }
            });
    }

    /**
     * Query Map8 for place auto completion recommendations.
     *
     * @param query - the query string
     * @param loc - current location
     * @param callback - ResultCallback
     */
    public void placeAutocompletion(String query, LatLng loc, ResultCallback<List<PlaceSuggestion>> callback) {
        // Unlike fetchRoute, the location is latitude first, e.g. 1.3,103.8.
        String location = loc.latitude + "," + loc.longitude;
        map8Api.autocomplete(
                query,
                location,
                "YOUR_MAP8_API_KEY"
        ).enqueue(new Callback<AutocompleteResponse>() {
                @Override
                public void onResponse(Call<AutocompleteResponse> call,
                                       Response<AutocompleteResponse> response) {
                    if (response.isSuccessful()) {
                        AutocompleteResponse result = response.body();
                        // Only the predictions list of the body is passed on, not the whole
                        // response.
                        callback.onResult(result.predictions);
                    } else {
                        callback.onResult(null);
                    }
                }
                @Override
                public void onFailure(Call<AutocompleteResponse> call, Throwable t) {
                    callback.onResult(null);
                }
            });
    }
}
