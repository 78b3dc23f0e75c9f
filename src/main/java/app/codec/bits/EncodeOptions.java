package app.codec.bits;

import t6.b_2;

/**
 * Mutable settings holder with no validation. Fields stay false, zero or null until set.
 */
public final class EncodeOptions {

    private boolean enabled;
    private int maskBits;
    private int minSize;
    private int maxSize;
    private b_2 charset;

    public b_2 getCharset() {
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

    public void setCharset(b_2 charset) {
        this.charset = charset;
    }

    public void setMaskBits(int length) {
        maskBits = length;
    }
}
