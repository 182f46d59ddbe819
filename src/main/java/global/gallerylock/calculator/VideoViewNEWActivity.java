/*
 * Plays one video full screen, with the screen kept on, from the string passed as the "videoPath"
 * intent extra. Playback uses a VideoMediaController. onSaveInstanceState stores the position and
 * whether playback was running, and onCreate restores them when the activity is recreated. Each
 * pause schedules a VideoCheckTask one second later, and onResume cancels it if the screen comes
 * back first.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

import java.util.Timer;

public class VideoViewNEWActivity extends Activity {

    ActivityManager activityManager;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    Timer timer;
    VideoView videoView;
    String videoPath;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during playback. onDestroy clears this flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view_new);
        View nightModeView = findViewById(R.id.viewNightMode);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        findViewById(R.id.btnBack).setOnClickListener(
                new VideoBackClickListener(VideoViewNEWActivity.this));
        GalleryUtils.updateViewVisibility(nightModeView);

        videoView = (VideoView) findViewById(R.id.videoView1);
        // The launching intent must carry "videoPath". getStringExtra returns null when the extra
        // is missing, and Uri.parse throws on null.
        videoPath = getIntent().getStringExtra("videoPath");

        mediaController = new VideoMediaController(this, VideoViewNEWActivity.this);

        videoView.setVideoURI(Uri.parse(videoPath));

        videoView.setMediaController(mediaController);

        int position = 0;
        boolean isPlaying = false;

        // A fresh launch starts playback and then seeks to 0. A recreated screen seeks to the
        // saved millisecond position and starts only if it was playing. For example, a saved 42000
        // with isPlaying false resumes paused at 42 seconds.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("videoPosition");
            isPlaying = savedInstanceState.getBoolean("isPlaying");
        } else {
            videoView.start();
        }

        videoView.seekTo(position);

        if (isPlaying) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // The Timer is kept in a field so onResume can cancel it.
            timer = new Timer();
            timer.schedule(new VideoCheckTask(
                    VideoViewNEWActivity.this), 1000);
        }
        // Uses a fade-in and slide-down transition as the player leaves.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slidedown);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Back in front before the check ran: it is no longer needed.
        if (timer != null) timer.cancel();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Position is in milliseconds. It is read back in onCreate and passed to seekTo.
        outState.putInt("videoPosition", videoView.getCurrentPosition());
        outState.putBoolean("isPlaying", videoView.isPlaying());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
