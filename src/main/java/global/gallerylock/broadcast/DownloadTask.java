/*
 * Background task that downloads one URL into the app's files directory. onPreExecute shows a
 * non-cancelable translucent progress dialog. doInBackground streams the body to disk and
 * publishes percent strings, which onProgressUpdate writes into the dialog's text. onPostExecute
 * dismisses the dialog and calls the owner's callback with success or failure. The owner's
 * activity and listener must be set before execute.
 */
package global.gallerylock.broadcast;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import global.gallerylock.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadTask extends AsyncTask {
    Dialog dialog;
    TextView progressText;
    final WallpaperDownloader owner;
    final String url;

    DownloadTask(WallpaperDownloader owner, String url) {
        super();
        this.owner = owner;
        this.url = url;
    }

    protected Boolean downloadFile(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        // mkdirs creates any missing parents; if the directory already exists it just returns
        // false, so a later download into it still works.
        String destinationDir = this.owner.activity.getFilesDir() + "/BackGround";
        new File(destinationDir).mkdirs();
        try {
            URL downloadUrl = new URL(this.url);
            URLConnection connection = downloadUrl.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length, and then progress is
            // never published.
            int contentLength = connection.getContentLength();
            input = new BufferedInputStream(downloadUrl.openStream(), 8192);
            // The local name is the URL's last path segment, e.g. ".../img/a.jpg" becomes
            // "BackGround/a.jpg"; a file of that name is overwritten.
            output = new FileOutputStream(new File(new StringBuilder(destinationDir).append("/").append(new File(this.url).getName()).toString()));
            byte data[] = new byte[1024];
            long total = 0L;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (contentLength > 0)
                    publishProgress(new String[]{String.valueOf((int) ((100 * total) / contentLength))});
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            return Boolean.valueOf(true);
        } catch (Exception e) {
            // Any failure (bad URL, I/O, missing directory) is reported as false rather than
            // thrown.
            return Boolean.valueOf(false);
        } finally {
            try {
                // Runs on every path; on success the streams were already closed, and closing them
                // again here is harmless.
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception e) {
            }
        }
    }

    protected void onDownloadResult(Boolean downloaded) {
        try {
            // Exceptions from dismissing or from the callback are swallowed, so a failing listener
            // cannot crash the main thread.
            this.dialog.dismiss();
            if (downloaded.booleanValue()) {
                this.owner.listener.onSuccess();
            } else {
                this.owner.listener.onFailure();
            }
        } catch (Exception e) {
        }
        super.onPostExecute(downloaded);
    }

    @Override
    protected void onPreExecute() {
        this.dialog = new Dialog(this.owner.activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = this.owner.activity.getLayoutInflater().inflate(R.layout.download_progress_dialog, null);
        this.progressText = (TextView) view.findViewById(R.id.tvDownloading);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(false);
        this.dialog.show();
        super.onPreExecute();
    }

    protected void updateProgress(String... values) {
        Log.d("ivana", values[0]);
        // values[0] is the percent string from downloadFile; the "%" sign is added here.
        this.progressText.setText(values[0] + "%");
        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((String[]) values);
    }
}
