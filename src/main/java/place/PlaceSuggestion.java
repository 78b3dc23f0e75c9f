package place;

import com.google.gson.annotations.SerializedName;

/**
 * One Map8 autocomplete prediction: the place's id for its details, its name, town and city.
 */
public class PlaceSuggestion {
    @SerializedName("place_id")
    public String placeId;
    public String name;
    public String town;
    public String city;
}
