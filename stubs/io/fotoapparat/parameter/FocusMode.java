// Stand-in for Fotoapparat 2.x (not served; the camera is a device): focus modes.
package io.fotoapparat.parameter;

public enum FocusMode {
    Fixed, Auto, ContinuousFocusPicture
}
