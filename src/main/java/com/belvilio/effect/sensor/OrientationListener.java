package com.belvilio.effect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Which way up the device is held, from its accelerometer: the callback hears the quarter turns
 * 0 (upright), 1 (turned left), 2 (upside down) and 3 (turned right) as they change.
 */
public class OrientationListener implements SensorEventListener {
	public interface Callback {
		void onOrientationChanged(int quarterTurns);
	}

	private final SensorManager sensorManager;
	private Callback callback;
	/**
	 * -1 matches no turn, so the first reading is always reported.
	 */
	private int quarterTurns = -1;

	public OrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Listening starts in the constructor and continues until release is called.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Stops listening to the sensor. */
	public void release() {
		sensorManager.unregisterListener(this);
		callback = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		// The larger of x and y picks the axis. For example, x 9.8 and y 0.5 give 1, while y -9.8
		// gives 2. A tie goes to y, and a flat device (0, 0) counts as upright.
		int turns = Math.abs(x) > Math.abs(y) ? (x > 0 ? 1 : 3) : (y >= 0 ? 0 : 2);
		if (turns != quarterTurns) {
			quarterTurns = turns;
			if (callback != null) {
				callback.onOrientationChanged(turns);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
