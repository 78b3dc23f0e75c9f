// Stand-in for Fotoapparat 2.x (not served; the camera is a device): the builder of the camera's
// configuration.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.view.CameraView;
import kotlin.jvm.functions.Function1;

public class FotoapparatBuilder {

    final Context context;
    CameraView view;
    ScaleType scaleType = ScaleType.CenterCrop;
    Function1<Iterable<Resolution>, Resolution> photoResolution = ResolutionSelectorsKt.highestResolution();
    Function1<Iterable<LensPosition>, LensPosition> lensPosition = LensPositionSelectorsKt.back();
    /**
     * Left null, so Fotoapparat.start takes the first mode in the supported list, which is Fixed
     * even on the back lens. The library's default instead prefers continuous picture focus, then
     * auto focus, and only then fixed.
     */
    Function1<Iterable<FocusMode>, FocusMode> focusMode;
    Function1<Iterable<Flash>, Flash> flash;

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    public FotoapparatBuilder into(CameraView view) {
        this.view = view;
        return this;
    }

    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public FotoapparatBuilder photoResolution(Function1<Iterable<Resolution>, Resolution> selector) {
        this.photoResolution = selector;
        return this;
    }

    public FotoapparatBuilder lensPosition(Function1<Iterable<LensPosition>, LensPosition> selector) {
        this.lensPosition = selector;
        return this;
    }

    public FotoapparatBuilder focusMode(Function1<Iterable<FocusMode>, FocusMode> selector) {
        this.focusMode = selector;
        return this;
    }

    public FotoapparatBuilder flash(Function1<Iterable<Flash>, Flash> selector) {
        this.flash = selector;
        return this;
    }

    public Fotoapparat build() {
        if (view == null) {
            throw new IllegalStateException("into(CameraView) must be called");
        }
        return new Fotoapparat(this);
    }
}
