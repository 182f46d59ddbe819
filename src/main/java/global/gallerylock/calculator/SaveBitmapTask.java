/*
 * Writes the given bitmap as JPEG at quality 100 to lock_bg.jpg in app-internal storage on a
 * background thread. FileOutputStream truncates, so any earlier file is replaced.
 */
package global.gallerylock.calculator;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapTask extends AsyncTask<Void, Void, Void> {

    final CalculatorActivity activity;
    final Bitmap bitmap;

    SaveBitmapTask(CalculatorActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FileOutputStream out;
            out = new FileOutputStream(new File(activity.getFilesDir() + "/lock_bg.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
