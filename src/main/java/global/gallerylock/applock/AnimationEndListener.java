/*
 * Resets the passcode screen after its shake animation ends: it redraws the dots from the already
 * cleared input and puts the prompt back to a white "Confirm Passcode".
 */
package global.gallerylock.applock;

import android.graphics.Color;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener{

	final SetAppPwdActivity activity;
	AnimationEndListener(SetAppPwdActivity activity){
		this.activity=activity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.updateDots();
		activity.messageText.setText("Confirm Passcode");
		activity.messageText.setTextColor(Color.WHITE);
	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
