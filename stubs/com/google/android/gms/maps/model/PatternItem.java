// Stand-in for Google Play services maps' PatternItem: play-services-maps draws through Google Play
// services on a device, which this host lacks, so its classes are replaced here (see README).
package com.google.android.gms.maps.model;

/**
 * One stroke-pattern element: a dot, or a dash or gap of a length in pixels.
 */
public class PatternItem {
    PatternItem() {
    }
}
