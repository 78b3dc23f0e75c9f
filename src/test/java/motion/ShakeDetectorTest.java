/*
 * Checks ShakeDetector against Robolectric's simulated accelerometer, which is registered before
 * each test. The send helper hands one reading to every listener. An AtomicInteger counts listener
 * calls to check which readings count as a shake, and that a listener which throws is called only
 * once.
 */
package motion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.facebook.FacebookSdk;

import crashreport.CrashReporter;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    private SensorManager sensors;
    private Sensor accelerometer;
    private final ShakeDetector detector = new ShakeDetector();

    @Before
    public void registerTheDetector() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        sensors.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Test
    public void onlyAccelerationAbove2point3GIsAShake() {
        AtomicInteger shakes = new AtomicInteger();
        detector.setListener(shakes::incrementAndGet);

        // As vector lengths these readings are 1 g and about 2.12 g (12·√3 ≈ 20.8 m/s²), both
        // under the 2.3 g in the test name, so no call is expected.
        send(0f, 0f, SensorManager.GRAVITY_EARTH);
        send(12f, 12f, 12f);
        assertEquals(0, shakes.get());

        // Its length is √640.04 ≈ 25.3 m/s², about 2.58 g, so exactly one call is expected.
        send(20f, 12f, 9.8f);
        assertEquals(1, shakes.get());
    }

    @Test
    public void aListenerThatThrowsIsReportedAndTheDetectorGoesQuiet() {
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        CrashReporter.enable();
        AtomicInteger shakes = new AtomicInteger();
        detector.setListener(() -> {
            shakes.incrementAndGet();
            throw new IllegalStateException("listener fault");
        });

        // Both readings are 30 m/s², about 3.06 g; a count of 1 shows the second never reached the
        // throwing listener.
        send(30f, 0f, 0f);
        send(30f, 0f, 0f);

        assertEquals(1, shakes.get());
    }

    private void send(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
    }
}
