package protocol;

import com.garrovia.mainApp.api.ScooterCommand;

import java.nio.charset.StandardCharsets;

/**
 * One frame of the scooter link, in ASCII. The head is 37 bytes, as ConnectionDevice expects:
 * <pre>
 *  0      '('   start
 *  1      '1'   protocol version
 *  2      code  CODE_COMMAND, CODE_REPLY or CODE_STATUS (selects the type in PacketFactory)
 *  3      ','
 *  4-5    raw ScooterCommand value, two digits ("02" unlock, "03" lock, "08" status, "09" buzzer)
 *  6      ','
 *  7      result, '1' done or '0' failed ('0' in a command)
 *  8      ','
 *  9-35   reserved, '0'
 *  36     ')' end; in a status reply ',' and the status fields follow (see ScooterStatus)
 * </pre>
 * Commands go out with CODE_COMMAND; the scooter answers a command with CODE_REPLY and
 * scooterStatus with CODE_STATUS.
 */
public class Packet {
    public static final byte CODE_COMMAND = '1';
    public static final byte CODE_REPLY = '2';
    public static final byte CODE_STATUS = 0X36;
    static final int HEAD_LENGTH = 37;

    public byte code = CODE_COMMAND;
    public ScooterCommand command;
    public boolean success;

    /**
     * An empty result: no command and not successful.
     */
    public Packet() {
    }

    /**
     * The result of a command that got no reply in time; timeoutCode is 1000 plus the raw
     * command code (see ScooterCommand.CommandTimeoutFromRaw).
     */
    public Packet(int timeoutCode) {
        this.command = ScooterCommand.CommandTypeFromRaw(timeoutCode - 1000);
    }

    public ScooterCommand getCommand() {
        return command;
    }

    public void setCommand(ScooterCommand command) {
        this.command = command;
    }

    public boolean isSuccessful() {
        return success;
    }

    public static byte[] encode(Packet p) {
        StringBuilder sb = new StringBuilder(HEAD_LENGTH);
        int raw = p.command != null ? p.command.getValue() : 0;
        sb.append("(1").append((char) p.code).append(',')
                .append((char) ('0' + raw / 10 % 10)).append((char) ('0' + raw % 10)).append(',')
                .append(p.success ? '1' : '0').append(',');
        while (sb.length() < HEAD_LENGTH - 1) {
            sb.append('0');
        }
        p.appendBody(sb);
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Ends the frame; a subtype with fields writes them here instead.
     */
    protected void appendBody(StringBuilder sb) {
        sb.append(')');
    }

    /**
     * Reads a whole frame. False when the frame is malformed.
     */
    public boolean parse(byte[] bytes) {
        if (bytes == null || bytes.length < HEAD_LENGTH || bytes[0] != '(' || bytes[bytes.length - 1] != ')'
                || bytes[3] != ',' || bytes[6] != ',' || bytes[8] != ',') {
            return false;
        }
        int tens = bytes[4] - '0';
        int ones = bytes[5] - '0';
        if (tens < 0 || tens > 9 || ones < 0 || ones > 9) {
            return false;
        }
        code = bytes[2];
        command = ScooterCommand.CommandTypeFromRaw(tens * 10 + ones);
        success = bytes[7] == '1';
        return parseBody(new String(bytes, HEAD_LENGTH - 1, bytes.length - HEAD_LENGTH + 1, StandardCharsets.US_ASCII));
    }

    /**
     * body runs from byte 36 to the end; a plain frame has only the ')'.
     */
    protected boolean parseBody(String body) {
        return body.equals(")");
    }
}
