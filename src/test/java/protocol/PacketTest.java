/*
 * Checks which ASCII frames the parse methods of Packet and ScooterStatus accept. Each failing
 * case changes one thing in an accepted frame.
 */
package protocol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PacketTest {
    static final String ZEROS = "000000000000000000000000000";

    static byte[] frame(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void malformedFramesAreRejected() {
        // The baseline is accepted. Null input, a shorter zero field, a wrong opening or closing
        // bracket, semicolons as separators, a non-digit header and an extra field each fail.
        assertTrue(new Packet().parse(frame("(12,03,1," + ZEROS + ")")));
        assertFalse(new Packet().parse(null));
        assertFalse(new Packet().parse(frame("(12,03,1,000)")));
        assertFalse(new Packet().parse(frame("[12,03,1," + ZEROS + ")")));
        assertFalse(new Packet().parse(frame("(12,03,1," + ZEROS + "]")));
        assertFalse(new Packet().parse(frame("(12;03;1;" + ZEROS + ")")));
        assertFalse(new Packet().parse(frame("(12,0x,1," + ZEROS + ")")));
        assertFalse(new Packet().parse(frame("(12,03,1," + ZEROS + ",7)")));

        String fields = "76,41.5,1,0,0,0.0,312.4,22.6,120.3)";
        // ScooterStatus expects nine values after the zero field. Dropping the first value, making
        // it non-numeric, or closing the bracket before the values makes parse fail.
        assertTrue(new ScooterStatus().parse(frame("(16,08,1," + ZEROS + "," + fields)));
        assertFalse(new ScooterStatus().parse(frame("(16,08,1," + ZEROS + ")")));
        assertFalse(new ScooterStatus().parse(frame("(16,08,1," + ZEROS + ",41.5,1,0,0,0.0,312.4,22.6,120.3)")));
        assertFalse(new ScooterStatus().parse(frame("(16,08,1," + ZEROS + ",x,41.5,1,0,0,0.0,312.4,22.6,120.3)")));
        assertFalse(new ScooterStatus().parse(frame("(16,08,1," + ZEROS + ")" + fields)));
    }
}
