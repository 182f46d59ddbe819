/*
 * Turns accelerometer readings into a shake callback. The callback needs three strong movements,
 * each under 300 ms after the previous one, and the third must come under 400 ms after the first.
 * If the third comes too late, nothing is reset. Later shakes then keep failing the 400 ms test
 * until a gap of 300 ms or more clears the state.
 */
package global.gallerylock.calculator;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {

	private float lastX;
	private float lastY;
	private float lastZ;

	private int shakeCount = 0;
	private long windowStart;
	private long firstShakeTime;
	private ShakeListener listener;

	public ShakeDetector() {
		this.lastX = 0;
		this.lastY = 0;
		this.lastZ = 0;

		this.firstShakeTime = 0;
	}

	private void resetState() {
		firstShakeTime = 0;
		shakeCount = 0;
		windowStart = 0;

		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}


	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		final float speedThreshold = 10;
		final long shakeIntervalThreshold = 300;
		final long totalShakeDuration = 400;
		final int shakeCountThreshold = 3;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Movement is the change in the summed axes since the last counted shake, not since the
		// previous reading. For example, a last reading of 0, 0, 9.8 and a new one of 5, 5, 10
		// give 10.2, which is above 10.
		float speed = x + y + z - lastX - lastY - lastZ;
		if (Math.abs(speed) > speedThreshold) {

			long shakeTime = System.currentTimeMillis();

			if (0 == firstShakeTime) {
				windowStart = shakeTime;
				firstShakeTime = shakeTime;
			}

			// A gap of 300 ms or more since the previous shake clears all state, and this reading
			// is discarded.
			if ((shakeTime - windowStart) < shakeIntervalThreshold) { // Yes Shake

				windowStart = shakeTime;
				shakeCount++;

				lastX = x;
				lastY = y;
				lastZ = z;

				if (shakeCount < shakeCountThreshold) return;

				if (shakeTime - firstShakeTime < totalShakeDuration) {
					listener.onShake();
					resetState();
				}
			} else {
				resetState();
			}
		}
	}
}
