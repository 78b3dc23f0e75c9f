// Stand-in for Fotoapparat 2.x (not served; the camera is a device): flash modes.
package io.fotoapparat.parameter;

public enum Flash {
    Off, On, Auto, AutoRedEye, Torch
}
