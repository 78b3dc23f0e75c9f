/*
 * Adds the nine status fields to Packet's frame: appendBody writes them after the head, and
 * parseBody reads them back from the text Packet.parse cuts from byte 36 on. The constructor sets
 * the code to CODE_STATUS, so encode marks the frame as a status reply.
 */
package protocol;

/**
 * The scooter's reply to scooterStatus (code CODE_STATUS). Byte 36 of the head is ',' and nine
 * fields follow, split by eight ',' and ended by ')':
 * power,voltage,unlocked,acc,lightOn,speed,mileage,latitude,longitude
 * with power in %, voltage in V, speed in km/h, mileage in km and the flags as '1' or '0'.
 */
public class ScooterStatus extends Packet {
    public float power;
    public float voltage;
    public boolean unlocked;
    public boolean acc;
    public boolean lightOn;
    public float speed;
    public float mileage;
    public double latitude;
    public double longitude;

    public ScooterStatus() {
        code = CODE_STATUS;
    }

    @Override
    protected void appendBody(StringBuilder sb) {
        // Floats and doubles print in Java's default form, such as 85.0 for a power of 85, which
        // the parse methods read back.
        sb.append(',').append(power).append(',').append(voltage).append(',').append(unlocked ? '1' : '0')
                .append(',').append(acc ? '1' : '0').append(',').append(lightOn ? '1' : '0')
                .append(',').append(speed).append(',').append(mileage)
                .append(',').append(latitude).append(',').append(longitude).append(')');
    }

    @Override
    protected boolean parseBody(String body) {
        // The body must begin with the ',' at byte 36; a plain body of just ")" fails here.
        if (!body.startsWith(",")) {
            return false;
        }
        // Drops the leading ',' and the trailing ')' that Packet.parse already checked; the -1
        // limit keeps empty trailing fields, so "1,2,,,,,,," still counts nine and the empty speed
        // then fails to parse.
        String[] f = body.substring(1, body.length() - 1).split(",", -1);
        if (f.length != 9) {
            return false;
        }
        try {
            power = Float.parseFloat(f[0]);
            voltage = Float.parseFloat(f[1]);
            // Any flag other than "1" reads as false, so a malformed flag does not fail the frame.
            unlocked = f[2].equals("1");
            acc = f[3].equals("1");
            lightOn = f[4].equals("1");
            speed = Float.parseFloat(f[5]);
            mileage = Float.parseFloat(f[6]);
            latitude = Double.parseDouble(f[7]);
            longitude = Double.parseDouble(f[8]);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ScooterStatus{" +
                "command=" + command +
                ", success=" + success +
                ", power=" + power +
                ", voltage=" + voltage +
                ", unlocked=" + unlocked +
                ", acc=" + acc +
                ", lightOn=" + lightOn +
                ", speed=" + speed +
                ", mileage=" + mileage +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
