/*
 * Keeps scooter state for the app: nearby free scooters from the last remote search, a LiveData
 * that observers watch for search results, and the selected scooter, which is also written to the
 * DataStore. searchScootersRemote calls the API, keeps FREE scooters sorted by distance, stores
 * them, then posts them before calling back. Failures clear the list and post null.
 * findScooterById checks the selected scooter, then the nearby list, then the DataStore, and
 * selectScooter uses that lookup when updating the selection.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.ScooterCommand;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.model.ScooterStatus;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.database.DataStore;

import app.util.AppUtils;
import app.util.MapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScooterRepository {

    final static String TAG = ScooterRepository.class.getSimpleName();
    private static ScooterRepository instance;
    private final DataStore localStore;
    /**
     * Replaced on every search response or failure; findScooterById reads it as its second source.
     */
    private ArrayList<Scooter> nearbyScooters = new ArrayList<>();
    /**
     * Set with postValue from network callbacks, so it may be updated off the main thread. It
     * holds null after a failed or unsuccessful search.
     */
    private MutableLiveData<List<Scooter>> scootersLiveData = new MutableLiveData<>();
    private Scooter selectedScooter;

    public ScooterRepository(DataStore localStore) {
        this.localStore = localStore;
    }

    public static ScooterRepository getInstance() {
        if (instance == null) {
            synchronized (ScooterRepository.class) {
                if (instance == null) {
                    instance = new ScooterRepository(DataStore.getInstance(GarroviaApp.appContext));
                }
            }
        }
        return instance;
    }



    /**
     * Keeps only entries whose status is exactly FREE. An entry that isn't a map, or that makes
     * the Scooter constructor throw, is skipped by the empty catch instead of failing the whole
     * parse.
     */
    private List<Scooter> parseFreeScooters(HashMap<String,Object> data) {
        List<Scooter>scooters = new ArrayList<>();
        List<Object> list = AppUtils.getList(data, "scooters");
        for (Object o : list) {
            try {
                Map<String, Object> mapScooter = (Map<String, Object>) o;
                Scooter scooter  = new Scooter(mapScooter);
                if ("FREE".equals(scooter.getStatus()))
                    scooters.add(scooter);
            } catch (Exception ignored) {
            }
        }
        return scooters;
    }

    private void postScooters(List<Scooter> scooters) {
        scootersLiveData.postValue(scooters);
    }

    public Scooter findScooterById(String id){
        // Ids are compared as strings, so scooter id 42 matches only "42". The selected scooter
        // wins over the nearby list, which wins over the stored list.
        if (selectedScooter != null  && id.equals(""+selectedScooter.getScooterId()))
            return selectedScooter;

        for (Scooter bean:nearbyScooters){
            if (id.equals(""+bean.getScooterId()))
                return bean;
        }
        List<Scooter> scooters = localStore.getScooters();
        if (scooters !=null){
            for (Scooter b:scooters){
                if (id.equals(""+b.getScooterId()))
                    return b;
            }
        }
        return null;
    }

    public MutableLiveData<List<Scooter>> getScooters() {
        return scootersLiveData;
    }

    public void fetchScooterStatus(long scooterId, ResultCallback<ScooterStatus> callback){
        GarroviaApi.instance.getScooterStatus(scooterId, callback);
    }

    /**
     * Starts from the first scooter and replaces it only on a strictly smaller distance, so ties
     * keep the earlier one. For distances 5, 3, 3 the second scooter is returned.
     */
    public Scooter findNearest(LatLng myLocation, List<Scooter> scooters) {
        if (scooters.isEmpty())
            return null;

        Scooter shortestScooter = scooters.get(0);
        double shortestDistance = MapHelper.measureDistance(myLocation, shortestScooter.getLocation());
        for (Scooter scooter : scooters) {
            double distance = MapHelper.measureDistance(myLocation, scooter.getLocation());
            if (distance < shortestDistance) {
                shortestScooter = scooter;
                shortestDistance = distance;
            }
        }
        return shortestScooter;
    }

    public void searchScooters(LatLng center, LatLngBounds bounds, ResultCallback<List<Scooter>> callback){
        searchScootersRemote(center, bounds, new ResultCallback<List<Scooter>>() {
            @Override
            public void onResult(List<Scooter> scooters) {
                callback.onResult(scooters);

            }
        });
    }

    public void requestScooter(long id, ResultCallback<Scooter> callback){
        GarroviaApi.instance.requestScooter(id, new ResultCallback<Scooter>() {
            @Override
            public void onResult(Scooter scooter) {
                if(scooter != null){
                    localStore.saveScooter(scooter);
                    // The result becomes the selection only when nothing is selected yet or it has
                    // the same id, so a response for another scooter doesn't replace the current
                    // selection. It is still saved to the store.
                    if(selectedScooter == null || selectedScooter.getScooterId() == scooter.getScooterId()){
                        selectedScooter = scooter;
                    }
                }
                callback.onResult(scooter);
            }
        });
    }

    public void searchScootersRemote(LatLng location,LatLngBounds bounds ,ResultCallback<List<Scooter>>callback) {
        // Without a centre or bounds no request is made, the callback gets null at once and the
        // LiveData keeps its old value.
        if (location == null  || bounds == null) {
            callback.onResult(null);
            return;
        }
        GarroviaApi.instance.searchScooter(location,bounds.northeast,bounds.southwest, new Callback<HashMap<String,Object>>() {
            @Override
            public void onResponse(Call<HashMap<String,Object>> call, Response<HashMap<String,Object>> response) {
                // Cleared on every response, so an unsuccessful status leaves the nearby list
                // empty rather than stale.
                nearbyScooters.clear();
                List<Scooter>scooters=null;
                if(response.isSuccessful()) {
                    Log.i(TAG,response.body().toString());
                    scooters = parseFreeScooters(response.body());
                    // nearest scooters first
                    Collections.sort(scooters, new Comparator<Scooter>() {
                        @Override
                        public int compare(Scooter o1, Scooter o2) {
                            // Double.compareTo gives a consistent order even for NaN, which sorts
                            // after every number.
                            return Double.valueOf(o1.getDistance()).compareTo(o2.getDistance());
                        }
                    });
                    nearbyScooters.addAll(scooters);
                } else {
                    Log.i(TAG,"failure"+response.code());
                }
                // The LiveData is posted before the callback runs.
                postScooters(scooters);
                if (callback!=null)
                    callback.onResult(scooters);
            }

            @Override
            public void onFailure(Call<HashMap<String,Object>> call, Throwable t) {
                Log.i(TAG,"failure"+t.toString());
                nearbyScooters.clear();
                postScooters(null);
                if (callback!=null)
                    callback.onResult(null);
            }
        });
    }

    public void sendCommand(long id, ScooterCommand command, ResultCallback<Boolean>callback){
        GarroviaApi.instance.scooterCommand(id, command, callback);
    }

    public void triggerLocation(long id, String reason, ResultCallback<Boolean> callback) {
        GarroviaApi.instance.scooterLocationTrigger(id, reason, callback);
    }

    public void selectScooter(Scooter scooter){
        if(scooter!=null) {
            // Keeps the corporate flag from a copy already known under the same id; the second id
            // check compares the ids as longs.
            Scooter existing = findScooterById(""+scooter.getScooterId());
            if(existing!=null && existing.getScooterId() == scooter.getScooterId()) {
                scooter.setCorporate(existing.getCorporate());
            }
        }
        // Null clears the selection without touching the store.
        selectedScooter = scooter;
        if(scooter!=null){
            localStore.saveScooter(scooter);
        }
    }

}
