/*
 * Closes the dialog it was built with whenever the attached view is clicked, and does nothing
 * else.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final ViewImageActivity activity;
	final Dialog dialog;

	DialogDismissClickListener(ViewImageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
