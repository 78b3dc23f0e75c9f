/*
 * Keeps a GATT connection to one Bluetooth device, and sends and receives byte messages over it.
 * send stores the outgoing bytes and writes them in chunks of up to 20 bytes. handleWriteComplete
 * sends each next chunk, so only one write is outstanding at a time. handleNotification appends
 * each value from the notify characteristic to a receive buffer. When isComplete accepts the
 * buffer, PacketFactory builds a Packet from it and the listener gets the parsed result. connect
 * must run before send, because chunk writes use the gatt field it sets.
 */
package ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import protocol.Packet;
import packet.PacketFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ConnectionDevice {
    private BluetoothDevice			device;
    private ConnectionListener 		listener;
    public 	BluetoothGatt 			gatt;
    private	String					tag				= ConnectionDevice.class.getSimpleName();
    private Context 				context;

    /**
     * Read only by toString in this class.
     */
    private int state;

    public ConnectionDevice(ConnectionListener listener, Context context, BluetoothDevice device) {
        this.listener = listener;
        this.context = context;
        this.device = device;
    }

    // 大数据分批发送 -begin-
    private int 	chunkSize 		= 20;
    /**
     * Non-null while a send is in progress; sentOffset counts how many of its bytes have already
     * been written.
     */
    private byte[] 	pendingData;
    private int 	sentOffset;
    /**
     * Ends the current send, so that the next call to send is accepted again.
     */
    void clearPendingWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
        pendingData = null;
        sentOffset = 0;
    };

    private void sendNextChunk() {
        if (pendingData == null) return;
        // Once every byte is written, clearing pendingData here is what lets send accept the next
        // message.
        if (pendingData.length == sentOffset){
            pendingData = null;
            sentOffset = 0;
            return;
        }
        int nextSize = Math.min(chunkSize, pendingData.length - sentOffset);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos      = new DataOutputStream(bos);

        // The copy, setValue and writeCharacteristic results are combined into one flag, so the
        // offset advances only when all three succeed.
        boolean success = false;
        try {
            dos.write(pendingData, sentOffset, nextSize);
            success = true;
        } catch (Exception e) {
        }

        // Uses the gatt field set by connect, not a callback argument.
        BluetoothGattCharacteristic characteristic = gatt.getService(ConnectionListener.SERVICE_UUID).getCharacteristic(ConnectionListener.WRITE_UUID);
        byte[] 						chunkBytes     = bos.toByteArray();
        success 									&= characteristic.setValue(chunkBytes);
        success 									&= gatt.writeCharacteristic(characteristic);

        if (success){
            sentOffset		= sentOffset + nextSize;
            listener.onWriteProgress();
        } else {
            // On any failure the unsent rest of the message is dropped rather than retried.
            clearPendingWrite(gatt, characteristic);
        }
    }

    /**
     * Each completed write on the write characteristic starts the next chunk, which keeps chunks
     * in order.
     */
    void handleWriteComplete(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic){
        if (characteristic.getUuid().equals( ConnectionListener.WRITE_UUID)){
            sendNextChunk();
        }
    }
    // 大数据分批发送 -end-

    // 组装大数据 begin
    private ByteArrayOutputStream 		    receiveBuffer;
    private int 							receivedLength 					= 0;
    void resetReceiveBuffer(){
        receiveBuffer	= null;
        receivedLength 	= 0;
    }
    private byte[] 							headerBytes  	= {40,50,54,48,56,51,51,49,48,51,51,54,97,50,55,102,56,56,97,97};
    private byte[] 							handshakeBytes 	= {40,50,54,48,56,51,51,49,48,51,51,54,97,50,55,102,56,56,97,97,57,48,101,54,48,53,57,100,100,56,54,98,56,57,98,50,35,30,44,50,48,51,46,48,46,49,49,51,46,49,57,48,44,55,48,55,48,44,51,49,44,105,110,116,101,114,110,101,116,44,49,57,49,55,48,52,52,52,55};
    private byte[] 							commandBytes 	= {40,50,54,48,56,51,51,49,48,51,51,54,97,50,55,102,56,56,97,97,57,48,101,54,48,53,57,100,100,56,54,98,56,57,98,50,35,30,44,50,48,51,46,48,46,49,49,51,46,49,57,48,44,55,48,55,48,44,51,49,44,105,110,116,101,114,110,101,116,44,49,57,49,55,48,52,52,52,55,49,51,44,50,55,44,48,48,48,48,48,48,48,51,49,49,44,41};
    private byte[] 							responseBytes 	= {40,50,54,48,56,51,51,49,48,51,51,54,97,50,55,102,56,56,97,97,57,48,101,54,48,53,57,100,100,56,54,98,56,57,98,50,35,15,44,50,48,51,46,48,46,49,49,51,46,49,57,48,44,55,48,55,48,44,51,49,44,105,110,116,101,114,110,101,116,44,49,57,49,55,48,52,52,52,55,49,51,44,50,55,44,48,48,48,48,48,48,48,51,49,49,44,41};
    /**
     * Counts matching bytes only from index 37 to the end, scanning backwards. If the scan throws,
     * the error is logged and the count so far is returned.
     */
    public static int countByte(byte[] data, int value) {
        int cnt = 0;
        try {
            for (int i = data.length - 1; i >= 37; i--) {
                if (data[i] == value) {
                    cnt++;
                }
            }
        } catch (Exception e){
            Log.e("ConnectionDevice", e.toString());
        }
        return cnt;
    }
    /**
     * Fewer than 37 bytes is never complete. A packet whose third byte is not CODE_STATUS is
     * complete at 37 bytes or more. A status packet must also end with byte 41 and hold exactly
     * eight 0x2C bytes from index 37 on.
     */
    private Boolean isComplete(int receivedLength,byte[] bytes){
        if (receivedLength < 37){
            return false;
        }
        if (bytes[2] != Packet.CODE_STATUS){
            return true;
        } else {
            int endByte 				= bytes[bytes.length - 1];
            int countByte 				= countByte(bytes,0X2C);
            return (endByte == 41 && countByte == 8);
        }
    }
    // 组装大数据 end

    public void connect(BluetoothGattCallback callback) {
        // autoConnect is false, so this is a direct connection attempt.
        gatt = getDevice().connectGatt(context, false, callback);
        gatt.connect();

    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Gives an empty string when there is no device or it reports no name.
     */
    public String getDeviceName() {
        if (device != null) {
            return device.getName() != null ? device.getName() : "";
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "Bluetooth device " + device.getName() + " " + device.getAddress() + " " + state;
    }

    void handleNotification(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
       if (characteristic.getUuid().equals( ConnectionListener.NOTIFY_UUID)) {
            byte[] bytes;
            try {
                bytes = characteristic.getValue();
                // The buffer is created lazily on the first fragment after a reset, and the length
                // count restarts with it.
                if (receiveBuffer == null) {
                    receiveBuffer = new ByteArrayOutputStream();
                    receivedLength = 0;
                }
                int currentLength = bytes.length;
                receiveBuffer.write(bytes, 0, currentLength);
                receivedLength += currentLength;

            } catch (Exception err) {
                err.printStackTrace();
            }

            bytes = receiveBuffer.toByteArray();

            if (isComplete(receivedLength, bytes)){
                Packet packet = null;
                try {
                    // The third byte selects the packet type. The listener is told only when parse
                    // returns true.
                    packet = PacketFactory.fromCode(bytes[2]);
                    if (packet.parse(bytes)) {
                        listener.onPacketReceived(packet);
                    }
                    receiveBuffer = null;
                } catch (Exception err) {
                    err.printStackTrace();
                    receiveBuffer = null;
                }
                // The buffer is reset after every complete attempt, so the next notification
                // starts a new message whether parsing succeeded or threw.
                resetReceiveBuffer();
            }
        }
    }

    public void send(byte[] bytes) {
        // 上一批数据未发送完时不再发送
        if (pendingData == null) {
            // The receive state is cleared first, so fragments left from an earlier exchange are
            // not merged into the reply.
            receiveBuffer = null;
            receivedLength = 0;
            pendingData = bytes;
            sentOffset = 0;
            sendNextChunk();
        }
    }


}
