package app.codec.bits;

import com.google.zxing.common.BitArray;

/**
 * A link in a chain of encoded segments; each writes its own bits.
 */
abstract class Segment {
    final Segment previous;

    Segment(Segment previous) {
        this.previous = previous;
    }

    /**
     * Appends this segment's bits for the given source bytes.
     */
    public abstract void encodeBytes(BitArray bitEncoder, byte[] bytes);
}
