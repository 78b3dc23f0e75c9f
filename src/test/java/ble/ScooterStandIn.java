/*
 * Simulates the scooter's Bluetooth module under Robolectric's Bluetooth shadows, so the BLE code
 * can be tested without hardware. comeInRange puts a scan result, named with the serial, into the
 * shadow scanner. When the app connects, onConnectGatt offers the service and characteristics
 * whose UUIDs BleConnector defines, and it wraps the app's GATT callback. Each write is passed, on
 * a later main-looper message, to hear, which rebuilds command frames, updates the package-visible
 * fields that tests read and set, and posts the reply as notification chunks. freshManager and
 * waitFor give each test a new BleManager and run the main looper while waiting.
 */
package ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import ble.gatt.BleConnector;
import ble.gatt.ConnectionBase;

/**
 * Stands in for the scooter's Bluetooth module (a device) through Robolectric's Bluetooth shadows:
 * it advertises its serial as its name, serves service FEE7 with the write and notify
 * characteristics, and answers the command frames written to it. Also the package's test setup.
 */
class ScooterStandIn {
    /**
     * Set by command 02 and cleared by command 03, and reported in the command 08 status reply.
     */
    boolean unlocked;
    int buzzes;
    /** False: the scooter hears commands but never answers. */
    boolean answering = true;
    /**
     * Counts every well-formed 37-byte frame, whether or not answering is true.
     */
    int framesHeard;
    /**
     * In this class, the fields from here through longitude are read only to build the command 08
     * status reply, so tests can set them before asking.
     */
    int power = 76;
    float voltage = 41.5f;
    float speed = 0f;
    float mileage = 312.4f;
    boolean acc;
    boolean lightOn;
    double latitude = 22.6273;
    double longitude = 120.3014;

    private final BluetoothDevice device;
    /**
     * Write confirmations and notification chunks go out as later main-looper messages, so the app
     * gets them only when the test idles the looper.
     */
    private final Handler air = new Handler(Looper.getMainLooper());
    /**
     * Collects written chunks until a whole frame has arrived, and is emptied whenever it reaches
     * 37 bytes.
     */
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private BluetoothGatt link;

    ScooterStandIn(String serial) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:7F:51:00:00:01");
        shadowOf(device).setName(serial);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
    }

    /** Starts advertising, so a scan finds it. */
    void comeInRange() {
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        // One advertising structure: a length byte that counts the type byte plus the name, then
        // type 0x09, then the ASCII name. A 4-character serial gives 6 bytes, starting with 5 and
        // 0x09.
        byte[] adv = new byte[name.length + 2];
        adv[0] = (byte) (name.length + 1);
        adv[1] = 0x09; // complete local name
        System.arraycopy(name, 0, adv, 2, name.length);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -60, 0L));
    }

    boolean linked() {
        return link != null && !shadowOf(link).isClosed();
    }

    private void onConnectGatt(BluetoothGatt gatt) {
        link = gatt;
        BluetoothGattService service = new BluetoothGattService(BleConnector.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleConnector.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleConnector.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(BleConnector.CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // The app's callback must be read before it is replaced, because every event is passed on
        // to it.
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The value is copied now, because the app's next write may overwrite the
                // characteristic before the posted task runs.
                byte[] chunk = c.getValue().clone();
                // A real stack confirms a write later, not inside writeCharacteristic.
                air.post(() -> {
                    // hear runs before the app learns that the write finished, but hear only posts
                    // its reply chunks, so the app sees the confirmation first and the
                    // notifications after it.
                    hear(g, notify, chunk, app);
                    app.onCharacteristicWrite(g, c, status);
                });
            }
        });
    }

    private void hear(BluetoothGatt g, BluetoothGattCharacteristic notify, byte[] chunk, BluetoothGattCallback app) {
        heard.write(chunk, 0, chunk.length);
        // A frame can arrive in several writes, for example 20 + 17 bytes, and nothing happens
        // until 37 bytes are held.
        if (heard.size() < 37) {
            return;
        }
        String frame = heard.toString(StandardCharsets.US_ASCII);
        // The buffer is emptied before the frame is checked, so a malformed or overlong buffer is
        // dropped whole and not kept for the next frame.
        heard.reset();
        if (frame.length() != 37 || !frame.startsWith("(11,") || !frame.endsWith(")")) {
            return;
        }
        framesHeard++;
        // Characters 4 and 5 hold the two-digit command, so "(11,08,..." gives 8.
        int command = Integer.parseInt(frame.substring(4, 6));
        // When not answering, the command is not applied either, so unlocked and buzzes stay as
        // they were.
        if (!answering) {
            return;
        }
        boolean done = true;
        String body = ")";
        char code = '2';
        if (command == 2) {
            unlocked = true;
        } else if (command == 3) {
            unlocked = false;
        } else if (command == 9) {
            buzzes++;
        } else if (command == 8) {
            code = '6';
            body = String.format(Locale.ROOT, ",%d,%s,%d,%d,%d,%s,%s,%s,%s)", power, voltage, unlocked ? 1 : 0,
                    acc ? 1 : 0, lightOn ? 1 : 0, speed, mileage, latitude, longitude);
        } else {
            done = false; // no trunk, flash or whistle on this scooter
        }
        // For command 02 this gives "(12,02,1," plus 27 zeros and ")", which is 37 bytes. With the
        // defaults, command 08 ends instead with ",76,41.5,0,0,0,0.0,312.4,22.6273,120.3014)".
        String reply = String.format(Locale.ROOT, "(1%c,%02d,%c,%s%s", code, command, done ? '1' : '0', "0".repeat(27), body);
        byte[] out = reply.getBytes(StandardCharsets.US_ASCII);
        // The command has already been applied even if the app never wrote the enable value to the
        // descriptor; only the reply is held back.
        if (!Arrays.equals(notify.getDescriptor(BleConnector.CLIENT_CONFIG_DESCRIPTOR_UUID).getValue(),
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return; // the app never subscribed
        }
        // The reply goes out in chunks of up to 20 bytes, each in its own posted message and in
        // order, so 37 bytes become 20 and then 17.
        for (int i = 0; i < out.length; i += 20) {
            byte[] part = Arrays.copyOfRange(out, i, Math.min(out.length, i + 20));
            air.post(() -> {
                notify.setValue(part);
                app.onCharacteristicChanged(g, notify);
            });
        }
    }

    /** A new BleManager (the singleton outlives a test) with Bluetooth on and its connector thread up. */
    static BleManager freshManager() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Clearing the static singleton makes getInstance build a new manager and connector
        // instead of reusing the last test's.
        field(BleManager.class, "instance").set(null, null);
        BleManager manager = BleManager.getInstance();
        Object connector = field(BleManager.class, "bleConnector").get(manager);
        // It is looked up on ConnectionBase because getDeclaredField does not find inherited
        // fields.
        Field handler = field(ConnectionBase.class, "handler");
        waitFor(() -> {
            try {
                return handler.get(connector) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return manager;
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds; the connector's own thread works meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s, and then returns without failing, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
