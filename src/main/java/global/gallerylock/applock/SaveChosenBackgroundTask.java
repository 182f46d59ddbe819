/*
 * Raw AsyncTask for saving the background. onPreExecute shows a "Saving.." toast. doInBackground
 * casts its arguments to Void[] and calls saveBitmap. onPostExecute hands the result to
 * onSaveFinished on the UI thread. The outcome travels in the saved field, which is written in the
 * background and read afterwards.
 */
package global.gallerylock.applock;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the chosen bitmap to filesDir/lock_bg.jpg, overwriting any earlier background.
 */
class SaveChosenBackgroundTask extends AsyncTask {

    protected Void saveBitmap(Void params[]) {
        try {
            FileOutputStream fileoutputstream = new FileOutputStream(new File((new StringBuilder()).append(activity.getFilesDir()).append("/lock_bg.jpg").toString()));
            // JPEG at quality 100.
            saved = bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
            // saved stays false when compress fails or an IOException is thrown, and
            // onSaveFinished reports that case.
            fileoutputstream.close();
            System.out.println((new StringBuilder()).append("background").append(activity.getFilesDir()).append("/lock_bg.jpg").toString());
        }
        catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // The return value is always null; callers read saved instead.
        return null;
    }

    /**
     * Runs also when the save failed; the toast then says so.
     */
    protected void onSaveFinished(Void result) {
        Toast.makeText(activity, saved ? "Lock Background has been set" : "Error setting background\n try again", Toast.LENGTH_SHORT).show();
        // The activity finishes whether or not the save worked.
        activity.finish();
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return saveBitmap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onSaveFinished((Void) obj);
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(activity,"Saving..",Toast.LENGTH_SHORT).show();
    }
    final BackGroundsActivity activity;
    final Bitmap bitmap;
    /**
     * False until compress succeeds.
     */
    boolean saved;

    SaveChosenBackgroundTask(BackGroundsActivity backgroundsactivity, Bitmap bitmap) {
        activity = backgroundsactivity;
        this.bitmap = bitmap;
    }
}
