/*
 * Checks scooter search, reservation and commands through UserRepository and ScooterRepository,
 * with StandIns standing in for the backend. setUp gives each test a fresh state with a signed-in
 * rider. A reserved scooter drops out of search results. A rider holds only one reservation at a
 * time, and it lapses after ten minutes. Commands are accepted only for the rider's own scooter,
 * and unlocking waits for a started trip.
 */
package app.repository;

import static com.garrovia.mainApp.StandIns.await;
import static com.garrovia.mainApp.StandIns.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.api.ScooterCommand;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.model.ScooterStatus;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScooterRepositoryTest {
    private static final LatLng AT_101 = new LatLng(25.0339, 121.5645);
    private UserRepository users;
    private ScooterRepository scooters;

    @Before
    public void setUp() {
        StandIns.fresh();
        StandIns.signIn("rider@example.com");
        users = UserRepository.getInstance();
        scooters = ScooterRepository.getInstance();
    }

    private String status(long id) {
        // Asks the repository for the scooter again, so the status reflects the backend's current
        // state.
        return StandIns.<Scooter>await(cb -> scooters.requestScooter(id, cb)).getStatus();
    }

    @Test
    public void searchListsFreeScootersNearestFirst() {
        // 102 is reserved first so the search has to leave it out.
        assertTrue(await(cb -> users.reserveScooter(102, cb)));
        LatLngBounds bounds = new LatLngBounds(new LatLng(25.02, 121.50), new LatLng(25.05, 121.58));
        List<Scooter> found = await(cb -> scooters.searchScooters(AT_101, bounds, cb));
        List<Long> ids = new ArrayList<>();
        for (Scooter s : found) ids.add(s.getScooterId());
        // The four free scooters inside the bounds come back in this order, nearest to Taipei 101
        // first, and 102 is missing.
        assertEquals(List.of(101L, 105L, 103L, 104L), ids);
        // The search result is also published through the repository's scooter LiveData.
        assertEquals(found, scooters.getScooters().getValue());
        // From a point close to it, 101 is the nearest of the found scooters.
        assertEquals(101L, scooters.findNearest(new LatLng(25.035, 121.562), found).getScooterId());
    }

    @Test
    public void reserveThenCancel() {
        assertTrue(await(cb -> users.reserveScooter(101, cb)));
        assertEquals("RESERVED", status(101));
        // While 101 is reserved, a second reservation is refused.
        assertFalse("one reservation at a time", await(cb -> users.reserveScooter(102, cb)));
        assertTrue(await(cb -> users.cancelReserveScooter(101, cb)));
        assertEquals("FREE", status(101));
        // A second cancel fails, because the scooter is no longer reserved.
        assertFalse(await(cb -> users.cancelReserveScooter(101, cb)));
    }

    @Test
    public void reservationLapsesAfterTenMinutes() {
        assertTrue(await(cb -> users.reserveScooter(101, cb)));
        // After nine minutes the reservation still holds; the tenth minute releases it.
        backend.advanceMinutes(9);
        assertEquals("RESERVED", status(101));
        backend.advanceMinutes(1);
        assertEquals("FREE", status(101));
    }

    @Test
    public void commandsReachOnlyTheRidersScooter() {
        // Before reserving, the rider may not send even a flash command.
        assertFalse(await(cb -> scooters.sendCommand(101, ScooterCommand.flash, cb)));
        assertTrue(await(cb -> users.reserveScooter(101, cb)));
        assertTrue(await(cb -> scooters.sendCommand(101, ScooterCommand.flash, cb)));
        // A reservation alone allows flash but not unlock.
        assertFalse(await(cb -> scooters.sendCommand(101, ScooterCommand.unlock, cb)));

        Scooter scooter = await(cb -> scooters.requestScooter(101, cb));
        // Starting the trip returns a positive trip id, and only then do lock and unlock go
        // through.
        assertTrue(StandIns.<Long>await(cb -> users.startTrip(scooter, AT_101, cb)) > 0);
        assertTrue(await(cb -> scooters.sendCommand(101, ScooterCommand.lock, cb)));
        // Lock switches the scooter's acc off, and unlock switches it back on.
        assertFalse(StandIns.<ScooterStatus>await(cb -> scooters.fetchScooterStatus(101, cb)).isAcc());
        assertTrue(await(cb -> scooters.sendCommand(101, ScooterCommand.unlock, cb)));
        assertTrue(StandIns.<ScooterStatus>await(cb -> scooters.fetchScooterStatus(101, cb)).isAcc());
    }
}
