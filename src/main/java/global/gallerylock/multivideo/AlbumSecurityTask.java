package global.gallerylock.multivideo;

import android.content.Intent;

import global.gallerylock.MainActivity;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ImportActivity;

import java.util.TimerTask;

// Closes the album screens when a call is active or another app is in front,
// and falls back to the calculator screen when the screen is off.
class AlbumSecurityTask extends TimerTask
{
  final NewVideoAlbumActivity activity;

  AlbumSecurityTask(NewVideoAlbumActivity newVideoAlbumActivity)
  {
      activity = newVideoAlbumActivity;
  }

  /**
   * Same checks as the grid task, but only the import, main and album screens are finished. An
   * exception stops the remaining finishes without notice.
   */
  public void run() {
      try {
          if (GalleryUtils.isRinging(activity.telephonyManager) || !GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName())) {
        	  ImportActivity.instance.finish();
        	  MainActivity.instance.finish();
              activity.finish();
          }
          // When the screen is off, the calculator still opens even if a call or another app was
          // detected.
          if (GalleryUtils.isScreenOn(activity.powerManager))
              return;
    	  activity.startActivity(new Intent(activity.getApplicationContext(), CalculatorActivity.class));
    	  ImportActivity.instance.finish();
    	  MainActivity.instance.finish();
          activity.finish();
          return;
      }
      catch (Exception e) {
      }
  }
}
