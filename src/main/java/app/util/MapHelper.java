/*
 * Map support: marker bitmaps loaded from app resources and scaled to fixed pixel sizes, distances
 * and route lengths between coordinates, offsets and bounds in metres, and a freshness check for
 * location fixes. The resource helpers cast each drawable to BitmapDrawable, so the resource must
 * be a bitmap image.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import java.util.List;

public class MapHelper {
    public static Bitmap createDestinationMarker(){
        BitmapDrawable bitmapdraw =  (BitmapDrawable)
                GarroviaApp.appContext.getResources().getDrawable(R.mipmap.marker_destination);
        Bitmap b=bitmapdraw.getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, 40, 40, false);
        return smallMarker;
    }

    /**
     * Returns metres along the earth's surface as computed by Location.distanceBetween.
     */
    public static double measureDistance(LatLng p1, LatLng p2){
        float[] distances=new float[1];
        double distance=0;
        android.location.Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, distances);
        distance=distances[0];
        return distance;
    }

    /**
     * Customers get 100 px markers, others 80 px. Customers show the gold-ingot or small orange
     * marker; others show the promotion pin for gold ingot, else corporate or general. The Boolean
     * arguments are unboxed, so a null throws.
     */
    public static Bitmap createPinMarker(Boolean isCustomer,Boolean isCorporate,Boolean isGoldIngot){
        int width = 80;
        int height = 80;
        if (isCustomer)
        {
            width=100;
            height=100;
        }
        Drawable drawable = GarroviaApp.appContext.getResources().getDrawable(
                isCustomer ?
                        (isGoldIngot ? R.drawable.marker_orange_gold_ingot:R.drawable.marker_orange_small) :(isGoldIngot ? R.drawable.pin_promotion:(isCorporate? R.drawable.pin_corporate:R.drawable.pin_general)));

        BitmapDrawable bitmapdraw =  (BitmapDrawable)drawable;
        Bitmap b=bitmapdraw.getBitmap();
        Bitmap markerPic = Bitmap.createScaledBitmap(b, width, height, false);
        return markerPic;
    }

    public static Bitmap loadScaledBitmap(int resId){
        Bitmap bm = null;
        Drawable drawable = GarroviaApp.appContext.getResources().getDrawable(resId);
        BitmapDrawable bitmapdraw = (BitmapDrawable) drawable;
        Bitmap b = bitmapdraw.getBitmap();
        bm = Bitmap.createScaledBitmap(b, 100, 100, false);
        return bm;
    }

    /**
     * Metres over 6366198 give radians, then degrees: 1000 m is about 0.009 degrees.
     */
    private static double metersToLatitudeDegrees(double meters){
        return Math.toDegrees(meters / 6366198);
    }

    /**
     * Same arc widened by 1/cos(latitude), so 1000 m at 60 degrees is about 0.018 degrees.
     */
    private static double metersToLongitudeDegrees(double meters, double latDegrees){
        return Math.toDegrees(meters / (6366198 * Math.cos(Math.toRadians(latDegrees))));
    }


    public static LatLng offsetLatLng(LatLng point, double latMeters, double lngMeters){
        double lng = metersToLongitudeDegrees(lngMeters, point.latitude);
        double lat = metersToLatitudeDegrees(latMeters);

        return new LatLng(point.latitude + lat, point.longitude + lng);
    }

    /**
     * Under two points gives 0. prev starts at the first point, so the first loop step adds zero
     * and each later step adds one segment.
     */
    public static double routeLengthKm(List<LatLng> pathPoints){
        double totalMeters = 0;
        LatLng prev;
        int count = pathPoints.size();
        if(count < 2){
            return totalMeters / 1000;
        }
        prev = pathPoints.get(0);
        for(LatLng current: pathPoints){
            totalMeters += MapHelper.measureDistance(prev, current);
            prev = current;
        }

        return totalMeters / 1000;
    }

    /**
     * Corners sit meters times sqrt 2 away on headings 225 and 45, so each side lies about meters
     * from the fix: 500 m gives a box roughly 1 km square.
     */
    public static LatLngBounds boundsAround(LatLng fix, double meters){
        double radius = meters * Math.sqrt(2);
        LatLng southwest = SphericalUtil.computeOffset(fix, radius, 225);
        LatLng northeast = SphericalUtil.computeOffset(fix, radius, 45);

        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Accuracy must be under 120 and the fix younger than maxAgeMillis by the device clock.
     */
    public static boolean isFreshAccurateFix(Location fix, long maxAgeMillis){
        float accuracy = fix.getAccuracy();
        long fixTime = fix.getTime();
        long now = System.currentTimeMillis();

        return accuracy < 120 && now - fixTime < maxAgeMillis;
    }
}
