/*
 * Runnable posted to the UI thread that writes the unhide task's processed/total count into its
 * count view, such as 2/5, and adds a (directory) line for folders.
 */
package global.gallerylock;

import java.io.File;

class ProgressTextUpdater implements Runnable {
	final File file;
	final UnhideFilesTask task;

	ProgressTextUpdater(UnhideFilesTask task, File file) {
		this.task = task;
		this.file = file;
	}

	@Override
	public void run() {
		if (file.isDirectory())
			task.countView.setText(task.processedCount + "/" + task.totalCount
					+ "\n(directory)");
		else
			task.countView.setText(task.processedCount + "/" + task.totalCount);
	}
}
