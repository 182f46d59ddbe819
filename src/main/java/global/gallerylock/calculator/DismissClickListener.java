/*
 * Closes the shake-check dialog when its button is clicked; ShakeCheckedChangeListener builds a
 * new one for each dialog it shows.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ShakeCheckedChangeListener switchListener;
	final Dialog dialog;

	DismissClickListener(ShakeCheckedChangeListener switchListener, Dialog dialog) {
		this.switchListener = switchListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
