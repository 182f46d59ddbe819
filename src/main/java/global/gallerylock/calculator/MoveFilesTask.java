/*
 * Moves a list of file paths into Config.currentDir on a background thread while a progress dialog
 * shows the count. onPreExecute builds the dialog and sets the activity's filesMoving flag, and
 * doInBackground delegates to moveFiles. Progress updates go through updateProgress, and
 * onPostExecute hands the result to onFilesMoved, which clears the flag, sets RESULT_OK or
 * RESULT_CANCELED and finishes the activity. A file whose target already exists is retried once
 * under a " (2)" name.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import global.gallerylock.R;
import global.gallerylock.config.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.io.FileUtils;

/**
 * Moves each source path in files into Config.currentDir on a background thread. It shows
 * "done/total" in a dialog that cannot be cancelled, then finishes the activity.
 */
class MoveFilesTask extends AsyncTask<Void, Integer, Boolean> {

	ArrayList<String> files;
	
	boolean renamed;
	NumberProgressBar progressBar;
	TextView countView;
	ProgressDialog progressDialog;
	/**
	 * Count of files started so far. It is bumped before each move, so the bar reads 1/N while the
	 * first file is still moving.
	 */
	int progress;
	final ImportActivity activity;
	
	
	public MoveFilesTask (final ImportActivity activity, ArrayList files) {
	this.activity=activity;
	this.files=files;
	}
	protected Boolean moveFiles(Void... params) {

		publishProgress(0);
		boolean success = true;

		for (String file : files) {

			progress++;
			publishProgress(progress);
			File source = new File(file);
			// The target keeps the source's file name, and the folder is recreated on each pass if
			// it is missing.
			File target = new File(Config.currentDir+"/" + source.getName());
			File configFolder = new File(Config.currentDir);
			if (configFolder != null && !configFolder.exists()) {
				configFolder.mkdirs();

			}

			try {
				FileUtils.moveFile(source, target);
				activity.notifyMediaScanner(source, "image/*");

			} catch (FileExistsException e) {
				// split off the extension and retry as "name (2).ext"
				String name = target.getName();
				// The lookahead splits only at the last dot, so "photo.v1.jpg" gives "photo.v1"
				// and "jpg"; a name with no dot stays one part.
				String nameParts[] = name.split("\\.(?=[^\\.]+$)");
				String baseName = nameParts[0];

				// A name without an extension gets no dot: "scan" becomes "scan (2)".
				target = new File(target.getParent() + "/" + baseName + " (2)"
						+ (nameParts.length > 1 ? "." + nameParts[1] : ""));
				renamed = true;
				try {
					FileUtils.moveFile(source, target);
					activity.notifyMediaScanner(source, "image/*");
					continue;
				} catch (IOException e1) {
					try {
						// If moving under the new name fails, the activity's own copy is tried. A
						// failure there ends the whole loop with success false, leaving later
						// files unmoved.
						activity.moveFileContents(source, target);
						activity.notifyMediaScanner(source, "image/*");
						continue;
					} catch (IOException e2) {
						e1.printStackTrace();
						success = false;
						break;
					}
				}
			} catch (IOException e2) {
				try {
					// Any other move failure also gets the activity's fallback, still with the
					// original target name.
					activity.moveFileContents(source, target);
					activity.notifyMediaScanner(source, "image/*");
					continue;
				} catch (IOException e1) {
					e1.printStackTrace();
					success = false;
					break;

				}

			}

		}
		return success;
	}

	

	/**
	 * Both branches dismiss the dialog, ignoring any error in doing so, and clear filesMoving
	 * before finishing. Only the result code and the error toast differ.
	 */
	protected void onFilesMoved(Boolean success) {

		if (success) {
			try {

				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
			activity.setResult(Activity.RESULT_OK);
			activity.filesMoving=false;
			activity.finish();

			

		} else {
			try {
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			activity.setResult(Activity.RESULT_CANCELED);
			activity.filesMoving = false;
			ToastHelper.showToast(activity,
					"Error getting files.try again");
			activity.finish();

		}
		super.onPostExecute(success);
	}

	protected void updateProgress(Integer... values) {

		// The text uses the published value, while the bar reads the progress field directly,
		// which the background loop may already have advanced.
		countView.setText(values[0] + "/" + files.size());
		progressBar.setProgress(progress);
		super.onProgressUpdate(values);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return moveFiles(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		
		onFilesMoved(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);

		LayoutInflater inflater = activity.getLayoutInflater();
		View progressD = inflater.inflate(R.layout.progress_dialog, null);
		countView = (TextView) progressD.findViewById(R.id.tvCount);
		progressBar = (NumberProgressBar) progressD
				.findViewById(R.id.progressBar1);
		// The bar's maximum is the file count, the same unit as progress.
		progressBar.setMax(files.size());
		progressDialog.show();
		progressDialog.setContentView(progressD);

		progressDialog .setCancelable(false);

		activity.filesMoving=true;
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer ... values) {
		updateProgress(values);
		
	}

}
