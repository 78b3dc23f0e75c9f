package startup;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

/**
 * Starts, from GarroviaApp.onCreate, what the libraries' own manifest providers would start:
 * the process lifecycle (ProcessLifecycleOwner), the default FirebaseApp and Picasso's context. It runs before
 * GarroviaApp.appContext and the executors are set, so it uses only the application it is given.
 */
public final class AppInitializer {
    private static Application application;

    private AppInitializer() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void start() {
        new ProcessLifecycleOwnerInitializer().attachInfo(application, null);
        FirebaseApp.initializeApp(application);
        new PicassoProvider().attachInfo(application, null);
    }
}
