/*
 * Cancel button of ImportActivity's new-folder dialog; the typed name is left unused and no folder
 * is created.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that only dismisses the dialog it was given.
 */
class CreateFolderCancelListener implements View.OnClickListener {
	final ImportActivity activity;
	final Dialog dialog;

	CreateFolderCancelListener (ImportActivity activity, Dialog dialog) {
	this.activity = activity;
	this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
	}

}
