// Stand-in for Google Play services maps' CameraUpdate: play-services-maps draws through Google Play
// services on a device, which this host lacks, so its classes are replaced here (see README).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: to a target (and zoom, when not NaN), or to fit bounds into the map's size.
 */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
        }
        // The zoom at which the bounds fill the free area, with 256 px world tiles; an unmeasured
        // view counts as one tile.
        double w = Math.max(1, (width > 0 ? width : 256) - 2 * padding);
        double h = Math.max(1, (height > 0 ? height : 256) - 2 * padding);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360;
        double latSpan = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
        double fit = Math.min(log2(w * 360 / (256 * Math.max(lngSpan, 1e-9))),
                log2(h * 360 / (256 * Math.max(latSpan, 1e-9))));
        return new CameraPosition(bounds.getCenter(), (float) Math.max(2, Math.min(21, fit)));
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
