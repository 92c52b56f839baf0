/*
 * Turns orientation sensor readings into a heading adjusted for screen rotation and reports it to
 * one registered listener. start and stop register and unregister with the SensorManager. Each
 * accepted event rewrites the shared angle field before notifying. Events are dropped when they
 * arrive within 100 ms of the last reported change, or when they differ from the stored angle by
 * less than 3 degrees.
 */
package com.ixdevan.module.base.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 监听屏幕方向改变的类
 */

public class OrientationSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Last accepted heading, already shifted by -180; starts at 0.
     */
    private float angle;
    private Context context;
    /**
     * Updated only after a reported change, so dropped small changes do not restart the 100 ms
     * window.
     */
    private long lastUpdateTime = 0;
    private final int updateIntervalMs = 100;

    public OrientationSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void start() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this, sensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastUpdateTime < updateIntervalMs) {
            //更新太频繁，滤去
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Java's % keeps the dividend's sign, so the -90 offset can leave a negative value.
            // Example: values[0]=350 with a 90-degree rotation gives 440 % 360 = 80.
            float angle = (event.values[0] + getRotationOffset(context)) % 360;

            if (angle > 180) {
                angle -= 360;
            } else if (angle < -180) {
                angle += 360;
            }
            //三度以内不更新角度
            if (Math.abs(this.angle - (angle - 180)) < 3) {
                return;
            }
            this.angle = angle - 180;
            if (listener != null) {
                listener.onAngleChanged(this.angle);
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Maps the display rotation to degrees added to the sensor azimuth. ROTATION_270 yields -90,
     * which lands on the same heading as 270 after the modulo and wrap.
     */
    public static int getRotationOffset(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }

    OnAngleChangedListener listener;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnSensorAngleListener(OnAngleChangedListener listener) {
        this.listener = listener;
    }

    public interface OnAngleChangedListener {
        void onAngleChanged(float angle);
    }
}
