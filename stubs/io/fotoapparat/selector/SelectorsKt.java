// Stand-in for Fotoapparat 2.x (not served; the camera is a device): combining selectors.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SelectorsKt {

    private SelectorsKt() {
    }

    /** The answer of the first selector that finds something among the supported values. */
    @SafeVarargs
    public static <T> Function1<Iterable<T>, T> firstAvailable(final Function1<Iterable<T>, T>... selectors) {
        return supported -> {
            for (Function1<Iterable<T>, T> selector : selectors) {
                T value = selector.invoke(supported);
                if (value != null) {
                    return value;
                }
            }
            return null;
        };
    }

    static <T> Function1<Iterable<T>, T> single(final T wanted) {
        return supported -> {
            for (T value : supported) {
                if (value == wanted) {
                    return value;
                }
            }
            return null;
        };
    }
}
