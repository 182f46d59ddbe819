/*
 * Scans one folder off the main thread and shows its contents in MoveFileActivity's list.
 * onPreExecute shows a loading caption, and doInBackground builds LockedItem entries into the
 * static MoveFileActivity.fileItems. onPostExecute then wraps that list in a FileAdapter and binds
 * it to the list view. The folder is activity.currentDir when that has more than one character,
 * otherwise the locker1762 folder under the app's private files directory. Folders come before
 * files, and each group keeps the order listFiles returns.
 */
package global.gallerylock.calculator;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import global.gallerylock.R;
import global.gallerylock.config.Config;
import global.gallerylock.files.FileAdapter;

import java.io.File;
import java.util.ArrayList;

class FileListLoadTask extends AsyncTask<Void, Void, Void> {

	final MoveFileActivity activity;

	FileListLoadTask(MoveFileActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns one LockedItem per entry in folderPath: directories first, with folder type and no
	 * media flag, then files typed by their name. The display name is the text after the last
	 * slash, so /a/b/c.jpg yields c.jpg.
	 */
	private ArrayList<LockedItem> scanFolder(String folderPath) {
		ArrayList<LockedItem> itemsList = new ArrayList<LockedItem>();
		File folder = new File(folderPath);
		File[] files = folder.listFiles();
		// A missing or unreadable folder lists as empty.
		if (files == null) return itemsList;

		// Folders
		for (File currentFile : files) {
			if (currentFile.isDirectory()) {
				String currentFilePath = currentFile.getAbsolutePath();
				itemsList.add(new LockedItem(currentFilePath, false,
						currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1, currentFilePath.length()),
						false, Config.folderType));
			}
		}
		// Files
		for (File currentFile : files) {
			if (!currentFile.isDirectory()) {
				String currentFilePath = currentFile.getAbsolutePath();
				final String filename = (currentFilePath.substring(currentFilePath.lastIndexOf("/") + 1,
						currentFilePath.length()));
				int type = Config.imageType;
				boolean isMedia = false;

				// The type is picked by a substring anywhere in the file name, and the first
				// match wins: image, then video, then text. Anything else keeps typeImage with
				// isMedia false.
				if (filename.contains("jpg") || filename.contains("jpeg")
						|| filename.contains("JPG") || filename.contains("JPEG")
						|| filename.contains("PNG") || filename.contains("png")
						|| filename.contains("gif")) {
					type = Config.imageType;
					isMedia = true;

				} else if (filename.contains("mp4") || filename.contains("3gp")
						|| filename.contains("avi") || filename.contains("mkv")) {
					type = Config.videoType;
					isMedia = true;

				} else if (filename.contains("txt")) {
					type = Config.textType;
					isMedia = false;
				}
				itemsList.add(new LockedItem(currentFilePath, true, filename, isMedia, type));
			}
		}
		return itemsList;
	}

	protected Void loadFileList(Void... params) {
		// A null or empty path falls back to the private locker folder, and so does a single
		// character such as "/".
		if (activity.currentDir != null && activity.currentDir.length() > 1) {
			MoveFileActivity.fileItems = scanFolder(activity.currentDir);
		} else {
			MoveFileActivity.fileItems = scanFolder(activity.getFilesDir() + "/locker1762");
		}

		return null;
	}

	protected void showFileList(Void result) {
		// The layout is set on the static field before the adapter is constructed.
		FileAdapter.itemLayout = R.layout.raw_item_list;
		activity.fileBrowser = new FileAdapter(activity, MoveFileActivity.fileItems, true);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.setAdapter(activity.fileBrowser);
		// The activity itself receives item clicks, so it must implement
		// AdapterView.OnItemClickListener.
		activity.listView.setOnItemClickListener(activity);
		activity.titleView.setVisibility(View.GONE);
		// The caption hidden just above comes back with "Move Here..." only when the folder has no
		// entries.
		if (activity.fileBrowser.getCount() < 1) {
			Log.d("sure", "list empty");
			activity.titleView.setVisibility(View.VISIBLE);
			activity.titleView.setText("Move Here...");
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Runs on a background thread, so loadFileList touches no views; it only fills the static
		// fileItems list that onPostExecute reads.
		return loadFileList(params);
	}

	@Override
	protected void onPostExecute(Void result) {

		showFileList(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the scan starts. The caption stays up until showFileList
		// hides it or replaces its text.
		activity.titleView.setVisibility(View.VISIBLE);
		activity.titleView.setText("Loading Directories...");
		super.onPreExecute();
	}

}
