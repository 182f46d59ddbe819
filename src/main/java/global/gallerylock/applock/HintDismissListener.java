/*
 * Closes the hint dialog when its button is pressed, whatever button index is passed in.
 */
package global.gallerylock.applock;

import android.content.DialogInterface;

class HintDismissListener implements DialogInterface.OnClickListener {

	final HintClickListener hintListener;

	HintDismissListener(HintClickListener hintListener) {
		this.hintListener = hintListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
