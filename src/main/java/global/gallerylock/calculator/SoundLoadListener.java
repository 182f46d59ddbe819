/*
 * Sets CalculatorActivity.ready once a SoundPool load completes. status is not checked, so a
 * failed load also sets ready.
 */
package global.gallerylock.calculator;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final CalculatorActivity calculator;

    SoundLoadListener(CalculatorActivity view) {
        calculator = view;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        calculator.ready = true;
    }
}
