/*
 * Reports the device heading, corrected for screen rotation, to a single AngleListener. After
 * start registers it for the orientation sensor, each reading is throttled and deduplicated before
 * being passed on. stop unregisters it.
 */
package brarolin.dz.base.map.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

public class CompassSensor implements SensorEventListener {
    private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;

    private long lastChangeTime = 0;
    /**
     * Readings that arrive less than this many milliseconds after the last reported change are
     * dropped.
     */
    private final int minInterval = 100;

	public CompassSensor(Context context) {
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

    private float angle;

    @Override
	public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastChangeTime < minInterval) {
            return;
        }
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[0] lies in [0, 360) and the display offset is 0, 90, 180 or -90. After % 360
            // and the wrap above 180, the angle therefore lies in (-180, 180], and the reported
            // value, which is 180 less, lies in (-360, 0]. Example: 350 with ROTATION_90 gives 440
            // % 360 = 80, which is reported as -100.
            float angle = (event.values[0] + getDisplayRotation(context)) % 360;
            if (angle > 180) {
                angle = angle - 360;
            } else if (angle < -180) {
                angle = angle + 360;
            }
            // Adding 180 restores the last normalized reading, and changes under 3 degrees are
            // dropped. Because angle starts at 0, the first reading is compared against 180.
            if (Math.abs(this.angle + 180 - angle) < 3) {
                return;
            }

            this.angle = angle -180;
            if(listener != null) {
                listener.onAngleChanged(this.angle);
            }
            // The throttle window restarts only on a reported change, not on dropped readings.
            lastChangeTime = System.currentTimeMillis();
		}
	}

    /**
     * 地图旋转中 与磁场之间的补偿
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // ROTATION_270 maps to -90 rather than 270, and ROTATION_0 falls through to 0.
                return -90;
        }

        return 0;
    }



    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    AngleListener listener;

    public interface AngleListener{
        void onAngleChanged(float angle);
    }

    public void setOnSensorAngleListener(AngleListener listener) {
        this.listener = listener;
    }
}
