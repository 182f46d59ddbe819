/*
 * When the fade-out on hideLayout ends, hides that layout, shows showLayout and starts its
 * fade-in, so the two fades run one after the other. The start and repeat callbacks do nothing.
 */
package global.gallerylock.calculator;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class SwitchLayoutAnimationListener implements Animation.AnimationListener {
	final SetPasswordClickListener setPasswordListener;
	final LinearLayout hideLayout;
	final LinearLayout showLayout;
	final Animation showAnimation;

	SwitchLayoutAnimationListener(SetPasswordClickListener setPasswordListener, LinearLayout hideLayout, LinearLayout showLayout, Animation showAnimation) {
		this.setPasswordListener = setPasswordListener;
		this.hideLayout = hideLayout;
		this.showLayout = showLayout;
		this.showAnimation = showAnimation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A view animation does not change visibility by itself, so GONE must be set here to
		// remove the faded layout.
		hideLayout.setVisibility(View.GONE);
		showLayout.setVisibility(View.VISIBLE);
		showLayout.startAnimation(showAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
