package packet;

import protocol.Packet;
import protocol.ScooterStatus;

/**
 * Picks the packet type from a frame's code byte (byte 2).
 */
public class PacketFactory {
    public static Packet fromCode(byte code) {
        if (code == Packet.CODE_STATUS) {
            return new ScooterStatus();
        }
        return new Packet();
    }
}
