package global.gallerylock.calculator;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import global.gallerylock.R;
import global.gallerylock.config.Config;

import java.io.File;
import java.util.ArrayList;

class FolderSelectItemClickListener implements AdapterView.OnItemClickListener {
	final ViewImageActivity activity;
	final Dialog dialog;
	final ArrayList folderNames;

	FolderSelectItemClickListener(ViewImageActivity activity, Dialog dialog, ArrayList folderNames) {
		this.activity = activity;
		this.dialog = dialog;
		this.folderNames = folderNames;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// The picked folder becomes the shared Config.restorePath. A null entry falls back to the
		// app-name folder on external storage.
		Config.restorePath = (String) folderNames.get(position);
		if (Config.restorePath == null) Config.restorePath = Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name);

		File f = new File(Config.restorePath);
		// Created if missing, before the task runs.
		if (!f.exists()) f.mkdirs();
		// Any exception from starting ExportImageTask is ignored. The dialog is already closed.
		try {
			(new ExportImageTask(activity, activity.mediaItems.get(activity.currentIndex))).execute();
		} catch (Exception e) {
		}
	}
}
