/*
 * Turns app requests (connect, lock, send a command) into messages on its own Handler and runs
 * them against one BleConnector. It keeps a four-value ConnectionState that the connector's
 * listener callbacks move along. Commands go out only while CONNECTED, and each is posted together
 * with a timeout message 2000 ms later. handleCommandResult passes the reply, or a Packet built
 * from the timeout code, to the PacketCallback stored under the packet's command. connect reuses
 * an existing session for the same name through the reconnect code and otherwise scans; a lock
 * asked for before connecting is sent from onDeviceReady.
 */
package ble;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.api.ScooterCommand;

import java.util.HashMap;

import ble.gatt.BleConnector;
import ble.gatt.ConnectionBase;
import ble.gatt.ConnectionDevice;

import protocol.Packet;
import protocol.ScooterStatus;

/**
 * Drives a single device through BleConnector and keeps a coarse state. Handler codes: 1 scan, 20
 * reconnect, 2–6, 8 and 9 commands, 7 teardown, 1002–1006, 1008 and 1009 command timeouts.
 */
public class BleManager implements Handler.Callback, ConnectionBase.ConnectionListener<ConnectionDevice> {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static BleManager instance;
    public StateListener stateListener;
    ConnectionState state = ConnectionState.STATE_IDLE;
    volatile boolean enabled = true;
    private boolean autoReconnect = true;
    private static final String TAG = BleManager.class.getSimpleName();
    private BleConnector bleConnector;
    private Handler handler;
    private Context context;
    /**
     * Callbacks waiting for a reply, one per command: putting a second callback for the same
     * command replaces the first, and each is removed once it has been called.
     */
    private HashMap<ScooterCommand, PacketCallback> pendingCallbacks = new HashMap<>();
    /**
     * Counts reconnects since connect last reset it to 0 on reusing a session; scheduleReconnect
     * increments it.
     */
    private int reconnectAttempts = 0;
    /**
     * Device name of a lock requested while not connected to that device; onDeviceReady reads and
     * clears it.
     */
    private String pendingLock;

    public BleManager(Context appCtx) {
        Log.v(TAG, "Construction starting");
        this.context = appCtx;
        try {
            // new Handler(this) binds to the Looper of the constructing thread and throws when
            // that thread has none. Any failure here nulls handler, so scheduleMessage posts
            // nothing and disconnect calls destroyImpl directly.
            this.handler = new Handler(this);
            this.bleConnector = new BleConnector(appCtx);
            this.bleConnector.addListener(this);
        } catch (Throwable e) {
            this.handler = null;
            Log.e(TAG, e.toString());
        }

        Log.v(TAG, "Construction complete");
    }

    /**
     * Posts the teardown to the connector's own thread through requestDisconnect and drops state
     * to IDLE right away, so the onDisconnected that follows finds IDLE and changes nothing.
     */
    private void destroyImpl() {
        Log.v(TAG, "Destroyimpl");
        try {
            // Failures are swallowed so the state reset below still runs.
            this.bleConnector.requestDisconnect();
        } catch (Exception e) {

        }
        setState(ConnectionState.STATE_IDLE);
    }

    /**
     * Lazy creation with a check before and inside the class lock; the first caller's thread
     * supplies the Looper that handleMessage runs on.
     */
    public static BleManager getInstance() {

        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager(GarroviaApp.appContext);
                }
            }

        }
        return instance;
    }

    private void logCommandResponse(Packet cbPacket) {

        // Only packets with a command are logged; ScooterStatus replies also log their toString.
        if (cbPacket != null && cbPacket.command != null) {

            log("receive command: " + cbPacket.getCommand() + " status " + (cbPacket.isSuccessful() ? "success" : "failure"));
            if (cbPacket instanceof ScooterStatus) {
                log("Receive scooter status: " + ((ScooterStatus) cbPacket).toString());
            }
        }

    }

    private void log(String message) {
        if (message != null)
            Log.v(TAG, message);

    }

    /**
     * Delivers a packet to the callback stored under its command, then removes the entry, so a
     * second packet for that command finds nothing and is only logged.
     */
    private void handleCommandResult(Packet cbPacket) {
        PacketCallback cb = pendingCallbacks.get(cbPacket.getCommand());

        log("handle command: " + cbPacket.getCommand() + " status " + (cbPacket.isSuccessful() ? "success" : "failure"));

        if (cb != null) {
            log("callback");
            cb.onPacket(cbPacket);
            pendingCallbacks.remove(cbPacket.getCommand());
        }
    }

    private void scheduleReconnect() {
        // onDisconnected only retries while reconnectAttempts is below 3, so at most three
        // reconnects follow one connect.
        reconnectAttempts++;
        // RECONNECTING makes the next onDisconnected retry again.
        setState(ConnectionState.STATE_RECONNECTING);
        try {
            // Code 20 runs disconnectBle, which closes the GATT link and connects the existing
            // session again without a scan.
            scheduleMessage(20, 0L);
        } catch (Exception ex) {
            Log.d(TAG, "Exception start btconnection" + ex.toString());
        }

    }

    private void disconnectBle() {
        bleConnector.disconnect();
    }

    /**
     * Builds a packet carrying only the command and writes its encoded bytes; called on the
     * handler thread from handleMessage.
     */
    private void sendCommand(ScooterCommand command) {
        Packet p = new Packet();
        p.setCommand(command);
        bleConnector.sendBytes(Packet.encode(p));
    }

    /**
     * Posts what with this as obj, then posts CommandTimeoutFromRaw(what) 2000 ms after it, for
     * every code including scan (1), teardown (7) and reconnect (20). For example,
     * scheduleMessage(1, 200) posts the scan at 200 ms and its timeout code at 2200 ms;
     * handleMessage acts only on the codes it lists.
     */
    private final void scheduleMessage(int what, long delayMillis) {
        try {

            if (this.handler != null) {
                Message msg = this.handler.obtainMessage(what, this);
                this.handler.sendMessageDelayed(msg, delayMillis);
                this.handler.sendEmptyMessageDelayed(ScooterCommand.CommandTimeoutFromRaw(what), delayMillis + 2000);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Sets DISCOVERING before asking the connector to scan; if the request throws, state goes back
     * to IDLE.
     */
    private void beginScan() {
        setState(ConnectionState.STATE_DISCOVERING_VEHICLE);
        try {
            bleConnector.requestScan();
        } catch (Throwable e) {
            log(e.toString());
            setState(ConnectionState.STATE_IDLE);
        }
    }

    /**
     * Returns false for a null name or when posting throws, true otherwise; state is DISCOVERING
     * on return in both branches.
     */
    public Boolean connectToDevice(String deviceName) {
        boolean ret = false;
        if (deviceName != null) {
            if (getState() == ConnectionState.STATE_IDLE) {
                try {
                    bleConnector.setDeviceName(deviceName);
                    scheduleMessage(1, 0L);
                    setState(ConnectionState.STATE_DISCOVERING_VEHICLE);
                } catch (Throwable e) {
                    Log.e(TAG, e.toString());
                    return ret;
                }
            } else {
                // Not IDLE: teardown (code 7) is posted at 0 ms, ahead of the scan at 200 ms, so
                // it runs first. Trace: state is set to DISCOVERING now, the teardown resets it to
                // IDLE, then the scan sets DISCOVERING again.
                disconnect();
                try {
                    bleConnector.setDeviceName(deviceName);
                    scheduleMessage(1, 200L);
                    setState(ConnectionState.STATE_DISCOVERING_VEHICLE);
                } catch (Throwable e) {
                    Log.e(TAG, e.toString());
                    return ret;
                }
            }
            ret = true;
        }
        return ret;
    }

    public void disconnect() {
        if (handler != null) {
            scheduleMessage(7, 0L);
        } else {
            destroyImpl();
        }
    }

    /**
     * Any disconnect while discovering or connected ends in IDLE. While RECONNECTING it retries
     * through scheduleReconnect, and once the retries run out the state stays IDLE. In IDLE
     * nothing changes.
     */
    @Override
    public void onDisconnected(ConnectionBase connection) {

        if (getState() == ConnectionState.STATE_DISCOVERING_VEHICLE || getState() == ConnectionState.STATE_CONNECTED_TO_VEHICLE) {
            setState(ConnectionState.STATE_IDLE);
        } else if (getState() == ConnectionState.STATE_RECONNECTING) {

            setState(ConnectionState.STATE_IDLE);


            if (reconnectAttempts < 3) {
                this.scheduleReconnect();
            }
        }
    }

    @Override
    public void onDeviceFound(ConnectionBase connection) {


    }

    @Override
    public void onDeviceReady(ConnectionBase connection, ConnectionDevice deviceControl) {

        // CONNECTED is set before the stop request because the stop ends in onScanStopped, which
        // drops to IDLE only while still DISCOVERING.
        setState(ConnectionState.STATE_CONNECTED_TO_VEHICLE);
        bleConnector.requestStop();
        // A lock asked for before the connection goes out now, to that scooter only.
        if (pendingLock != null && pendingLock.equalsIgnoreCase(bleConnector.getDeviceName())) {
            scheduleMessage(ScooterCommand.lock.getValue(), 0L);
        }
        // Cleared whether or not it matched, so a pending lock for another name is dropped.
        pendingLock = null;
    }

    @Override
    public void onReady(ConnectionBase connection) {


    }

    @Override
    public void onConnecting(ConnectionBase connection) {

    }

    /**
     * A scan timeout tears down only while still discovering; a reconnect in progress is left
     * alone.
     */
    @Override
    public void onTimeout(ConnectionBase connection) {
        if (getState() == ConnectionState.STATE_DISCOVERING_VEHICLE) {
            scheduleMessage(7, 0L);
        }
    }

    /**
     * Any connector error, such as Bluetooth being off when a scan starts, leads to a full
     * teardown.
     */
    @Override
    public void onError(ConnectionBase connection, String errorMsg) {
        log("error: " + errorMsg);
        disconnect();
    }

    @Override
    public void onScanStarted(ConnectionBase connection) {

    }

    @Override
    public void onScanStopped(ConnectionBase connection) {
        // Ends discovery without a device; the stop that follows onDeviceReady arrives after
        // CONNECTED is set and is ignored here.
        if (getState() == ConnectionState.STATE_DISCOVERING_VEHICLE) {
            setState(ConnectionState.STATE_IDLE);
        }
    }

    @Override
    public void onCommandReceived(ConnectionBase connection, Packet data) {
        // The reply cancels the timeout message posted for its command before the callback runs,
        // so the timeout does not deliver a second result.
        handler.removeMessages(ScooterCommand.CommandTimeoutFromRaw(data.getCommand().getValue()));
        handleCommandResult(data);
        logCommandResponse(data);
    }

    @Override
    public void onDebugMessage(String message) {

    }

    /**
     * Runs on the Looper of the thread that built this manager. Each command code sends one fixed
     * command, and each timeout code turns an unanswered request into a Packet built from the code
     * and hands it to the waiting callback. Anything thrown is caught, and every message counts as
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Log.v(TAG, "Handling msg " + msg.what);
        try {
            ScooterCommand command;
            switch (msg.what) {
                case 1:
                    beginScan();
                    return true;
                case 20:
                    disconnectBle();
                    return true;
                case 2:
                    command = ScooterCommand.unlock;
                    sendCommand(command);
                    return true;
                case 3:
                    command = ScooterCommand.lock;
                    sendCommand(command);
                    return true;
                case 4:
                    command = ScooterCommand.flash;
                    sendCommand(command);
                    return true;
                case 5:
                    command = ScooterCommand.whistle;
                    sendCommand(command);
                    return true;
                case 6:
                    command = ScooterCommand.trunk;
                    sendCommand(command);
                    return true;
                case 9:
                    command = ScooterCommand.buzzer;
                    sendCommand(command);
                    return true;
                case 8:
                    command = ScooterCommand.scooterStatus;
                    sendCommand(command);
                    return true;
                case 7:
                    destroyImpl();
                    return true;
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006:
                case 1008:
                case 1009:
                    handleCommandResult(new Packet(msg.what));
                    return true;
            }
        } catch (Throwable e) {
            Throwable temp = e;
            while (temp.getCause() != null) temp = temp.getCause();
        }
        return true;
    }

    public ConnectionState getState() {
        return state;
    }


    /**
     * Same name as an existing session (compared upper-cased) while IDLE: resets reconnectAttempts
     * to 0 and reconnects that session through code 20 instead of scanning. Every other case scans
     * via connectToDevice, and an exception returns FALSE.
     */
    public Boolean connect(String deviceName) {
        Boolean result = null;
        try {
            if (this.getState() == ConnectionState.STATE_IDLE && this.bleConnector != null && deviceName != null
                    && this.bleConnector.getSession() != null && this.bleConnector.getSession().getDeviceName() != null
                    && this.bleConnector.getSession().getDeviceName().toUpperCase().equals(deviceName.toUpperCase())) {
                reconnectAttempts = 0;
                setState(ConnectionState.STATE_RECONNECTING);
                scheduleMessage(20, 0L);
                return Boolean.TRUE;
            }
            result = connectToDevice(deviceName);
        } catch (Exception e) {
            result = Boolean.FALSE;
        }
        return result;
    }

    /**
     * Not CONNECTED: starts a connect to the connector's current name when autoReconnect is on,
     * and answers the callback at once with an empty Packet, so the caller gets a result with no
     * reply behind it. CONNECTED: stores the callback under the command and posts the command's
     * value as the message code.
     */
    public void sendCommand(ScooterCommand command, String deviceName, PacketCallback callback) {
        if (getState() != ConnectionState.STATE_CONNECTED_TO_VEHICLE) {

            if (this.autoReconnect) {
                if (this.bleConnector != null && bleConnector.getDeviceName() != null) {

                    connect(this.bleConnector.getDeviceName());
                }
            }

            callback.onPacket(new Packet());
        } else {
            pendingCallbacks.put(command, callback);
            scheduleMessage(command.getValue(), 0L);
        }
    }

    /**
     * Sends lock to the scooter named serial. When not connected to it, connects first and sends
     * lock once the device is ready.
     */
    public Boolean lock(String serial) {
        // Already connected to this name (ignoring case): the lock is posted directly with no
        // callback, so its reply finds nothing in pendingCallbacks.
        if (getState() == ConnectionState.STATE_CONNECTED_TO_VEHICLE && serial.equalsIgnoreCase(bleConnector.getDeviceName())) {
            scheduleMessage(ScooterCommand.lock.getValue(), 0L);
            return true;
        }
        // Otherwise the name is remembered for onDeviceReady and connect's result is returned; a
        // null serial while not connected makes connect return false.
        pendingLock = serial;
        return connect(serial);
    }

    /**
     * Read only by sendCommand when it is called while not connected.
     */
    public void setAutoReconnect(boolean enable) {
        this.autoReconnect = enable;
    }

    public void setState(ConnectionState newState) {
        // Listeners hear every call, even when the state does not change.
        this.state = newState;
        // stateListener is optional; nothing in the app sets it.
        if (this.stateListener != null) {
            this.stateListener.onStateChanged(newState);
        }
    }

    public enum ConnectionState {
        STATE_IDLE,
        STATE_DISCOVERING_VEHICLE,
        STATE_CONNECTED_TO_VEHICLE,
        STATE_RECONNECTING
    }

    public interface StateListener {
        void onStateChanged(ConnectionState newState);
    }

    public interface PacketCallback {
        void onPacket(Packet cbPacket);
    }
}
