/*
 * Turns accelerometer and magnetometer readings into a compass azimuth in degrees and hands each
 * new value to an optional callback. start registers for both sensors at game rate, and stop
 * unregisters them. Between those calls, each sensor event smooths its own vector, and then both
 * vectors are combined into a rotation matrix and an orientation.
 */
package com.lornevex.android.apps.liferingwatch.jv;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationTracker implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private float[] accelValues = new float[3];
    private float[] magValues = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];

    private float azimuth;
    private float offset; // Azimuth offset in degrees
    private OrientationCallback listener;

    public OrientationTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);


    }

    public void setListener(OrientationCallback listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from both sensors update the shared vectors and the azimuth under the instance
        // lock.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                final float alpha = 0.97f; // Smoothing factor for the low-pass filter

                // Use a Low-Pass Filter to smooth sensor data
                accelValues[0] = alpha * accelValues[0] + (1 - alpha) * event.values[0];
                accelValues[1] = alpha * accelValues[1] + (1 - alpha) * event.values[1];
                accelValues[2] = alpha * accelValues[2] + (1 - alpha) * event.values[2];
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                final float alpha = 0.97f; // Smoothing factor for the low-pass filter

                // Use a Low-Pass Filter to smooth sensor data
                magValues[0] = alpha * magValues[0] + (1 - alpha) * event.values[0];
                magValues[1] = alpha * magValues[1] + (1 - alpha) * event.values[1];
                magValues[2] = alpha * magValues[2] + (1 - alpha) * event.values[2];
            }

            // getRotationMatrix returns false when the vectors cannot give a rotation, for
            // instance while they are still zero, and then no azimuth is produced.
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelValues, magValues)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);

                // Convert radians to degrees and normalize to 0-360
                float rawAzimuth = (float) Math.toDegrees(orientation[0]);
                // getOrientation gives an azimuth from -180 to 180 degrees; adding offset and 360
                // before the modulo maps, for example, -90 with an offset of 0 to 270.
                azimuth = (rawAzimuth + offset + 360) % 360;

                if (listener != null) {
                    listener.onAzimuthChanged(azimuth);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OrientationCallback {
        void onAzimuthChanged(float azimuth);
    }
}
