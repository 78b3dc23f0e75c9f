/*
 * Checks MapApiService and Map8Client against the StandIns backend, turning each callback into a
 * value with await. An autocomplete search near Taipei 101 leads to place details. An unknown
 * place id gives null. Routes between two points are compared across travel modes.
 */
package app.repository;

import static com.garrovia.mainApp.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.api.Map8.Map8Client;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import directions.Route;
import directions.TravelMode;
import model.PlaceDetailsResponse;
import place.PlaceSuggestion;

@RunWith(RobolectricTestRunner.class)
public class MapApiServiceTest {
    private static final LatLng TAIPEI_101 = new LatLng(25.033968, 121.564468);

    @Before
    public void setUp() {
        StandIns.fresh();
    }

    @Test
    public void autocompleteThenPlaceDetails() {
        // A search for "memorial" near Taipei 101 gives two suggestions, with Sun Yat-sen Memorial
        // Hall first.
        List<PlaceSuggestion> found = await(cb -> Map8Client.instance.placeAutocompletion("memorial", TAIPEI_101, cb));
        assertEquals("Sun Yat-sen Memorial Hall", found.get(0).name);
        assertEquals(2, found.size());

        // The second suggestion's placeId resolves to Chiang Kai-shek Memorial Hall, with its
        // latitude.
        PlaceDetailsResponse place = await(cb -> MapApiService.getInstance().fetchPlaceById(found.get(1).placeId, cb));
        assertEquals("Chiang Kai-shek Memorial Hall", place.getName());
        assertEquals(25.03461, place.getLatLng().latitude, 1e-6);
        // An id with no place answers null instead of failing.
        assertNull(StandIns.<PlaceDetailsResponse>await(cb -> MapApiService.getInstance().fetchPlaceById("p-nowhere", cb)));
    }

    @Test
    public void routeLengthAndTimeByMode() {
        LatLng station = new LatLng(25.04776, 121.51705);
        Route car = await(cb -> MapApiService.getInstance().fetchRoute(TAIPEI_101, station, TravelMode.car, cb));
        Route foot = await(cb -> MapApiService.getInstance().fetchRoute(TAIPEI_101, station, TravelMode.foot, cb));
        // The car route length is about 5000, within 100.
        assertEquals(5000, car.getDistance(), 100);
        // Walking follows a route of the same length, so only the duration differs.
        assertEquals(car.getDistance(), foot.getDistance(), 0.001);
        // For the same distance, walking takes six times as long as driving.
        assertEquals(6.0, foot.getDuration() / car.getDuration(), 0.001);
        List<LatLng> points = car.getPoints();
        // The route's points run from the origin to the station: the last point matches the
        // station's latitude and the first matches Taipei 101's longitude.
        assertEquals(station.latitude, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(TAIPEI_101.longitude, points.get(0).longitude, 1e-5);
    }
}
