/*
 * Runs five seconds after album loading starts. If albums have begun arriving, it fades the info
 * text in again (only while it is still visible) and replaces the text with a "few moments more"
 * hint.
 */
package global.gallerylock.multiimage;

import android.view.View;
import android.view.animation.AnimationUtils;

import global.gallerylock.R;

class LoadingHintRunnable implements Runnable {
    final AlbumLoadTask task;

    LoadingHintRunnable(AlbumLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.albums.size() > 0) {
            if (task.activity.infoText.getVisibility() == View.VISIBLE)
                task.activity.infoText.startAnimation(AnimationUtils.loadAnimation(NewImageAlbumActivity.activity, R.anim.fade_in));
            task.activity.infoText.setText("just few moments more..");
        }
    }
}
