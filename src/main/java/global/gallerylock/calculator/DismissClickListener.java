package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ShakeCheckedChangeListener outer;
	final Dialog dialog;

	DismissClickListener(ShakeCheckedChangeListener outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only closes the dialog, and the setting stays unchanged.
		dialog.dismiss();
	}
}
