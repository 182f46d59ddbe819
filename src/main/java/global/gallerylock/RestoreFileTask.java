/*
 * Restores one locked item, either a file or a whole folder, from the locker path to
 * Config.restorePath on a background thread. Each file is first renamed into place. If the rename
 * fails, the file is copied in 1 KB chunks while percent progress goes to a horizontal dialog, and
 * a failed copy falls back to a library move. The item is dropped from the shared allFiles list.
 * On completion the dialog closes, the adapter and empty view refresh, restorePath resets to the
 * default app folder on external storage, and a toast confirms.
 */
package global.gallerylock;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;
import global.gallerylock.calculator.LockedItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

class RestoreFileTask extends AsyncTask<Void, String, File> {
    final MainActivity activity;
    LockedItem entry;
    ProgressDialog progressDialog;
    /**
     * Filled by the constructor with the number of entries under the item at every depth, folders
     * included; a folder holding a.jpg and sub/b.jpg gives 3.
     */
    int processedCount;
    String mimeType;

    public RestoreFileTask(final MainActivity activity, final LockedItem e) {
        this.activity = activity;
        entry = e;
        countFiles(new File(e.path));
    }

    private void countFiles(File dirToCount) {
        File[] files = dirToCount.listFiles();
        if (files != null)
            for (int fileCount = 0; fileCount < files.length; fileCount++) {
                processedCount++;
                if (files[fileCount].isDirectory()) {
                    countFiles(files[fileCount]);
                }
            }
    }


    private void restoreDirectoryFiles(File f) {
        File[] files = f.listFiles();

        // Children are restored before their folder is deleted, because File.delete() only removes
        // an empty directory; restoreTarget deletes the top folder itself.
        for (File file : files) {
            if (file.isDirectory()) {
                restoreDirectoryFiles(file);
                file.delete();
            } else {
                restoreSingleFile(file);
            }
        }
    }

    private void restoreSingleFile(File f) {
        String path = f.getAbsolutePath();
        String filename = f.getName().toLowerCase();
        // The extension is the lowercased text after the last dot; a name without a dot yields the
        // whole name, which then matches no known type.
        String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        if (extension.equals("jpg") || extension.equals("jpeg")
                || extension.equals("png") || extension.equals("gif"))
            mimeType = "image/*";
        else if (extension.equals("mp4") || extension.equals("3gp")
                || extension.equals("avi") || extension.equals("mkv") || extension.equals("wmv"))
            mimeType = "video/*";
        else if (extension.equals("txt"))
            mimeType = "";
        else
            mimeType = null;
        // The target path swaps the locker prefix for the restore prefix, so
        // lockerPath/Trips/a.jpg becomes restorePath/Trips/a.jpg and keeps its sub-folder layout;
        // missing parent folders are created first.
        File unhideFile = new File(path.replace(Config.lockerPath,
                Config.restorePath));
        if (!unhideFile.getParentFile().exists()) {
            unhideFile.getParentFile().mkdirs();
        }

        // renameTo can fail, for example across filesystems, and in that case the bytes are copied
        // instead.
        boolean moved = f.renameTo(unhideFile);

        if (!moved) {

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(f);
                out = new FileOutputStream(unhideFile);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                long progress = 0;
                long currentFileSize = in.available();
                while ((len = in.read(buf)) != -1) {
                    progress += len;
                    // Percent of bytes copied, measured against available() taken at the start;
                    // 512 of 2048 bytes gives 25, which is sent as a string to the progress
                    // dialog.
                    int completeProgress = (int) (progress * 100 / currentFileSize);
                    publishProgress(completeProgress + "");
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
                // The source is removed only after the copy is flushed and closed; deleteQuietly
                // is a second attempt that does not throw.
                if (!f.delete())
                    FileUtils.deleteQuietly(f);

                if (mimeType != null && mimeType.length() > 2)
                    GalleryUtils.scanMediaFile(activity.getApplicationContext(),
                            unhideFile, mimeType);

            } catch (Exception e) {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
                // A partial copy is removed while the source is still there, so the move below can
                // write it.
                if (out != null && f.exists())
                    unhideFile.delete();
                try {
                    FileUtils.moveFile(f, unhideFile);
                    if (mimeType != null && mimeType.length() > 2)
                        GalleryUtils.scanMediaFile(activity.getApplicationContext(),
                                unhideFile, mimeType);
                } catch (IOException e1) {

                    // The toast has to be posted to the UI thread because this code runs inside
                    // doInBackground.
                    activity.runOnUiThread(new RestoreFailedToast(this));
                }
            }
        }
    }

    protected File restoreTarget(Void... params) {
        File f = new File(entry.path);

        if (!f.isDirectory()) {
            restoreSingleFile(f);
            MainActivity.allFiles.remove(entry);
        } else {
            // A folder with children is emptied recursively before its own delete, while an empty
            // folder is simply deleted; both branches remove the entry from the shared list.
            if (f.list().length > 0) {
                restoreDirectoryFiles(f);
                f.delete();
                MainActivity.allFiles.remove(entry);
            } else {
                f.delete();
                MainActivity.allFiles.remove(entry);
            }
        }
        return f;
    }


    protected void finishSingleRestore(File result) {
        try {
            // The restored location is computed before restorePath is reset, because the reset
            // would change the replacement.
            File restored = new File(result.getAbsolutePath().replace(Config.lockerPath, Config.restorePath));
            Config.restorePath = Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            activity.fileAdapter.notifyDataSetChanged();
            activity.updateEmptyView();
            if (mimeType != null) GalleryUtils.scanMediaFile(activity.getApplicationContext(), restored, mimeType);
            Toast.makeText(activity, "File restored", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException npe) {
        }
        super.onPostExecute(result);
    }

    protected void updateSingleProgress(String... values) {
        progressDialog.setProgress(Integer.parseInt(values[0]));
        super.onProgressUpdate(values);
    }

    protected File doInBackground(Void... params) {
        return restoreTarget(params);
    }

    @Override
    protected void onPostExecute(File result) {
        finishSingleRestore(result);
    }

    @Override
    protected void onPreExecute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Restoring ...");
        progressDialog.setMessage("please do not press home button or Lock the screen.");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateSingleProgress(values);
    }
}
