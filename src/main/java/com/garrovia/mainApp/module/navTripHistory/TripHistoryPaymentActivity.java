/*
 * Empty activity that adds nothing to AppCompatActivity's default behaviour.
 */
package com.garrovia.mainApp.module.navTripHistory;

import androidx.appcompat.app.AppCompatActivity;

public class TripHistoryPaymentActivity extends AppCompatActivity {
}
