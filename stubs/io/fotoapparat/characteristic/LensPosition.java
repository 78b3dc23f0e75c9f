// Stand-in for Fotoapparat 2.x (not served; the camera is a device): lens positions.
package io.fotoapparat.characteristic;

public enum LensPosition {
    Back, Front, External
}
