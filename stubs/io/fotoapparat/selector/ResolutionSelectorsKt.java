// Stand-in for Fotoapparat 2.x (not served; the camera is a device): resolution selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public final class ResolutionSelectorsKt {

    private ResolutionSelectorsKt() {
    }

    public static Function1<Iterable<Resolution>, Resolution> highestResolution() {
        return supported -> {
            Resolution best = null;
            for (Resolution resolution : supported) {
                if (best == null || resolution.getArea() > best.getArea()) {
                    best = resolution;
                }
            }
            return best;
        };
    }
}
