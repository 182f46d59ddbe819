/*
 * Click handler that ends the given MoveFileActivity with RESULT_CANCELED; setResult runs before
 * finish so the caller receives that code.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final MoveFileActivity activity;
    
    CancelClickListener(MoveFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }


}
