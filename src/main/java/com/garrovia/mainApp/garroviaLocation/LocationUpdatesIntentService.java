/*
 * Handles batches of location updates delivered by a PendingIntent. IntentService runs
 * onHandleIntent on one worker thread and takes queued intents one at a time, and each batch with
 * the expected action is logged and passed to TripRepository.
 */
package com.garrovia.mainApp.garroviaLocation;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import app.repository.TripRepository;

import java.util.List;

/**
 * Receives batched location updates and forwards them to the trip repository.
 */
public class LocationUpdatesIntentService extends IntentService {
    private static final String TAG = LocationUpdatesIntentService.class.getSimpleName();

    public LocationUpdatesIntentService() {
        // TAG also names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.garrovia.android.location.locationupdatespendingintent.action.PROCESS_UPDATES".equals(action)) {
                // extractResult returns null when the intent carries no location result, and the
                // next check skips that case.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    List<Location> locations = result.getLocations();
                    Log.i(TAG, "Location Update: " + locations.size() + " loc : " + locations);
                    TripRepository.getInstance().onLocationsUpdated(locations);
                }
            }
        }
    }
}
