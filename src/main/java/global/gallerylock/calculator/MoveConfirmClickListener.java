/*
 * Moves files into activity.currentDir by rename and keeps each file name. It moves the selected
 * paths if there are any, and otherwise sourcePath.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.view.View;

import java.io.File;

class MoveConfirmClickListener implements View.OnClickListener {

    final MoveFileActivity activity;

    MoveConfirmClickListener(MoveFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With a selection, each rename result is ignored and RESULT_OK is returned either way.
        if (activity.selectedPaths.size() > 0) {
            for (String path : activity.selectedPaths) {
                File file = new File(path);
                file.renameTo(new File(activity.currentDir
                        + "/" + file.getName()));
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {

            // With no selection, a failed rename keeps the activity open and shows the toast. Any
            // rename failure shows this message, not only a same-folder choice.
            File mover = new File(activity.sourcePath);
            boolean result = mover.renameTo(new File(activity.currentDir
                    + "/" + mover.getName()));
            if (result) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();

            } else
            {
            	ToastHelper.showToast(activity, "Source and Destination is same.Please select another folder.");
            }
        }
    }


}
