package ble.gatt;

import java.util.UUID;

import protocol.Packet;

/**
 * What a ConnectionDevice reports to its connector; the UUIDs are the scooter's GATT service and
 * its write and notify characteristics.
 */
public interface ConnectionListener {
    UUID SERVICE_UUID = BleConnector.SERVICE_UUID;
    UUID WRITE_UUID = BleConnector.WRITE_CHARACTERISTIC_UUID;
    UUID NOTIFY_UUID = BleConnector.NOTIFY_CHARACTERISTIC_UUID;

    /**
     * A chunk of the pending payload was accepted for writing.
     */
    void onWriteProgress();

    /**
     * A whole reply was reassembled and parsed.
     */
    void onPacketReceived(Packet packet);
}
