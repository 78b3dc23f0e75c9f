/*
 * Trip event logged as search_scooter, giving the search origin, whether scooters were found and
 * the searched coordinates. Logging it through logTripEvent starts a new trip session, so later
 * trip events share the id created for this search until the next search.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

public class SearchScooterEvent extends TripEvent {
    private SearchOrigin searchType;
    private ScooterAvailability returnValue;
    private LatLng location;

    public SearchScooterEvent(SearchOrigin searchType,
            ScooterAvailability returnValue, LatLng location
    ) {
        this.searchType = searchType;
        this.returnValue = returnValue;
        this.location = location;
    }

    @Override
    public String eventName() {
        return "search_scooter";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("type", searchType.name());
        bundle.putString("return_value", returnValue.name());
        // Coordinates are sent at full double precision, unlike the bucketed distances in other
        // trip events.
        bundle.putDouble("latitude", location.latitude);
        bundle.putDouble("longitude", location.longitude);
        return bundle;
    }
}
