/*
 * The work runs in importFiles, the progress redraw in updateProgress and the wrap-up in
 * finishImport, and the three AsyncTask callbacks only forward to them. The mode comes from
 * singleFile, which only the five-argument constructor sets. The dialog, progressBar and countView
 * are built in onPreExecute and are then read by updateProgress and by the runnables that
 * importFiles posts to the UI thread. currentIndex and lastProgress change on the worker thread
 * while those UI-thread pieces read them. finishImport returns RESULT_OK, can remove a recent
 * gallery video, and finishes the activity.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import global.gallerylock.R;
import global.gallerylock.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Moves one file or a list of files into Config.currentDir on a worker thread. A dialog shows
 * per-file percent and an "i/N" count.
 */
class ImportTask extends AsyncTask<Void, Integer, Void> {

    ProgressDialog progressDialog;
    boolean singleFile;
    /**
     * currentIndex is 1-based and grows after each list file. totalCount is set only in list mode.
     * lastProgress is the last percent drawn, and copyFile resets it to -1 for each file so the
     * bar can start again at 0.
     */
    int currentIndex = 1, totalCount, lastProgress = -1;
    NumberProgressBar progressBar;
    TextView countView;
    final ImportActivity activity;
    File sourceFile, destFile;
    ArrayList<String> paths;
    /**
     * Only the five-argument constructor sets this. When it is true, finishImport checks the
     * newest MediaStore video.
     */
    boolean scanVideos;

    /**
     * List mode: singleFile stays false, and each path's last segment becomes its destination
     * name.
     */
    public ImportTask(ImportActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * filename is unused. The destination is target exactly as given.
     */
    public ImportTask(ImportActivity importActivity, File source, File target, String filename, boolean scanVideos) {
        this.activity = importActivity;
        this.singleFile = true;
        this.sourceFile = source;
        this.scanVideos = scanVideos;
        this.destFile = target;

    }

    private void copyFile(File source, File destFile) {
        InputStream inputStream = null;
        OutputStream output = null;
        try {

            inputStream = new FileInputStream(source);
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            long total = 0L;
            int count = 0;
            lastProgress = -1;
            // The size is read once from available() before any read. The first publish of 0 is
            // drawn because lastProgress is -1.
            int fileSize = inputStream.available();
            publishProgress(0);
            while ((count = inputStream.read(buffer)) != -1) {
                total += count;
                // The check prevents a division by zero on an empty file. total is a long, so
                // total*100 does not overflow. Example: fileSize 4096, after the first chunk total
                // is 1024, and 1024*100/4096 gives 25.
                if (fileSize > 0) publishProgress((int) (total * 100 / fileSize));
                output.write(buffer, 0, count);
            }
            output.flush();
            output.close();
            inputStream.close();
            // If delete() fails, deleteQuietly makes a second try and does not throw.
            if (!source.delete()) FileUtils.deleteQuietly(source);
            activity.notifyMediaScanner(source, "video/*");


        } catch (IOException e1) {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(output);
            activity.showToast("Error Moving File.. ");
            try {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            e1.printStackTrace();

        }
    }

    protected Void importFiles(Void... params) {
        // A worker thread has no Looper by default. The check avoids a second Looper.prepare,
        // which would throw.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (singleFile) {
            File dir = new File(Config.currentDir);
            if (!dir.exists()) dir.mkdirs();

            // Views may only be touched on the UI thread, so the label update is posted there.
            activity.runOnUiThread(new ResetCountRunnable(this));
            copyFile(sourceFile, destFile);
            
        } else {
            for (String path : paths) {
                // The name is the text after the last '/'; a path with no '/' keeps its full text.
                // Example: "/sdcard/DCIM/a.jpg" gives "a.jpg". FileOutputStream overwrites a file
                // of the same name already in Config.currentDir.
                String filename = path.substring(path.lastIndexOf('/') + 1, path.length());
                File in = new File(path);
                File destinationFile = new File(Config.currentDir
                        + "/" + filename);

                File dir = new File(Config.currentDir);
                if (!dir.exists()) dir.mkdirs();

                // Shows "currentIndex/totalCount", for example "2/5" for the second of five paths.
                activity.runOnUiThread(new UpdateCountRunnable(this));
                copyFile(in, destinationFile);


                // The index grows only after the copy, so the first file keeps the 1 that
                // onPreExecute showed.
                currentIndex += 1;
            }
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    protected void finishImport(Void param) {
        try {
          
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception ignored) {
        }

        activity.setResult(Activity.RESULT_OK);
        activity.filesMoving = false;

        // Looks up the newest video by DATE_TAKEN. If its file was modified less than five minutes
        // ago, it is deleted and reported to the scanner.
        if (scanVideos) {
            ContentResolver cr = activity.getContentResolver();
            String videosPath;
            Cursor videocursor;
            String[] projection = {
                    MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.MIME_TYPE
            };
            videocursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (videocursor != null && videocursor.moveToFirst()) {
                final int column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videosPath = videocursor.getString(column_index);
                // Both times are cut to whole minutes first. Example: modified in minute 1000 and
                // now minute 1003 gives 3, so the file is deleted; minute 1005 gives 5, so it
                // stays.
                int difference = (int) (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toMinutes(new File(videosPath).lastModified()));
                if (difference < 5) {
                    new File(videosPath).delete();
                    activity.notifyMediaScanner(new File(videosPath), "video/*");
                }
            }
            if (videocursor != null) videocursor.close();
            
            
        }
        
        // finish runs after setResult so RESULT_OK reaches the caller.
        activity.finish();
        super.onPostExecute(param);
    }
    

    /**
     * Only a larger percent redraws the bar, so the repeated values from 1 KB chunks are skipped.
     * Example: with lastProgress 25, the updates 25, 25, 26 draw only 26.
     */
    protected void updateProgress(Integer... progress) {
        if (progress[0] - lastProgress > 0) {

            progressBar.setProgress(progress[0]);
            lastProgress = progress[0];
        }

        super.onProgressUpdate(progress);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return importFiles(params);
    }

    @Override
    protected void onPostExecute(Void param) {
        finishImport(param);
    }

    /**
     * Runs on the UI thread before the worker starts. The dialog cannot be cancelled, and
     * filesMoving stays true from here until finishImport.
     */
    @Override
    protected void onPreExecute() {
        View v = activity.getLayoutInflater().inflate(R.layout.progress_dialog, null);
        progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        progressDialog.setContentView(v);
        progressDialog.setCancelable(false);
        progressBar = (NumberProgressBar) v.findViewById(R.id.progressBar1);
        TextView slideTextView = (TextView) v.findViewById(R.id.textView2);
        countView = (TextView) v.findViewById(R.id.tvCount);
        if (singleFile) {
            countView.setText(1 + "/1");
        } else {
            totalCount = paths.size();
            countView.setText("1" + "/" + totalCount);
        }
        slideTextView.startAnimation(AnimationUtils.loadAnimation(ImportActivity.instance, R.anim.textslidedown));
        activity.filesMoving = true;
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }


}
