/*
 * Receives the downloaded route image file for the trip detail screen, decodes it, shows it in the
 * route image view and hides that view's progress bar.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.graphics.Bitmap;
import android.view.View;

import com.garrovia.mainApp.ResultCallback;

import java.io.File;

import app.util.AppUtils;

class RouteImageCallback implements ResultCallback<File> {
    final TripDetailCallback callback;

    RouteImageCallback(TripDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(File file) {
        // A null file changes nothing, so the route progress bar stays visible.
        if (file != null) {
            Bitmap bmp = AppUtils.decodeSampledBitmap(file, 1);
            callback.detailActivity.mRouteImage.setImageBitmap(bmp);
            callback.detailActivity.mRouteImageProgress.setVisibility(View.GONE);
        }
    }
}
