/*
 * Holds one integer resource id, assigned once in a static initializer.
 */
package app.res;

public final class ResourceIds {
    public static final int resId;
    static {
        resId = 2131230845;
    }

}
