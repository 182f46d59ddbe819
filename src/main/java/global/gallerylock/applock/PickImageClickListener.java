/*
 * Opens the system image picker on the external images collection. The chosen image returns to
 * BackGroundsActivity's onActivityResult under request code 1001.
 */
package global.gallerylock.applock;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickImageClickListener implements android.view.View.OnClickListener {
    final BackGroundsActivity activity;

    PickImageClickListener(BackGroundsActivity backgroundsactivity) {
        activity = backgroundsactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1001);
    }
}
