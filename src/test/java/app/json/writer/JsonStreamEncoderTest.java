/*
 * Checks JsonStreamEncoder. A registered ObjectEncoder writes a class as a JSON object, with
 * built-in value encoders for Boolean and Date. With setIgnoreNulls(true), null fields are left
 * out. A later registration for the same class replaces an earlier one, and a type with no encoder
 * makes encode throw EncodingException.
 */
package app.json.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.util.Date;

import org.junit.Test;

public class JsonStreamEncoderTest {

    static final class Ride {
        final String scooter;
        final Boolean locked;
        final Date start;
        final String note;

        Ride(String scooter, Boolean locked, Date start, String note) {
            this.scooter = scooter;
            this.locked = locked;
            this.start = start;
            this.note = note;
        }
    }

    /**
     * Writes the four fields in this order, which sets the key order in the output.
     */
    private static final ObjectEncoder<Ride> RIDE = (ride, context) -> context
            .add(FieldDescriptor.of("scooter"), ride.scooter)
            .add(FieldDescriptor.of("locked"), ride.locked)
            .add(FieldDescriptor.of("start"), ride.start)
            .add(FieldDescriptor.of("note"), ride.note);

    @Test
    public void writesRegisteredObjectsWithTheBuiltInValueEncoders() {
        DataEncoder encoder = new JsonStreamEncoder().registerEncoder(Ride.class, RIDE)
                .setIgnoreNulls(true).createEncoder();

        // note is null and is dropped. The Date at 1500 ms is written as UTC ISO-8601 with
        // milliseconds: 1970-01-01T00:00:01.500Z.
        assertEquals("{\"scooter\":\"S-17\",\"locked\":true,\"start\":\"1970-01-01T00:00:01.500Z\"}",
                encoder.encode(new Ride("S-17", true, new Date(1500), null)));
    }

    @Test
    public void theLastRegistrationForAClassWinsAndUnknownTypesFail() {
        // The first registration is a ValueEncoder and the second an ObjectEncoder for the same
        // class. The expected object output shows the ObjectEncoder replaced it.
        DataEncoder encoder = new JsonStreamEncoder()
                .registerEncoder(Ride.class, (ValueEncoder<Ride>) (ride, context) -> context.add(ride.scooter))
                .registerEncoder(Ride.class, RIDE).setIgnoreNulls(true).createEncoder();

        // false is still written, because only nulls are ignored; start and note are both null and
        // drop out.
        assertEquals("{\"scooter\":\"S-17\",\"locked\":false}", encoder.encode(new Ride("S-17", false, null, null)));
        // Object has no encoder registered, so encoding it fails.
        assertThrows(EncodingException.class, () -> encoder.encode(new Object()));
    }
}
