/*
 * Click handler that only dismisses the dialog it was given; the stored activity is not used.
 */
package global.gallerylock;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	DismissClickListener(final MainActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
