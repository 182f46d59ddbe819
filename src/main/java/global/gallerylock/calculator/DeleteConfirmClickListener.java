/*
 * Confirm handler for the viewer's delete dialog; the item is looked up in mediaItems at click
 * time, so currentIndex must be a valid position at that moment.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.view.View;

/**
 * Starts DeleteFileWithProgressTask for the item at currentIndex. It closes the dialog straight
 * away without waiting for the task.
 */
class DeleteConfirmClickListener implements View.OnClickListener {
	final ViewImageActivity activity;
	final Dialog dialog;

	DeleteConfirmClickListener(ViewImageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		(new DeleteFileWithProgressTask(activity, activity.mediaItems.get(activity.currentIndex))).execute();
		dialog.dismiss();
	}
}
