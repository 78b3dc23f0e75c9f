/*
 * Wraps Android BLE for one named device: startScan runs a name-filtered LE scan, and the first
 * matching result opens a ConnectionDevice session and connects it with gattCallback. gattCallback
 * then discovers services, turns on notifications for the notify characteristic, stores the
 * BluetoothGatt on the session and reports the device ready. Later notifications, reads and write
 * results go to the session. Listeners registered through ConnectionBase hear of scan start and
 * stop, errors, timeouts, disconnects and command packets. startScan, stopScan, release and
 * onScanTimeout run on ConnectionBase's handler thread, and the session is cleared only by
 * release.
 */
package ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import protocol.Packet;

public final class BleConnector extends ConnectionBase<ConnectionDevice> implements ConnectionListener {
    private static final String TAG = BleConnector.class.getSimpleName();

    private ScanCallback scanCallback;
    private BluetoothGattCallback gattCallback;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private BluetoothManager bluetoothManager;
    /**
     * Name used until setDeviceName supplies a non-empty one.
     */
    private String deviceName = "19170444712";
    /**
     * Rebuilt on every startScan so it holds just the current name filter.
     */
    private List<ScanFilter> scanFilters = new ArrayList<>();
    private ScanSettings scanSettings;
    /**
     * Set by the first matching scan result and cleared only by release; while it is set, further
     * scan results open nothing.
     */
    private ConnectionDevice session;
    private Context context;

    public BleConnector(Context appCtx) {
        // Balanced mode sits between the low-power and low-latency scan modes in power use and
        // latency.
        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
        scanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Batched results take the same path as single ones, so the first matching device
                // in a batch wins.
                for (ScanResult r : results){
                    handleScanResult(r);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                // Scan failures are only logged; no listener is told and the scan timeout is not
                // cancelled, so a pending timeout still runs.
                switch (errorCode) {
                    case SCAN_FAILED_ALREADY_STARTED:
                        Log.v(TAG, "SCAN_FAILED_ALREADY_STARTED");
                        break;
                    case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                        Log.v(TAG, "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
                        break;
                    case SCAN_FAILED_INTERNAL_ERROR:
                        Log.v(TAG, "SCAN_FAILED_INTERNAL_ERROR");
                        break;
                    case SCAN_FAILED_FEATURE_UNSUPPORTED:
                        Log.v(TAG, "SCAN_FAILED_FEATURE_UNSUPPORTED");
                        break;
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);

                handleScanResult(result);
            }
        };
        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                Log.v(TAG, "Characteristic changed");
                // Only the notify characteristic is forwarded; changes on any other characteristic
                // are just logged.
                if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
                    Log.d(TAG, "receive: " + Arrays.toString(characteristic.getValue()));
                    session.handleNotification(gatt, characteristic);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                // Status 0 is GATT_SUCCESS; only then does the value reach the session.
                if (status == 0) {
                    Log.v(TAG, "Characteristic read");
                    notifyDebug("Characteristic read");
                    session.handleNotification(gatt, characteristic);
                    notifyDebug("received :" + characteristic.getValue());
                }
                else
                {
                    notifyDebug("ERR CHAR READ");
                    Log.v(TAG, "ERR CHAR READ");
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // On success the session is told the write finished; on failure it is told to
                // clear the pending write.
                if (status == 0) {
                    Log.v(TAG, "Characteristic write success status: " + status);
                    notifyDebug("Characteristic write success status: " + status);
                    session.handleWriteComplete(gatt, characteristic);

                } else {
                    Log.v(TAG, "ERR CHAR WRITE");
                    notifyDebug("ERR CHAR WRITE");
                    session.clearPendingWrite(gatt, characteristic);
                }
                super.onCharacteristicWrite(gatt, characteristic, status);
            }
            // on connection state change
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

                // newState values are the BluetoothProfile states: 0 disconnected, 1 connecting, 2
                // connected, 3 disconnecting. Service discovery starts as soon as the link is up.
                if (newState == 2) { //connected
                    // Discover services

                    Log.v(TAG, "Discovering services");
                    notifyDebug("Discovering services"+gatt.toString()+"status "+status);
                    gatt.discoverServices();
                } else if (newState == 1) {
                    Log.v(TAG, "Connecting to device");

                    notifyDebug("Connecting to device"+gatt.toString()+"status "+status);
                } else if (newState == 3) {
                    Log.v(TAG, "Disconnecting from device");
                    notifyDebug("Disconnecting from device"+gatt.toString()+"status "+status);
                } else if (newState == 0) {
                    Log.v(TAG, "Disconnected from device " + gatt.toString()+"status "+status);
                    notifyDebug("Disconnected from device " + gatt.toString()+"status "+status);
                    // The GATT is closed and listeners are notified, but session stays set, so a
                    // later scan opens no new session; BleManager's reconnect path reuses this
                    // session instead.
                    gatt.close();
                    gatt.disconnect();
                    notifyDisconnected();
                } else{
                    Log.v(TAG, "new state from device " + gatt.toString()+"status "+status);
                    notifyDebug(" new stat from device " + gatt.toString()+"status "+status);
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Log.v(TAG, "Descriptor read");
                super.onDescriptorRead(gatt, descriptor, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                Log.v(TAG, "Descriptor write");
                super.onDescriptorWrite(gatt, descriptor, status);
            }

            // Any MTU change callback reports the device ready again, in addition to the report
            // from onServicesDiscovered.
            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                Log.v(TAG, "MTU changed to " + mtu);
                super.onMtuChanged(gatt, mtu, status);
                // Connection is complete
                notifyDeviceReady(session);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                // Without the service, or without either characteristic, the link is dropped and
                // no ready report is sent.
                BluetoothGattService gattService = gatt.getService(SERVICE_UUID);
                notifyDebug("main service found!");
                if (gattService != null) {
                    BluetoothGattCharacteristic notifyCharacteristic = gattService.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
                    BluetoothGattCharacteristic writeCharacteristic = gattService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                    if (notifyCharacteristic != null && writeCharacteristic != null) {
                        Log.v(TAG, "Characteristics found on device! ");
                        notifyDebug("controller found on device!");
                        // Notifications need both the local setCharacteristicNotification and the
                        // client configuration descriptor written with ENABLE_NOTIFICATION_VALUE;
                        // that write completes later in onDescriptorWrite.
                        gatt.setCharacteristicNotification(notifyCharacteristic, true);
                        BluetoothGattDescriptor configDescriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID);
                        configDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(configDescriptor);
                        // gatt is stored before the ready report, since BleManager may post a lock
                        // from onDeviceReady straight away.
                        session.gatt = gatt;
                        Log.v(TAG, "Requesting MTU change");
                        notifyDeviceReady(session);

                    } else {
                        Log.v(TAG, "Characteristic not found on device ie not our scooter? ");
                        notifyDebug("Characteristic not found on device ie not our scooter? ");
                        gatt.disconnect();
                    }
                } else {
                    Log.v(TAG, "Service not found on device");
                    gatt.disconnect();
                }

            }
        };
        this.context = appCtx;
        bluetoothManager = (BluetoothManager) appCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Matches the advertised name ignoring case. Only the first match while no session exists
     * creates and connects one, then reports the device found.
     */
    private void handleScanResult(ScanResult result){
        notifyDebug("discovered device name: "+result.getDevice().getName());
        if (session == null && result.getDevice().getName().toUpperCase().equals(deviceName.toUpperCase())) {

                session = new ConnectionDevice(this, context, result.getDevice());
                session.connect(gattCallback);
                notifyDebug("connected device name: "+result.getDevice().getName());
                notifyDeviceFound();

        }
    }

    private boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }
    @Override
    public void onReset() {

    }

    /**
     * Only relays readiness to listeners as onReady.
     */
    @Override
    public void onConnectionReady(ConnectionDevice parameter) {
        notifyReady();
    }

    @Override
    public void onWriteProgress() {

    }

    /**
     * A reply from the session goes to the listeners as a command result.
     */
    @Override
    public void onPacketReceived(Packet packet) {
        notifyCommand(packet);
    }
    /**
     * Null until a matching scan result, and again after release; BleManager.connect uses it to
     * choose between reconnecting and scanning.
     */
    public ConnectionDevice getSession(){
        return this.session;
    }

    public String getDeviceName() {
        return deviceName;
    }
    /**
     * Reconnects without scanning: closes the current GATT, then connects the same session's
     * device again with gattCallback. Does nothing when there is no session.
     */
    public void disconnect()
    {
        if (this.session != null){

            if (this.session.gatt != null ) {
                this.session.gatt.close();
                this.session.gatt.disconnect();
            }
            this.session.connect(gattCallback);

        }


    }
    protected void writeData(byte[] bytes)
    {
        // Bytes are dropped when there is no session.
        if (this.session != null) {
            this.session.send(bytes);
        }
    }

    /**
     * synchronized so writes from different callers reach the session one at a time.
     */
    public synchronized void sendBytes(byte[] bytes) {
        this.writeData(bytes);
    }
    public void setDeviceName(String name) {
        // Null or empty names are ignored and the previous name is kept.
        if (name != null && name.length() > 0){

            deviceName=name;
        }
    }

    /// <summary>
    /// Release all connection related processes
    /// </summary>
    @Override
    public void release() {
        // Closes the GATT and clears session so the next scan may open a new one; listeners are
        // notified of a disconnect even when there was no session.
        if (this.session != null) {
            if (this.session.gatt != null ) {
                this.session.gatt.close();
                this.session.gatt.disconnect();
                this.session.gatt = null;
            }
        }
            this.session=null;
            notifyDisconnected();

    }

    /// <summary>
    /// Start scanning for the device; a matching scan result connects to it
    /// 'startScan' function call from connection base
    /// </summary>
    @Override
    public void startScan() {
        // With Bluetooth off, only an error is reported and no scan starts; BleManager answers
        // errors by tearing down.
        if (!this.isBluetoothEnabled()){
            notifyError("bluetooth is not enabled");
            return;
        }
        try {
            notifyScanStarted();
            // Filters are rebuilt each time so a name changed by setDeviceName is used.
            scanFilters.clear();
            ScanFilter filter =  new ScanFilter.Builder()
                    .setDeviceName(this.deviceName)
                    .build();
            scanFilters.add(filter);
            // Exceptions from starting the scan are logged and reported as an error; listeners
            // already got onScanStarted.
            leScanner.startScan(scanFilters, scanSettings, scanCallback);

        } catch (Exception ex) {
            Log.e(TAG, "error"+ ex.toString());
            notifyError("error starting scan");
        }
    }


    /// <summary>
    /// Compliment of 'startScan'
    /// </summary>
    @Override
    public void stopScan() {
        // A failure to stop is only sent as a debug message; listeners hear onScanStopped either
        // way.
        try {
            leScanner.stopScan(scanCallback);
        } catch (Exception ex) {
            notifyDebug("Error: stoping BT search");
        }
        notifyScanStopped();
    }

    /// <summary>
    /// Called from handler, 'onScanTimeout'
    /// </summary>
    @Override
    public void onScanTimeout() {
        // Stops the scan and reports a timeout, not a scan stop; BleManager tears down on it only
        // while discovering.
        try {
            leScanner.stopScan(scanCallback);
            notifyDebug("Error: discoveryTimedOut BT search");
        } catch (Exception ex) {
            notifyDebug("Error: stoping BT search");
        }
        notifyTimeout();
    }

    /**
     * Service and characteristic UUIDs that onServicesDiscovered requires before it reports the
     * device ready.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FEE7-0000-1000-8000-00805F9B34FB");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000FEC8-0000-1000-8000-00805F9B34FB");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000FEC7-0000-1000-8000-00805F9B34FB");
    /**
     * Client characteristic configuration descriptor, written to enable notifications.
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
