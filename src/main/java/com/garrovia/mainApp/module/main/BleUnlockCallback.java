/*
 * Receives the Bluetooth reply to a command sent by MainViewModel.sendScooterCommand. A successful
 * packet is logged as btleSuccess and answered with true. Any other packet resends the same
 * command through the view model's scooter repository, and LteUnlockCallback logs and forwards
 * that reply.
 */
package com.garrovia.mainApp.module.main;

import analytics.AnalyticsTracker;
import analytics.ScooterControlEvent;

import ble.BleManager;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.ScooterCommand;

import protocol.Packet;

class BleUnlockCallback implements BleManager.PacketCallback {
    /**
     * Every field except viewModel is read later by LteUnlockCallback to build its event and
     * answer the same caller.
     */
    final MainViewModel viewModel;
    final ScooterCommand command;
    final long tripId;
    final long scooterId;
    final String serial;
    final ResultCallback callback;

    BleUnlockCallback(MainViewModel viewModel, ScooterCommand command, long tripId, long scooterId, String serial, ResultCallback callback) {
        this.viewModel = viewModel;
        this.command = command;
        this.tripId = tripId;
        this.scooterId = scooterId;
        this.serial = serial;
        this.callback = callback;
    }

    @Override
    public void onPacket(Packet status) {
        if (status.isSuccessful()) {
            ScooterControlEvent event = new ScooterControlEvent(this.command, this.tripId, this.scooterId,
                    this.serial, ScooterControlEvent.ControlResult.btleSuccess);
            AnalyticsTracker.getInstance().logTripEvent(event);
            this.callback.onResult(true);
            return;
        }
        // Bluetooth failed, fall back to sending the command over the network
        this.viewModel.scooterRepository.sendCommand(this.scooterId, this.command, new LteUnlockCallback(this));
    }
}
