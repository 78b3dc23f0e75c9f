/*
 * Checks the bits ByteSegment.encodeBytes writes for a byte run: a five-bit 11111 marker, then the
 * length, then each byte in eight bits.
 */
package app.codec.bits;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;

import org.junit.Test;

public class ByteSegmentTest {

    @Test
    public void aShortRunIsTheShiftMarkerItsLengthAndItsBytes() {
        // With start 1 and length 2, 'x' is skipped and only 'a' and 0xF0 are written.
        byte[] bytes = {'x', 'a', (byte) 0xF0};

        BitArray out = encode(bytes, 1, 2);

        // The length 2 is written as 00010, then 'a' (0x61) and 0xF0, high bit first.
        assertEquals("11111" + "00010" + "01100001" + "11110000", bits(out, 0, out.getSize()));
    }

    @Test
    public void longRunsAreSplitAtByte31UpTo62BytesAndCarryA16BitLengthBeyond() {
        BitArray split = encode(new byte[40], 0, 40);
        assertEquals(10 + 40 * 8 + 10, split.getSize());
        assertEquals("11111" + "11111", bits(split, 0, 10));
        // The 40 bytes are written as 31 then 9. The second marker sits after the first ten header
        // bits and 31 bytes, with length 01001 = 9, which gives 10 + 320 + 10 bits.
        assertEquals("11111" + "01001", bits(split, 10 + 31 * 8, 10));

        BitArray wide = encode(new byte[70], 0, 70);
        assertEquals(5 + 16 + 70 * 8, wide.getSize());
        // 70 bytes take five zero length bits, then eleven bits holding 70 − 31 = 39, so the
        // header is 5 + 16 bits with no split.
        assertEquals("11111" + "0000000000100111", bits(wide, 0, 21));
    }

    private static BitArray encode(byte[] bytes, int start, int length) {
        BitArray out = new BitArray();
        new ByteSegment(null, start, length).encodeBytes(out, bytes);
        return out;
    }

    private static String bits(BitArray array, int from, int count) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            s.append(array.get(i) ? '1' : '0');
        }
        return s.toString();
    }
}
