/*
 * Loads the entries of Config.currentDir on a background thread, then binds them to either the
 * activity's grid or its list view. The background step builds the shared allFiles list, folders
 * first and then files, and copies it into the activity's selectedFiles. onPostExecute creates a
 * fresh FileAdapter over that list, wires the click and long-click listeners and toggles the empty
 * text. onPreExecute shows a loading message in that text until the result arrives.
 */
package global.gallerylock;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;
import global.gallerylock.calculator.LockedItem;
import global.gallerylock.files.FileAdapter;

import java.io.File;
import java.util.ArrayList;

class FileListLoader extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	FileListLoader(final MainActivity activity) {
		this.activity = activity;
	}

	private ArrayList<LockedItem> loadFileList(final String dir_path) {
		ArrayList<LockedItem> list = new ArrayList<>();
		File[] files = new File(dir_path).listFiles();
		Log.d("sure", "list: " + list + " files: " + files + " dir_path: ");
		// The first pass adds only folders, so they come before files in the list. The name is the
		// text after the last slash, so /x/locker/Trips gives Trips.
		for (File f : files) {
			if (f.isDirectory()) {
				String path = f.getAbsolutePath();
				String name = path.substring(path.lastIndexOf("/") + 1, path.length());
				list.add(new LockedItem(path, false, name, false, Config.folderType));
			}
		}
		for (File f : files) {
			if (!f.isDirectory()) {
				String path = f.getAbsolutePath();
				String name = f.getName();
				int fileType = Config.imageType;
				boolean is_file = false;
				// The type comes from a substring test on the whole path, not on the extension, so
				// a file under a folder named png counts as an image. Only images and videos get
				// is_file set to true; text and other files keep false.
				if (path.contains("jpg") || path.contains("jpeg") || path.contains("JPG")
						|| path.contains("JPEG") || path.contains("PNG") || path.contains("png")
						|| path.contains("gif")) {
					fileType = Config.imageType;
					is_file = true;
				} else if (path.contains("mp4") || path.contains("3gp") || path.contains("avi")
						|| path.contains("wmv") || path.contains("mkv")) {
					fileType = Config.videoType;
					is_file = true;
				} else if (path.contains("txt")) {
					fileType = Config.textType;
				}
				list.add(new LockedItem(path, true, name, is_file, fileType));
			}
		}
		return list;
	}

	protected Void loadFiles(Void... params) {

		// A missing locker path, or one shorter than 5 characters, is replaced with a folder under
		// the app's private files directory.
		if (Config.lockerPath == null || Config.lockerPath.length() < 5)
			Config.lockerPath = activity.getFilesDir() + "/locker1762";

		MainActivity.allFiles = loadFileList(Config.currentDir);
		// selectedFiles is rebuilt to hold every loaded entry.
		activity.selectedFiles.clear();
		for (LockedItem e : MainActivity.allFiles) {
			activity.selectedFiles.add(e);
		}

		return null;
	}

	protected void showFiles(Void result) {
		if (activity.gridMode) {
			// The static item layout is set before the adapter is built, and a new adapter is made
			// on every load.
			FileAdapter.itemLayout = R.layout.raw_item_grid;
			activity.fileAdapter = new FileAdapter(activity, MainActivity.allFiles, false);
			activity.gridView.setVisibility(View.VISIBLE);
			activity.gridView.setAdapter(activity.fileAdapter);
			activity.gridView.setOnItemClickListener(activity);
			activity.gridView.setOnItemLongClickListener(activity);
			if (activity.folderOpened)
				activity.gridView.startAnimation(AnimationUtils.loadAnimation(MainActivity.instance, R.anim.activitychange));
		} else {
			FileAdapter.itemLayout = R.layout.raw_item_list;
			activity.fileAdapter = new FileAdapter(activity, MainActivity.allFiles, false);
			activity.listView.setVisibility(View.VISIBLE);
			activity.listView.setAdapter(activity.fileAdapter);
			activity.listView.setOnItemClickListener(activity);
			activity.listView.setOnItemLongClickListener(activity);
			if (activity.folderOpened)
				activity.listView.startAnimation(AnimationUtils.loadAnimation(MainActivity.instance, R.anim.activitychange));
		}

		if (MainActivity.allFiles.size() > 0)
			activity.emptyText.setVisibility(View.GONE);
		else {
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.emptyText.setText(activity.getResources().getString(R.string.add_files_string));
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadFiles(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showFiles(result);
	}

	@Override
	protected void onPreExecute() {
		activity.emptyText.setVisibility(View.VISIBLE);
		activity.emptyText.setText("Loading data...");
		activity.emptyText.setTypeface(GalleryUtils.typeface);
		super.onPreExecute();
	}
}
