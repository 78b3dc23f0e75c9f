// Stand-in for Google Play services' LocationResult: fused location needs Google Play services,
// which this host lacks, so updates come as LocationManager's PendingIntent extra (see README).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /**
     * Null when the intent carries no location from LocationManager.
     */
    public static LocationResult extractResult(Intent intent) {
        Location location = intent == null ? null
                : (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        return location == null ? null : new LocationResult(Collections.singletonList(location));
    }

    public List<Location> getLocations() {
        return locations;
    }
}
