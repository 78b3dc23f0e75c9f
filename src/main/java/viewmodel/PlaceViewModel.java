package viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.GarroviaPlace;
import com.garrovia.mainApp.model.PlaceType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.repository.MapApiService;
import app.repository.UserRepository;
import model.PlaceDetailsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks up a picked place on Map8 and keeps it: home and work as GarroviaPlace JSON in the
 * account's "address" / "workAddress", favourites in the "favoriteAddress" preferences list that
 * PlaceSettingsActivity reads.
 */
public class PlaceViewModel extends AndroidViewModel {

    private final UserRepository repository = UserRepository.getInstance();
    private final Gson gson = new Gson();
    private final Type addressListType = new TypeToken<ArrayList<GarroviaPlace>>() {
    }.getType();

    public PlaceViewModel(Application application) {
        super(application);
    }

    public LiveData<User> getUserLiveData() {
        return repository.getUserLiveData();
    }

    /** Map8 details of the place, or null when the request failed. */
    public void fetchPlaceDetails(String placeId, ResultCallback<PlaceDetailsResponse> callback) {
        MapApiService.getInstance().fetchPlaceById(placeId, callback);
    }

    /**
     * Answers the user after the save, or null when nothing was saved (no details, no loaded user
     * or a refused account update).
     */
    public void savePlace(PlaceType placeType, PlaceDetailsResponse detail, final ResultCallback<User> callback) {
        User user = repository.getUserLiveData().getValue();
        if (detail == null || user == null) {
            callback.onResult(null);
            return;
        }
        GarroviaPlace place = new GarroviaPlace(detail.getPlaceId(), detail.getName(), detail.getAddress(),
                detail.getLatLng(), placeType);

        if (placeType == PlaceType.FAVORITE) {
            SharedPreferences pref = getApplication().getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
            String placesStr = pref.getString("favoriteAddress", "");
            ArrayList<GarroviaPlace> places = TextUtils.isEmpty(placesStr)
                    ? new ArrayList<>() : gson.fromJson(placesStr, addressListType);
            places.add(place);
            pref.edit().putString("favoriteAddress", gson.toJson(places)).commit();
            callback.onResult(user);
            return;
        }

        HashMap<String, Object> formMap = user.toFormMap();
        formMap.put(placeType == PlaceType.WORK ? "workAddress" : "address", gson.toJson(place));
        repository.updateAccount(formMap, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                boolean saved = result != null && !result.containsKey("key_api_result_code");
                callback.onResult(saved ? new User(result) : null);
            }
        });
    }
}
