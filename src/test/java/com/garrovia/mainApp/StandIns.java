package com.garrovia.mainApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.garrovia.mainApp.api.GarroviaApi;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import analytics.AnalyticsTracker;
import app.database.DataStore;
import app.repository.MapApiService;
import app.repository.ScooterRepository;
import app.repository.TripRepository;
import app.repository.UserRepository;
import backend.BackendStandIn;
import map8.Map8StandIn;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The backend and Map8 stand-ins, started once per JVM before GarroviaApi or Map8Client is first
 * used (they read their URLs once). Call {@link #fresh()} in @Before: seed state, new repositories.
 */
public final class StandIns {
    public static final BackendStandIn backend = BackendStandIn.start();
    public static final Map8StandIn map8 = Map8StandIn.start();

    private StandIns() {
    }

    /** Back to the seed, and the singletons of a new process (each test has a new app and database). */
    public static void fresh() {
        try {
            // Calls that the last test left running come back first: after the reset their
            // session is gone, and the 401 would end the new test's session too.
            Field retrofit = GarroviaApi.class.getDeclaredField("mGarroviaRetrofit");
            retrofit.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(GarroviaApi.instance)).callFactory()).dispatcher();
            do { // their callbacks may start more
                idleUntil(() -> calls.runningCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            } while (calls.runningCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        backend.reset();
        newProcess();
    }

    /**
     * New repository, tracker and view-model factory singletons, made anew from what the app
     * stored, as in a new process (the factory would hand view models the first test's app).
     */
    public static void newProcess() {
        try {
            for (Class<?> c : new Class<?>[]{DataStore.class, UserRepository.class, ScooterRepository.class, TripRepository.class, MapApiService.class, AnalyticsTracker.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the call and idles the main looper (where Retrofit calls back) until its result comes. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<ResultCallback<T>> call) {
        AtomicReference<Object[]> box = new AtomicReference<>();
        call.accept(result -> box.set(new Object[]{result}));
        idleUntil(() -> box.get() != null);
        shadowOf(Looper.getMainLooper()).idle(); // values the callback posted (LiveData)
        return (T) box.get()[0];
    }

    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 2000) throw new AssertionError("no answer within 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A signed-in rider as the app makes one: register through UserRepository (which keeps the
     * session cookie and saves the user), then verify the phone with the code the backend sent.
     */
    public static void signIn(String email) {
        UserRepository users = UserRepository.getInstance();
        if (!StandIns.<Boolean>await(cb -> users.registerUser(email, "secret1", "Rider", "Test", cb))) {
            throw new AssertionError("register failed");
        }
        await(users::requestVerificationCode);
        StandIns.<Integer>await(cb -> users.verifyAccount(backend.lastVerificationCode(), cb));
        await(users::getUserAccount);
    }
}
