/*
 * Receives the trip's end image file. It either shows the decoded bitmap in the scooter image view
 * or, when the file is null, shows the no-image text instead.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.graphics.Bitmap;
import android.view.View;

import com.garrovia.mainApp.ResultCallback;

import java.io.File;

import app.util.AppUtils;

class ScooterImageCallback implements ResultCallback<File>{
    final TripDetailCallback callback;

    ScooterImageCallback(TripDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(File file) {
        // Hidden before the branch so the spinner clears on both outcomes.
        callback.detailActivity.mScooterImageProgress.setVisibility(View.GONE);
        if (file == null) {
            callback.detailActivity.mNoScooterImageView.setVisibility(View.VISIBLE);
        }
        else {
            Bitmap bmp = AppUtils.loadBitmap(file);
            callback.detailActivity.mScooterImage.setImageBitmap(bmp);
            // Clears the no-image text in case an earlier null result showed it, since every
            // onResume reloads the trip and creates a new callback.
            callback.detailActivity.mNoScooterImageView.setVisibility(View.GONE);
        }
    }
}
