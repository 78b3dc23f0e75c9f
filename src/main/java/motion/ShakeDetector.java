/*
 * Sensor listener that reports a shake when the total acceleration exceeds 2.3 times gravity. Each
 * callback first asks CrashReporter.isReported about this instance and returns at once if it
 * answers true. A Throwable raised inside a callback is handed to CrashReporter.report together
 * with this instance rather than rethrown into the sensor framework.
 */
package motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import crashreport.CrashReporter;

class ShakeDetector implements SensorEventListener {
    private OnShakeListener listener;

    public void setListener(OnShakeListener listener) {
        if (CrashReporter.isReported (this)) return;
        try {
            this.listener = listener;
        } catch (Throwable e) {
            CrashReporter.report (e, this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (CrashReporter.isReported (this)) return;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (CrashReporter.isReported (this)) return;
        try {
            boolean isShaking = false;

            // Without a listener no values are read, so nothing happens until setListener is
            // called; with one, the first three values are taken as the x, y and z axes.
            if (listener != null) {
                float x_acceleration = sensorEvent.values[0];
                float y_acceleration = sensorEvent.values[1];
                float z_acceleration = sensorEvent.values[2];

                // G force with gravity
                double Gx = x_acceleration / SensorManager.GRAVITY_EARTH;
                double Gy = y_acceleration / SensorManager.GRAVITY_EARTH;
                double Gz = z_acceleration / SensorManager.GRAVITY_EARTH;

                // Magnitude in units of gravity: a device at rest reads about 1, so passing 2.3
                // takes strong motion. For example, components of 2, 1 and 0.5 give about 2.29 and
                // do not count.
                double G = Math.sqrt(Gx * Gx + Gy * Gy + Gz * Gz);

                if (G > 2.3f) {
                    isShaking = true;
                }
            }

            if (isShaking) {
                listener.onShake();
            }
        } catch (Throwable e) {
            CrashReporter.report (e, this);
        }
    }

    public interface OnShakeListener {
        void onShake();
    }
}
