package app.codec.bits;

import com.google.zxing.common.BitArray;

/**
 * binary encoding segment
 */
final  class ByteSegment extends Segment {
    private final short start;
    private final short length;

    /**
     * Stores the start offset and length of the byte run.
     */
    ByteSegment(Segment first, int start, int length) {
        super(first);
        // Both values are narrowed to short, so anything above 32767 wraps.
        this.start = (short) start;
        this.length = (short) length;
    }
    @Override
    public void encodeBytes(BitArray bitEncoder,byte[] bytes){
        for(int i = 0; i< length; ++i){
            // shift marker and run length; runs of up to 62 bytes are split at byte 31
            if(i==0 || ((i==31 ) && ( length <=62))){
                bitEncoder.appendBits(31,5);
                if(length>62){
                    bitEncoder.appendBits(length -31,16);
                }else if(i==0){
                    bitEncoder.appendBits(Math.min(length,31),5);
                }else{
                    bitEncoder.appendBits(length-31,5);
                }

            }
            // data
            bitEncoder.appendBits(bytes[start+i],8);
        }
    }
    @Override
    public String toString() {
        // The end is inclusive: start 10 and length 4 print "<10::13>".
        return "<" + start + "::" + (start + length - 1) + ">";
    }
}
