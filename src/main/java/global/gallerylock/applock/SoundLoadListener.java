/*
 * Marks the lock activity's click sound as ready when the SoundPool reports a finished load,
 * whatever the sample id or status.
 */
package global.gallerylock.applock;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

	final AppLockActivity activity;

	SoundLoadListener(AppLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		activity.clickSoundLoaded = true;
	}

}
