// Stand-in for Fotoapparat 2.x (not served; the camera is a device): the callback of a pending
// result.
package io.fotoapparat.result;

public interface WhenDoneListener<T> {
    void whenDone(T result);
}
