// Stand-in for Google Play services maps' BitmapDescriptor: play-services-maps draws through Google Play
// services on a device, which this host lacks, so its classes are replaced here (see README).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
