/*
 * Turns accelerometer readings into callbacks. isSupported looks up and keeps the sensor service.
 * startListening registers one shared listener that forwards each reading and reports strong ones
 * as shakes, and stopListening unregisters it. All state is static, so only the most recently
 * passed listener receives events.
 */
package com.elvatix.whipapp2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerManager {

    /**
     * force, in g, above which a reading counts as a shake
     */
    private static final float SHAKE_THRESHOLD = 2.5f;
    /**
     * Set only by isSupported; startListening and stopListening use it unchecked, so isSupported
     * must be called first.
     */
    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static boolean running = false;

    private static final SensorEventListener SENSOR_EVENT_LISTENER = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            listener.onAccelerationChanged(x, y, z);
            // Magnitude in g. At rest, (0, 0, 9.81) gives 1.0, which is no shake. (30, 0, 9.81)
            // gives about 31.56 / 9.81 = 3.22, above 2.5, so onShake fires after the reading was
            // forwarded.
            float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            if (force > SHAKE_THRESHOLD) {
                listener.onShake(force);
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean isListening() {
        return running;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Keeps what registration reports, so isListening returns false when it fails.
        running = sensorManager.registerListener(SENSOR_EVENT_LISTENER, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        running = false;
        sensorManager.unregisterListener(SENSOR_EVENT_LISTENER);
    }
}
