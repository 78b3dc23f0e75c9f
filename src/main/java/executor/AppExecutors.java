package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's two executors: one background thread for slow work such as geocoding, and the main
 * thread for handing results back to the UI.
 */
public class AppExecutors {
    private final Executor background = Executors.newSingleThreadExecutor();
    private final Executor mainThread = new Handler(Looper.getMainLooper())::post;

    public Executor background() {
        return background;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
