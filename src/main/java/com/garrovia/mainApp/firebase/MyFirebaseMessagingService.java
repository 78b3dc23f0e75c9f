/*
 * Receives Firebase Cloud Messaging events for the app. A data message whose "msgType" is
 * "zone_update" becomes a local broadcast so in-process listeners can refresh parking zones. A
 * message whose data lacks a "msgType" key but has a notification payload opens NewLoginActivity
 * with that title and body. Each refreshed registration token goes to UserRepository with the
 * device's ANDROID_ID.
 */
package com.garrovia.mainApp.firebase;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.module.account.NewLoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.repository.UserRepository;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ActivityLauncher;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Created along with the service, so GarroviaApp.appContext must already be set by then.
     */
    private LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(GarroviaApp.appContext);

    /**
     * Pairs the token with Settings.Secure.ANDROID_ID so the backend can tie it to this device;
     * the callback discards the result, so a failed upload is neither retried nor reported.
     */
    private void registerToken(String token) {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UserRepository.getInstance().updateFirebaseToken(token, id, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {}
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A data message with any other msgType falls through with no effect, because the
        // notification branch runs only when the "msgType" key is absent.
        if (remoteMessage != null) {

            if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("msgType")) {
                if (remoteMessage.getData().get("msgType").equals("zone_update")) {
                    // Sent through LocalBroadcastManager, so only receivers registered in this
                    // process for this action see it.
                    Intent intent = new Intent("com.garrovia.KS_PROCESSED");
                    intent.putExtra("com.garrovia.KS_MSG", "parking_zone_update");
                    broadcastManager.sendBroadcast(intent);
                }
            }
            else if (remoteMessage.getNotification() != null) {
                ActivityLauncher.launch(
                        getApplicationContext(),
                        NewLoginActivity.class,
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM Service", "Refreshed token: " + token);
        registerToken(token);
    }
}
