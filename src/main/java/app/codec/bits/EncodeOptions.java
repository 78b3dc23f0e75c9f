/*
 * Mutable holder of code-encoding settings filled through setters that store values as given, with
 * no range checks; the charset matrix getter returns the stored field itself.
 */
package app.codec.bits;

import com.google.zxing.common.BitMatrix;

public final class EncodeOptions {

    private boolean enabled;
    private int maskBits;
    private int minSize;
    private int maxSize;
    private BitMatrix charset;

    public BitMatrix getCharset() {
        return charset;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setCharset(BitMatrix charset) {
        this.charset = charset;
    }

    /**
     * The argument is kept unchanged as maskBits.
     */
    public void setMaskBits(int length) {
        maskBits = length;
    }
}
