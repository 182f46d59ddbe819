/*
 * Fades ViewPager pages by their offset. The centred page is opaque, neighbours fade linearly to
 * 0.3 at one page away, and pages farther out are invisible. For example, position 0.5 gives 0.3 +
 * 0.7 × 0.5 = 0.65.
 */
package global.gallerylock.calculator;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageFadeTransformer implements ViewPager.PageTransformer {
	final ViewImageActivity activity;
	private float minAlpha;

	PageFadeTransformer(ViewImageActivity activity) {
		this.activity = activity;
		minAlpha = 0.3f;
	}

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) view.setAlpha(0);
		else view.setAlpha(minAlpha + (1 - minAlpha) * (1 - Math.abs(position)));
	}
}
