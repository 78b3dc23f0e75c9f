/*
 * Wraps the fused location provider for two kinds of request: a single read of the last known fix,
 * and continuous updates. The constructor builds the client from the application context and fixes
 * one high-accuracy request for the tracker's lifetime. startLocationUpdates registers that
 * request so that fixes are delivered to a service through a pending intent. stopLocationUpdates
 * rebuilds a matching intent to cancel the registration. requestLastLocation answers once through
 * a callback, giving null when permission is missing, the task fails or the call throws.
 */
package app.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.garroviaLocation.LocationUpdatesIntentService;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.AppUtils;

public class LocationTracker {

    static final String TAG = LocationTracker.class.getSimpleName();

    private LocationRequest locationRequest;

    /**
     * Bound to the application context rather than to any screen, and shared by all three
     * operations.
     */
    private FusedLocationProviderClient fusedLocationClient;

    public LocationTracker() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(GarroviaApp.appContext);
        this.createLocationRequest();
    }

    private void createLocationRequest() {

        // Asks for a fix every 500 ms with zero minimum displacement, so updates keep arriving
        // even when the device stands still. A max wait equal to the interval leaves no room for
        // the provider to hold fixes back for batching.
        this.locationRequest =
                LocationRequest.create()
                .setInterval(500L)
                .setFastestInterval(500L)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(0f)
                .setMaxWaitTime(500L);
    }

    // Updates are delivered to LocationUpdatesIntentService through this intent
    private PendingIntent createPendingIntent() {

        Intent intent = new Intent(GarroviaApp.appContext, LocationUpdatesIntentService.class);
        intent.setAction("com.garrovia.android.location.locationupdatespendingintent.action.PROCESS_UPDATES");

        // Request code 0 and the fixed action make start and stop build matching intents, so
        // removeLocationUpdates finds the registration that startLocationUpdates made. Mutable:
        // the location provider fills in the LocationResult extras.
        return PendingIntent.getService(GarroviaApp.appContext, 0, intent, AppUtils.pendingIntentFlags(true, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void requestLastLocation(ResultCallback<Location> callback) {

        // Either fine or coarse permission is enough. The callback gets null without the client
        // being asked only when both are missing.
        if (ContextCompat.checkSelfPermission(GarroviaApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(GarroviaApp.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            callback.onResult(null);
            return;
        }

        try {
            fusedLocationClient.
                    getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {

                        @Override
                        public void onComplete(Task<Location> task) {

                            // A successful task can still carry a null result when no fix is
                            // cached, so callers must handle null on both branches.
                            if (task == null || !task.isSuccessful()) {
                                callback.onResult(null);
                            } else {
                                Location location = task.getResult();
                                callback.onResult(location);
                            }
                        }
                    });
        } catch (RuntimeException e) {
            // This also catches a SecurityException if permission is revoked between the check and
            // the call, so the callback is still answered exactly once.
            callback.onResult(null);
        }
    }

    public void stopLocationUpdates() {

        Log.i(TAG, "Removing location updates");
        // The intent is built from the application context with a fixed action, so any instance
        // can remove updates registered by another.
        this.fusedLocationClient.removeLocationUpdates(this.createPendingIntent());
    }

    public void startLocationUpdates() {

        try {
            Log.i(TAG, "Starting location updates");
            this.fusedLocationClient.
                    requestLocationUpdates(
                            this.locationRequest,
                            createPendingIntent()
                    );

        } catch (SecurityException exception) {
            // Thrown when location permission is not granted. The stack trace is only printed, no
            // updates are delivered and the caller gets no signal.
            exception.printStackTrace();
        }
    }
}
