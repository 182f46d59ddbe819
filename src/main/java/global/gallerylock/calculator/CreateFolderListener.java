/*
 * Handles the create-folder button of a dialog: it reads the typed name, capitalises its first
 * character and makes that folder under Config.currentDir. A blank or existing name keeps the
 * dialog open with a toast; otherwise the dialog is dismissed and the owning ImportActivity
 * finishes with RESULT_OK.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import global.gallerylock.config.Config;

import java.io.File;

/**
 * Makes a folder under Config.currentDir named from the dialog text. It returns RESULT_OK only
 * when a new folder was created.
 */
class CreateFolderListener implements View.OnClickListener {
	final ImportActivity activity;
	final EditText folderNameField;
	final Dialog dialog;
	CreateFolderListener (ImportActivity activity, EditText folderNameField, Dialog dialog) {
	this.activity = activity;
		this.folderNameField = folderNameField;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {

		String folderName = folderNameField.getText().toString();

		// Whitespace-only text is rejected, but the name used afterwards is the untrimmed text.
		if (folderName.trim().length() > 0) {
			// Only the first character is upper-cased, so "holiday pics" becomes "Holiday pics".
			folderName = Character.toString(folderName.charAt(0)).toUpperCase()
					+ folderName.substring(1);
			File file = new File(Config.currentDir + "/" + folderName);
			if (file.exists()) {
				activity.showToast("Error!! Directory already exists.");
			} else {
				file.mkdirs();
				dialog.dismiss();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else {
			activity.showToast("Please Enter Folder Name");
		}

	}

}
