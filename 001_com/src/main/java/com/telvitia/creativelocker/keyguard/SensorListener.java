/*
 * Keeps a shake count and the time of the last counted jolt. Each accelerometer event is checked
 * first for a lapse that resets the count, then for a new jolt.
 */
package com.telvitia.creativelocker.keyguard;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects shakes from the accelerometer: each jolt well above gravity counts one step
 * (onProgress with the count); SHAKES steps close together trigger (onTrigger); a pause longer
 * than RESET_DELAY starts the count again (onReset).
 */
public class SensorListener implements SensorEventListener {

	static final int SHAKES = 3;
	/**
	 * About 17.7 m/s² of total acceleration; a phone at rest reads about 9.8.
	 */
	static final float THRESHOLD = SensorManager.GRAVITY_EARTH * 1.8f;
	/**
	 * A jolt within 150 ms of the last counted one is taken as part of the same shake.
	 */
	static final long MIN_INTERVAL = 150;
	static final long RESET_DELAY = 1500;

	public interface Callback {
		void onProgress(int shakes);

		void onTrigger();

		void onReset();
	}

	private Callback callback;
	private int shakes;
	private long lastShake;

	public void setListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events with no sensor are still read as accelerometer values.
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z);
		// Timestamps are in nanoseconds; dividing by a million gives milliseconds to match the
		// constants.
		long now = event.timestamp / 1000000L;
		// For example, with jolts at 0, 400 and 2100 ms, the gap of 1700 ms is more than 1500, so
		// the third jolt resets the count and is then counted as the first again.
		if (shakes > 0 && now - lastShake > RESET_DELAY) {
			shakes = 0;
			if (callback != null) {
				callback.onReset();
			}
		}
		if (force < THRESHOLD || now - lastShake < MIN_INTERVAL) {
			return;
		}
		lastShake = now;
		shakes++;
		if (callback != null) {
			callback.onProgress(shakes);
		}
		if (shakes >= SHAKES) {
			shakes = 0;
			if (callback != null) {
				callback.onTrigger();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
