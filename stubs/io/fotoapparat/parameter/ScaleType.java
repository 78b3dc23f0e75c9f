// Stand-in for Fotoapparat 2.x (not served; the camera is a device): preview scaling.
package io.fotoapparat.parameter;

public enum ScaleType {
    CenterCrop, CenterInside
}
