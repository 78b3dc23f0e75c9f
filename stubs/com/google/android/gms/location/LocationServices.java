// Stand-in for Google Play services' LocationServices: fused location needs Google Play services,
// which this host lacks, so the client hands on to Android's LocationManager (see README).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
