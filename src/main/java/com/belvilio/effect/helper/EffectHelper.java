/*
 * Listens to the accelerometer between start and release and turns strong motion into onShake
 * calls. start stores the callback and registers for readings at UI rate. onSensorChanged checks
 * the squared magnitude against a threshold and a one-second gap. release unregisters and drops
 * the callback.
 */
package com.belvilio.effect.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells when the device is shaken (the accelerometer past twice gravity), at most once a second, until released. */
public class EffectHelper implements SensorEventListener {
	public interface Callback {
		void onShake();
	}

	private final SensorManager sensors;
	private Callback callback;
	/**
	 * This holds the time of the last shake in ms. It starts at 0, so the first strong reading
	 * always passes the gap check.
	 */
	private long last;

	public EffectHelper(Context context) {
		sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start(Callback callback) {
		this.callback = callback;
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer nothing registers and onShake never fires.
		if (accelerometer != null) {
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void release() {
		sensors.unregisterListener(this);
		callback = null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		long now = System.currentTimeMillis();
		// Comparing squares avoids a square root; 4·g² is about 384.7. A reading of (15, 10, 5)
		// gives 350 and is ignored. A reading of (20, 0, 0) gives 400 and fires if more than 1000
		// ms have passed since the last shake.
		if (callback != null && x * x + y * y + z * z > 4 * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH && now - last > 1000) {
			last = now;
			callback.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
