package global.gallerylock.multivideo;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ImportActivity;

import java.util.TimerTask;

// Closes the gallery screens when a call is active or another app is in front,
// and falls back to the calculator screen when the screen is off.
class VideoPhotoSecurityTask extends TimerTask
{
  final NewVidePhotoActivity activity;

  VideoPhotoSecurityTask(NewVidePhotoActivity newVidePhotoActivity)
  {
    this.activity = newVidePhotoActivity;
  }

  /**
   * Runs on the Timer thread. The finishes run in order, so an exception in one silently skips the
   * rest.
   */
  public void run() {
      try {
          if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName())) {
        	  MainActivity.instance.finish();
        	  NewVideoAlbumActivity.instance.finish();
        	  ImportActivity.instance.finish();
              activity.finish();
          }
          // Both branches can run in one check: when the screen is off, the calculator opens even
          // after a call was detected.
          if (GalleryUtils.isScreenOn(activity.powerManager))
              return;
    	  activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
    	  MainActivity.instance.finish();
    	  NewVideoAlbumActivity.instance.finish();
    	  ImportActivity.instance.finish();
          activity.finish();
          return;
      }
      catch (Exception e) {
      }
  }
}
