/*
 * Tests BleManager against ScooterStandIn, which plays the scooter: connecting and letting go,
 * commands and their replies, timeouts, locking when not yet connected, failing at once when there
 * is no link, and a scan that finds nothing. connect and send block through waitFor until the
 * state or the reply count changes. replies collects every packet passed to a command's callback
 * during a test, so send finds the newest reply by its index.
 */
package ble;

import static ble.ScooterStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrovia.mainApp.api.ScooterCommand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ble.BleManager.ConnectionState;
import protocol.Packet;
import protocol.ScooterStatus;

/** Drives BleManager as MainViewModel and BleUnlockCallback do, against the scooter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    static final String SERIAL = "19170445203";
    ScooterStandIn scooter;
    BleManager ble;
    /**
     * Shared by all commands in a test, so the helpers count entries before sending to find which
     * replies are new.
     */
    final List<Packet> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        scooter = new ScooterStandIn(SERIAL);
        // A fresh scooter and manager for each test keep links and replies from carrying over.
        ble = ScooterStandIn.freshManager();
    }

    void connect() throws Exception {
        // The scooter must be in range before connecting; the last test shows a scan with none in
        // range ending idle.
        scooter.comeInRange();
        // True only means connecting started; the connected state arrives later, which is why the
        // next line waits for it.
        assertTrue(ble.connect(SERIAL));
        waitFor(() -> ble.getState() == ConnectionState.STATE_CONNECTED_TO_VEHICLE);
        assertEquals(ConnectionState.STATE_CONNECTED_TO_VEHICLE, ble.getState());
    }

    Packet send(ScooterCommand command) throws Exception {
        int before = replies.size();
        ble.sendCommand(command, "", replies::add);
        waitFor(() -> replies.size() > before);
        // Exactly one reply per command, not several.
        assertEquals(before + 1, replies.size());
        return replies.get(before);
    }

    @Test
    public void connectsToTheReservedScooterAndLetsGoAtTripEnd() throws Exception {
        connect();
        assertTrue(scooter.linked());
        ble.disconnect();
        waitFor(() -> !scooter.linked());
        assertEquals(ConnectionState.STATE_IDLE, ble.getState());
        assertFalse(scooter.linked());
    }

    @Test
    public void unlockBuzzerStatusAndLockReachTheScooterAndAnswer() throws Exception {
        connect();
        Packet unlock = send(ScooterCommand.unlock);
        assertEquals(ScooterCommand.unlock, unlock.getCommand());
        assertTrue(unlock.isSuccessful());
        assertTrue(scooter.unlocked);

        assertTrue(send(ScooterCommand.buzzer).isSuccessful());
        assertEquals(1, scooter.buzzes);

        ScooterStatus status = (ScooterStatus) send(ScooterCommand.scooterStatus);
        assertTrue(status.isSuccessful());
        assertEquals(76f, status.power, 0f);
        assertEquals(41.5f, status.voltage, 0f);
        assertTrue(status.unlocked);
        assertEquals(312.4f, status.mileage, 0f);
        assertEquals(22.6273, status.latitude, 0);
        assertEquals(120.3014, status.longitude, 0);

        Packet lock = send(ScooterCommand.lock);
        assertEquals(ScooterCommand.lock, lock.getCommand());
        assertTrue(lock.isSuccessful());
        assertFalse(scooter.unlocked);
    }

    @Test
    public void unansweredBuzzerAndStatusGetTheirTimeoutPacket() throws Exception {
        connect();
        scooter.answering = false;
        for (ScooterCommand command : new ScooterCommand[]{ScooterCommand.buzzer, ScooterCommand.scooterStatus}) {
            int heard = scooter.framesHeard;
            int before = replies.size();
            ble.sendCommand(command, "", replies::add);
            // Waiting until the frame arrives makes sure the command was sent before main-looper
            // time is moved on.
            waitFor(() -> scooter.framesHeard > heard);
            // 2100 ms of main-looper time is enough for the manager to give up and deliver a
            // failed packet for the same command.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(before + 1, replies.size());
            Packet last = replies.get(before);
            assertEquals(command, last.getCommand());
            assertFalse(last.isSuccessful());
        }
    }

    @Test
    public void lockWhenNotConnectedConnectsThenLocks() throws Exception {
        // The scooter starts unlocked and not connected, so lock has to connect first and then
        // send the lock.
        scooter.unlocked = true;
        scooter.comeInRange();
        assertTrue(ble.lock(SERIAL));
        waitFor(() -> !scooter.unlocked);
        assertFalse(scooter.unlocked);
        assertEquals(ConnectionState.STATE_CONNECTED_TO_VEHICLE, ble.getState());
    }

    @Test
    public void commandWithNoLinkFailsAtOnceSoTheLteRouteTakesOver() throws Exception {
        // Nothing is connected, and the failure is delivered before sendCommand returns, with no
        // waiting.
        ble.sendCommand(ScooterCommand.unlock, "", replies::add);
        assertEquals(1, replies.size());
        assertFalse(replies.get(0).isSuccessful());
        assertFalse(scooter.unlocked);
    }

    @Test
    public void scanWithNoScooterInRangeEnds() throws Exception {
        // connect returns true even with no scooter in range, and the manager stays in the
        // discovering state.
        assertTrue(ble.connect(SERIAL));
        assertEquals(ConnectionState.STATE_DISCOVERING_VEHICLE, ble.getState());
        // After 11 s of main-looper time the scan gives up, and the manager settles back to idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> ble.getState() == ConnectionState.STATE_IDLE);
        assertEquals(ConnectionState.STATE_IDLE, ble.getState());
    }
}
