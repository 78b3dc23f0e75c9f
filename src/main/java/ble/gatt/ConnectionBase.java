/*
 * Base for a connection that runs scan, stop, scan timeout and release on a private thread with
 * its own Looper and Handler, and fans events out to registered listeners. Requests from other
 * threads are posted as message codes, and the handler calls the subclass's abstract methods for
 * them. A delayed code 6 ends a scan after SCAN_TIMEOUT unless a stop or a ready device removes it
 * first.
 */
package ble.gatt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import protocol.Packet;

public abstract class ConnectionBase<T> {

    public abstract void release();

    public abstract void stopScan();

    public abstract void startScan();

    public abstract void onScanTimeout();

    public abstract void onReset();

    public abstract void onConnectionReady(T parameter);

    /**
     * The handler is assigned on the new thread, so until that thread gets there, handler is null
     * and the request methods post nothing.
     */
    public ConnectionBase() {
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // Codes 1 and 2 run onReset and onConnectionReady(device). Returning false
                        // lets Handler's own handleMessage run as well, which does nothing here.
                        switch (message.what)
                        {
                            case 3: release(); // disconnect from device
                                break;
                            case 4: startScan(); // start scanning for device
                                break;
                            case 5: stopScan(); // stop scanning for device
                                break;
                            case 6: onScanTimeout(); // device scan timeout work
                                break;
                            case 1:
                                synchronized (this) {
                                    // Drops any further queued resets before running this one.
                                    handler.removeMessages(1);
                                    onReset();
                                }
                                break;
                            case 2:
                                onConnectionReady(device);
                                break;
                        }
                        return false;
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    /**
     * A listener already present is not added twice.
     */
    public void addListener (ConnectionListener<T> listener){
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void requestDisconnect() {
        if (handler != null)
            handler.sendEmptyMessage(3);
    }

    public void requestScan() {
        if (handler != null) {
            // An older timeout is removed first, so repeated requests leave one timeout pending,
            // 10000 ms after the latest request.
            handler.removeMessages(6);
            handler.sendEmptyMessage(4); //calls a services scan and subsequently connect to device
            // Ends a scan that finds nothing; a ready device or requestStop removes it.
            handler.sendEmptyMessageDelayed(6, SCAN_TIMEOUT);
        }
    }

    public void requestStop() {
        if (handler != null) {
            // Cancels the scan timeout so a stopped scan is not also reported as timed out.
            handler.removeMessages(6);
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Each notify method calls the listeners in order of registration, on whatever thread calls
     * it.
     */
    protected void notifyDeviceFound() {
        for (ConnectionListener<T> l : listeners)
            l.onDeviceFound(this);
    }

    protected void notifyReady() {
        for (ConnectionListener<T> l : listeners)
            l.onReady(this);
    }

    protected void notifyDisconnected() {
        for (ConnectionListener<T> l : listeners)
            l.onDisconnected(this);
    }

    protected void notifyDeviceReady(T device) {
        for (ConnectionListener<T> l : listeners)
            l.onDeviceReady(this, device);
        // The scan timeout is removed only after every listener has run.
        handler.removeMessages(6);
    }

    protected void notifyScanStarted() {
        for (ConnectionListener<T> l : listeners)
            l.onScanStarted(this);
    }

    protected void notifyScanStopped() {
        for (ConnectionListener<T> l : listeners)
            l.onScanStopped(this);
    }

    protected void notifyError(String data) {
        for (ConnectionListener<T> l : listeners)
            l.onError(this, data);
    }

    protected void notifyCommand(Packet data) {
        for (ConnectionListener<T> l : listeners)
            l.onCommandReceived(this, data);
    }

    protected void notifyConnecting() {
        for (ConnectionListener<T> l : listeners)
            l.onConnecting(this);
    }

    protected void notifyTimeout() {
        for (ConnectionListener<T> l : listeners)
            l.onTimeout(this);
    }
    public void notifyDebug(String data) {
        for (ConnectionListener<T> l : listeners)
            l.onDebugMessage(data);
    }

    public interface ConnectionListener<T> {
        void onDeviceFound(ConnectionBase connection);

        void onDisconnected(ConnectionBase connection);

        void onDeviceReady(ConnectionBase connection, T deviceControl);

        void onReady(ConnectionBase connection);

        void onConnecting(ConnectionBase connection);

        void onTimeout(ConnectionBase connection);

        void onError(ConnectionBase connection, String errorMsg);

        void onScanStarted(ConnectionBase connection);

        void onScanStopped(ConnectionBase connection);

        void onCommandReceived(ConnectionBase connection, Packet data);

        void onDebugMessage(String message);
    }

    /**
     * 10 seconds.
     */
    static final long SCAN_TIMEOUT = 10000L;
    private List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
    /**
     * volatile because it is written on the handler thread and read by callers on other threads.
     */
    private volatile Handler handler;
    private T device;
    protected byte[] pendingData = null;
}
