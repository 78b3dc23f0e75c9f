/*
 * WakefulReceiver subclass whose onReceive takes no action on any context or intent it receives.
 */
package com.garrovia.mainApp.receiver;

import android.content.Context;
import android.content.Intent;

import wakeful.WakefulReceiver;

public class ReminderWakefulReceiver extends WakefulReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
