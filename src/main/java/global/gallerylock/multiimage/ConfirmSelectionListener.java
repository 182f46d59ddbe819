/*
 * Handles the image picker's confirm button. It reads the selected paths from the activity's
 * adapter. When at least one is chosen, it returns them to the caller as the "paths" extra with
 * RESULT_OK and closes the activity; otherwise it shows a toast.
 */
package global.gallerylock.multiimage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class ConfirmSelectionListener implements View.OnClickListener
{
    final NewImagePhotoActivity activity;

    ConfirmSelectionListener(NewImagePhotoActivity newImagePhotoActivity) {
        super();

        activity = newImagePhotoActivity;
    }

    public void onClick(View view) {
        // The adapter is null until the album has loaded.
        ArrayList selectedPaths = activity.adapter == null ? new ArrayList() : activity.adapter.getSelectedPaths();
        // An empty list, from a null adapter or from no selection, keeps the activity open and
        // only shows the toast.
        if (selectedPaths.isEmpty()) {
            Toast.makeText(activity, "must select atleast One Image", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("paths", selectedPaths);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
