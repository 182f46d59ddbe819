/*
 * Handles the choice of a destination in the restore dialog: the clicked entry becomes
 * Config.restorePath. If the adapter has selected items, the destination folder is created and a
 * background unhide task starts for them; otherwise a toast reports that nothing is selected.
 */
package global.gallerylock;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import global.gallerylock.config.Config;
import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.ToastHelper;

import java.io.File;
import java.util.ArrayList;

class RestoreItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	final Dialog dialog;
	final ArrayList items;

	RestoreItemClickListener(final MainActivity activity, final Dialog dialog, final ArrayList items)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dialog.dismiss();
		// The path is set before the selection check, so the chosen destination stays in place
		// even when nothing is restored.
		Config.restorePath = (String) items.get(position);
		ArrayList<LockedItem> selectedItems = activity.fileAdapter.getSelectedItems();

		if (selectedItems.size() < 1)
			ToastHelper.showToast(activity, "No items selected to restore");
		else
		{
			// A null entry falls back to an app-named folder on external storage.
			if (Config.restorePath == null)
				Config.restorePath = Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name);
			File unhiddenDirectory = new File(Config.restorePath);
			if (!unhiddenDirectory.exists())
				unhiddenDirectory.mkdirs();
			new UnhideFilesTask(activity, selectedItems).execute();
		}
	}
}
