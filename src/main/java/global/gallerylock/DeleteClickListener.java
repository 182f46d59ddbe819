/*
 * Confirms a delete from a dialog: it closes the dialog, then either warns that nothing is
 * selected or starts a background task that deletes the adapter's selected items.
 */
package global.gallerylock;

import android.app.Dialog;
import android.view.View;

import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.ToastHelper;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener
{
	final MainActivity activity;
	final Dialog dialog;

	DeleteClickListener(final MainActivity activity, final Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		ArrayList<LockedItem> items = activity.fileAdapter.getSelectedItems();
		// The dialog closes before the check, so it goes away even when nothing is selected.
		dialog.dismiss();
		if (items.size() < 1)
			ToastHelper.showToast(activity, "No items selected to delete");
		else
			new DeleteFilesTask(activity, items).execute();
	}
}
