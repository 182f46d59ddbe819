package global.gallerylock.files;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import global.gallerylock.MainActivity;
import global.gallerylock.R;
import global.gallerylock.config.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * Stores the chosen restore folder in Config, creates it if absent, then passes the item position
 * to MainActivity.restoreItem.
 */
class RestoreItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Its menu field leads to the adapter, whose activity supplies resources and receives
     * restoreItem.
     */
    final RestoreClickListener parent;
    final Dialog dialog;
    final ArrayList paths;
    /**
     * Index of the item to restore in the file list, distinct from the tapped row index passed to
     * onItemClick.
     */
    final int position;

    RestoreItemClickListener(RestoreClickListener parent, Dialog dialog, ArrayList paths, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.paths = paths;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The choice replaces the shared Config.restorePath, so the next restore dialog lists it
        // as its first entry.
        Config.restorePath = (String) paths.get(position);

        // Same default as RestoreClickListener: the app-name folder on primary external storage.
        if (Config.restorePath == null) {
            Config.restorePath = Environment.getExternalStorageDirectory() + "/"
                    + this.parent.menu.adapter.activity.getResources().getString(R.string.app_name);
        }
        File file = new File(Config.restorePath);
        // mkdirs also creates missing parent folders before restoreItem runs.
        if (!file.exists()) {
            file.mkdirs();
        }
        ((MainActivity) this.parent.menu.adapter.activity).restoreItem(this.position);
    }
}
