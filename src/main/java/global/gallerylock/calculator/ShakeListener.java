/*
 * Callback that ShakeDetector invokes each time it recognises a shake.
 */
package global.gallerylock.calculator;

public interface ShakeListener {
	void onShake();
}
