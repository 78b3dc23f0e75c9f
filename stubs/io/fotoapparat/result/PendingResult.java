// Stand-in for Fotoapparat 2.x (not served; the camera is a device): a result that is worked out
// when a listener is set and handed to it on the main thread.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class PendingResult<T> {

    private final Callable<T> work;

    PendingResult(Callable<T> work) {
        this.work = work;
    }

    /** The listener gets null when the work failed. */
    public void whenDone(final WhenDoneListener<T> listener) {
        T value;
        try {
            value = work.call();
        } catch (Exception e) {
            value = null;
        }
        final T result = value;
        new Handler(Looper.getMainLooper()).post(() -> listener.whenDone(result));
    }
}
