/*
 * Detects shakes from the accelerometer. Samples are thinned to at most one per 70 ms, and the
 * change in acceleration since the previous kept sample is turned into a speed figure. Reaching
 * 2000 fires onShake once, and a later drop to 100 or below fires onShakeOver, with isStarting
 * pairing the two calls. The instance registers itself with the sensor service on construction,
 * and stop and start detach and reattach it.
 */
package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
    private boolean isStarting = false;
    private static final int SPEED_SHRESHOLD = 2000;
    private static final int UPTATE_INTERVAL_TIME = 70;
    private Context mContext;
    private SensorManager sensorManager;
    private Sensor sensor;
    private OnShakeListener onShakeListener;
    private long lastUpdateTime;
    private float lastX;//x轴方向的重力加速度，向右为正
    private float lastY;
    private float lastZ;
    private static final int SPEED_STOP = 100;


    /**
     * Registration happens here, before any OnShakeListener can be passed to setOnShakeListener.
     */
    public ShakeListener(Context c) {
        mContext = c;
        start();
    }

    public void start() {

        // The manager and sensor are fetched once and reused, so calling start after stop only
        // registers again.
        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext
                    .getSystemService(Context.SENSOR_SERVICE);
        }

        // 要求监测加速度方向速度的变化
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // On a device with no accelerometer nothing is registered and no callbacks ever arrive.
        if (sensor != null) {
            sensorManager.registerListener(ShakeListener.this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(ShakeListener.this);
    }

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int arg1) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples less than 70 ms after the last kept one are dropped without updating the stored
        // axes. The first sample measures from time zero, so its interval is huge and its speed is
        // near zero.
        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Worked example: deltas of 9, 12 and 0 give a magnitude of 15; over 75 ms that is 15 / 75
        // * 10000 = 2000, which is exactly the shake threshold.
        double speed = Math.sqrt((double) (deltaX * deltaX
                + deltaY * deltaY + deltaZ * deltaZ))
                / timeInterval * 10000;

        // Hysteresis: speeds between 100 and 2000 keep the current state. Both callbacks cannot
        // fire on one sample, because the first branch needs at least 2000 and the second at most
        // 100.
        if (!isStarting && speed >= SPEED_SHRESHOLD) {
            onShakeListener.onShake();
            isStarting = true;
        }

        if (isStarting && speed <= SPEED_STOP) {
            isStarting = false;
            onShakeListener.onShakeOver();
        }

    }

}
