/*
 * Media controller that finishes VideoViewNEWActivity when a back-key event passes through it,
 * then still lets MediaController handle the key. finish therefore runs for each back event it
 * receives, both key down and key up.
 */
package global.gallerylock.calculator;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

class VideoMediaController extends MediaController {
	final VideoViewNEWActivity activity;

	VideoMediaController(VideoViewNEWActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) activity.finish();
		return super.dispatchKeyEvent(event);
	}
}
