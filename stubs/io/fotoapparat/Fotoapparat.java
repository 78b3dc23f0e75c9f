// Stand-in for Fotoapparat 2.x (not served; the camera is a device): a virtual camera with a back
// and a front lens whose photo is a plain placeholder image.
package io.fotoapparat;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.result.PhotoResult;
import kotlin.jvm.functions.Function1;

public class Fotoapparat {

    private final FotoapparatBuilder config;
    private boolean started;
    private Resolution photoResolution;
    private FocusMode focusMode;
    private Flash flash;

    Fotoapparat(FotoapparatBuilder config) {
        this.config = config;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder(context);
    }

    /** Opens the lens picked by the selector and picks the parameters it supports. */
    public void start() {
        LensPosition lens = config.lensPosition.invoke(Arrays.asList(LensPosition.values()));
        if (lens == null) {
            throw new IllegalStateException("No camera matches the lens position selector");
        }
        boolean back = lens == LensPosition.Back;
        photoResolution = pick(config.photoResolution, back
                ? Arrays.asList(new Resolution(1280, 960), new Resolution(640, 480))
                : Arrays.asList(new Resolution(640, 480)));
        focusMode = pick(config.focusMode, back
                ? Arrays.asList(FocusMode.Fixed, FocusMode.Auto, FocusMode.ContinuousFocusPicture)
                : Arrays.asList(FocusMode.Fixed));
        flash = pick(config.flash, back
                ? Arrays.asList(Flash.Off, Flash.On, Flash.Auto, Flash.AutoRedEye, Flash.Torch)
                : Arrays.asList(Flash.Off));
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** A photo at the chosen resolution; none (null result) while the camera is stopped. */
    public PhotoResult takePicture() {
        return new PhotoResult(started ? photoResolution : null);
    }

    private static <T> T pick(Function1<Iterable<T>, T> selector, List<T> supported) {
        return selector == null ? supported.get(0) : selector.invoke(supported);
    }
}
