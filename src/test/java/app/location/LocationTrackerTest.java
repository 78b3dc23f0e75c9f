/*
 * Checks that a location fix, once updates are started, reaches the app as a started service
 * intent. The intent has the PROCESS_UPDATES action and a LocationResult that holds the fix.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.garrovia.mainApp.GarroviaApp;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    @Test
    public void updatesReachTheLocationServiceWithTheirFix() {
        Application app = (Application) GarroviaApp.appContext;
        // Fine location is granted before starting, so the tracker's request is made with the
        // permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new LocationTracker().startLocationUpdates();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.0339);
        fix.setLongitude(121.5645);
        fix.setTime(1_000L);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        // The update arrives as a started service, and this reads the next one the application
        // recorded.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.garrovia.android.location.locationupdatespendingintent.action.PROCESS_UPDATES", sent.getAction());
        // The latitude is read back out of the intent's LocationResult, with a tolerance of 1e-9.
        assertEquals(25.0339, LocationResult.extractResult(sent).getLocations().get(0).getLatitude(), 1e-9);
    }
}
