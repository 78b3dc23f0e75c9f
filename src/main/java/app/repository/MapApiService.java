/*
 * Thin facade that hands route, place and service-info lookups to the shared Map8Client and
 * GarroviaApi instances and passes each result back through the caller's ResultCallback unchanged.
 * The constructor ignores its DataStore, and getInstance lazily creates one shared object with
 * double-checked locking on the class.
 */
package app.repository;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.Map8.Map8Client;
import com.garrovia.mainApp.api.GarroviaApi;
import com.google.android.gms.maps.model.LatLng;

import app.database.DataStore;

import directions.Route;
import directions.TravelMode;

import model.PlaceDetailsResponse;

import java.util.HashMap;
import java.util.List;

public class MapApiService {
    private static MapApiService instance;

    public MapApiService(DataStore localStore) {
    }


    /**
     * The second null test inside the synchronized block stops two threads that both passed the
     * first test from each building an instance.
     */
    public static MapApiService getInstance() {
        if (instance == null) {
            synchronized (MapApiService.class) {
                if (instance == null) {
                    instance = new MapApiService(DataStore.getInstance(GarroviaApp.appContext));
                }
            }
        }
        return instance;
    }

    public void fetchRoute(LatLng start, LatLng end, TravelMode info, ResultCallback<Route>callback){
        // The wrapper only forwards the route as it arrives, so a null route reaches the caller
        // the same way.
        Map8Client.instance.fetchRoute(start, end, info, new ResultCallback<Route>() {
            @Override
            public void onResult(Route route) {
                callback.onResult(route);
            }
        });
    }

    public void fetchPlaceById(String id,ResultCallback<PlaceDetailsResponse>callback){
        Map8Client.instance.getPlaceFromId(id, new ResultCallback<PlaceDetailsResponse>() {
            @Override
            public void onResult(PlaceDetailsResponse place) {
                callback.onResult(place);
            }
        });
    }

    public void fetchServiceInfo(double latitude, double longitude, ResultCallback<List<HashMap<String, Object>>>callback){
        GarroviaApi.instance.getServiceInfo(latitude, longitude, callback);
    }

}
