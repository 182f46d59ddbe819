/*
 * Handles Restore from a row's popup. It closes the popup, makes sure Config.restorePath has a
 * value, and shows a dialog listing restore folders. The first entry is always Config.restorePath.
 * A second entry for a removable card is added when getExternalFilesDirs reports a secondary
 * volume. A tap is handled by RestoreItemClickListener, which gets the same paths list and the row
 * position.
 */
package global.gallerylock.files;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.pathlist.PathListAdapter;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;

import java.io.File;
import java.util.ArrayList;

class RestoreClickListener implements View.OnClickListener {
    final ItemMenuClickListener menu;
    final PopupWindow popup;
    final int position;

    RestoreClickListener(ItemMenuClickListener menu, PopupWindow popup, int position) {
        this.menu = menu;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();

        // Fall back to the default restore folder when none is set
        if (Config.restorePath == null) {
            // The default is a folder named after the app at the root of primary external storage.
            Config.restorePath = Environment.getExternalStorageDirectory() + "/"
                    + menu.adapter.activity.getResources().getString(R.string.app_name);
        }

        // The two lists are parallel: a row index in the dialog selects the same index in paths.
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();

        // Labelled as internal memory even if an earlier choice stored the card folder in
        // Config.restorePath.
        names.add("Calculator folder (internal memory)");
        paths.add(Config.restorePath);

        // Index 0 is primary storage and index 1 is the first secondary volume, so at least two
        // entries are needed; an unmounted volume's entry is null.
        File[] result = ContextCompat.getExternalFilesDirs(menu.adapter.activity, "Calculator");

        if (result != null && result.length > 1 && result[1] != null) {
            // Removing the app-specific part turns a path such as
            // /storage/<card>/Android/data/<package>/files/Calculator into
            // /storage/<card>/Calculator.
            String dir = (new File(result[1], "")).getAbsolutePath().replace(
                    "/Android/data/" + menu.adapter.activity.getPackageName()
                            + "/files", "");

            // If the package name is still in the path, the replace did not match, and the card
            // entry is left out.
            if (!dir.contains(menu.adapter.activity.getPackageName())) {

                names.add("Calculator folder (external sdcard)");
                paths.add(dir);
            }
        }

        final Dialog dialog = new Dialog(menu.adapter.activity, R.style.CustomDialogTheme);
        View dialogView = menu.adapter.activity.getLayoutInflater()
                .inflate(R.layout.dialog_restore_chooser, null);

        ((TextView) dialogView.findViewById(R.id.textView1))
                .setTypeface(GalleryUtils.typeface);

        ListView dirs = (ListView) dialogView.findViewById(R.id.lvDirs);
        dirs.setAdapter(new PathListAdapter(names, paths, menu.adapter.activity));
        // The listener holds the same paths list shown in the dialog, so the tapped row index maps
        // straight to its folder.
        dirs.setOnItemClickListener(new RestoreItemClickListener(RestoreClickListener.this, dialog, paths, position));

        dialog.setContentView(dialogView);
        dialog.show();
    }
}
