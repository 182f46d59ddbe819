/*
 * Lock screen with a four-digit keypad, shown over a locked app. onCreate loads the background
 * image, a click sound and the sound and vibration settings, and wires the ten digit keys and the
 * delete key to one shared listener and "Forgot?" to another. checkPassword compares the disabled
 * passwordField with the stored passcode once it holds four characters. A match removes
 * MyAppLockService.foregroundPackage from the service's lockedPackages and closes the screen with
 * a fade. A mismatch clears the input and shakes the dots. Back sends the user to the home screen.
 */
package global.gallerylock.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import global.gallerylock.R;

import java.io.File;
import java.util.ArrayList;

public class AppLockActivity extends Activity {

    /**
     * soundEnabled and vibrateEnabled are read once in onCreate from "sound_flag_app" and
     * "vib_flag_app", the same keys the settings screen's switches show.
     */
    boolean soundEnabled, vibrateEnabled, clickSoundLoaded;
    SoundPool soundPool;
    int clickSoundId;
    /**
     * Fraction of the music stream's maximum volume, from 0 to 1, computed once in onCreate; for
     * example 7 of 15 gives about 0.47.
     */
    float volume;
    EditText passwordField;
    String password;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    Vibrator vibrator;
    LinearLayout dotsLayout;
    ToggleButton dotButton1, dotButton2, dotButton3, dotButton4;
    Animation shakeAnimation;
    /**
     * inputDigits, input and passwordField together hold the typed digits; updateDots keys off
     * input's length, and a wrong passcode clears all three.
     */
    ArrayList<String> inputDigits = new ArrayList<>();
    String input = "";
    /**
     * One listener instance serves all ten digit keys and the delete key.
     */
    View.OnClickListener digitClickListener = new PinKeypadListener(this);
    View.OnClickListener forgetClickListener = new ResetClickListener(this);


    /**
     * Gives a 40 ms tap on every call when vibration is enabled. It does nothing else until
     * exactly four characters are in the field.
     */
    final void checkPassword() {
        if (vibrateEnabled) {
            vibrator.vibrate(40);
        }

        if (passwordField.getText().length() == 4) {
            // Read as stored now, since "Forgot?" may have set a new one while this screen stayed
            // open. Falls back to a fixed default when no passcode has been stored.
            password = prefs.getString("password", "176");
            if (passwordField.getText().toString().equals(password)) {
                if (MyAppLockService.class != null) {
                    // Unlocks only when the service has recorded both a foreground package and a
                    // locked collection; otherwise a correct passcode leaves this screen open.
                    if(MyAppLockService.foregroundPackage != null && MyAppLockService.lockedPackages != null) {
                        MyAppLockService.lockedPackages.remove(MyAppLockService.foregroundPackage);
                        finish();
                        overridePendingTransition(0,R.anim.lock_fade_out);
                    }
                }
            } else {
                // The mismatch path resets every input holder so the next digit starts a new
                // attempt. Its 300 ms vibration ignores vibrateEnabled.
                passwordField.setText("");
                input = "";
                inputDigits.clear();
                dotsLayout.startAnimation(shakeAnimation);
                vibrator.vibrate(300);
            }
        }
    }

    /**
     * Checks the first N of the four dot toggles, where N is input's length; for example, "12"
     * checks dots 1 and 2 and clears 3 and 4. A length above 4 matches no case and leaves the dots
     * as they were.
     */
    void updateDots() {
        switch (input.length()) {
            case 4:
                dotButton1.setChecked(true);
                dotButton2.setChecked(true);
                dotButton3.setChecked(true);
                dotButton4.setChecked(true);
                break;

            case 3:
                dotButton1.setChecked(true);
                dotButton2.setChecked(true);
                dotButton3.setChecked(true);
                dotButton4.setChecked(false);
                break;

            case 2:
                dotButton1.setChecked(true);
                dotButton2.setChecked(true);
                dotButton3.setChecked(false);
                dotButton4.setChecked(false);
                break;

            case 1:
                dotButton1.setChecked(true);
                dotButton2.setChecked(false);
                dotButton3.setChecked(false);
                dotButton4.setChecked(false);
                break;

            case 0:
                dotButton1.setChecked(false);
                dotButton2.setChecked(false);
                dotButton3.setChecked(false);
                dotButton4.setChecked(false);
                break;
        }
    }

    /**
     * On Lollipop and later, builds the pool with sonification attributes and up to 6 streams.
     * onCreate picks this or the legacy constructor by SDK_INT.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPool() {
        soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).setMaxStreams(6).build();

    }

    /**
     * Pre-Lollipop constructor: up to 10 streams on the music stream. The last argument,
     * sample-rate quality 0, is the usual default.
     */
    protected void createLegacySoundPool() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Starts the launcher in a new task before the default back handling finishes this activity,
     * so leaving the lock screen lands on the home screen.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        // prefs must be set here, because checkPassword reads the stored passcode from it on every
        // complete entry.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        new AppIconLoadTask(this).execute(new Void[0]);

        ((TextView) findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView3)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView4)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView5)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView6)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView7)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView8)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView9)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView0)).setTypeface(GalleryUtils.typeface);

        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        // The signature is the file's lastModified time, so Glide's cache loads the image again
        // when the file is replaced; a missing file gives 0.
        String path = getFilesDir() + "/lock_bg.jpg";
        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(path)
                .crossFade()
                .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(new File(path).lastModified())))
                .into((ImageView) findViewById(R.id.imageView5));


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPool();
        } else {
            createLegacySoundPool();
        }

        // The listener is attached before load so that the load-complete callback for the click
        // sound cannot be missed.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        clickSoundId = soundPool.load(this, R.raw.click, 1);
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Example: a current volume of 5 with a maximum of 15 gives a volume of about 0.33.
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = streamVolumeCurrent / streamVolumeMax;
        // Defaults are sound on and vibration off when the settings screen has never stored a
        // value.
        soundEnabled = prefs.getBoolean("sound_flag_app", true);
        vibrateEnabled = prefs.getBoolean("vib_flag_app", false);
        prefsEditor = prefs.edit();

        passwordField = (EditText) findViewById(R.id.lock_editText1);
        // Disabled, so the field takes no direct typing and only serves as the holder that
        // checkPassword reads.
        passwordField.setEnabled(false);

        findViewById(R.id.rForget).setOnClickListener(forgetClickListener);
        findViewById(R.id.rDelete).setOnClickListener(digitClickListener);

        findViewById(R.id.r0).setOnClickListener(digitClickListener);
        findViewById(R.id.r1).setOnClickListener(digitClickListener);
        findViewById(R.id.r2).setOnClickListener(digitClickListener);
        findViewById(R.id.r3).setOnClickListener(digitClickListener);
        findViewById(R.id.r4).setOnClickListener(digitClickListener);
        findViewById(R.id.r5).setOnClickListener(digitClickListener);
        findViewById(R.id.r6).setOnClickListener(digitClickListener);
        findViewById(R.id.r7).setOnClickListener(digitClickListener);
        findViewById(R.id.r8).setOnClickListener(digitClickListener);
        findViewById(R.id.r9).setOnClickListener(digitClickListener);

        // Each button gets its own touch listener, separate from the shared click listener.
        findViewById(R.id.r0).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r1).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r2).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r3).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r4).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r5).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r6).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r7).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r8).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.r9).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));

        findViewById(R.id.rForget).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));
        findViewById(R.id.rDelete).setOnTouchListener(new ScaleTouchListener(getApplicationContext()));

        dotButton1 = (ToggleButton) findViewById(R.id.imageView1);
        dotButton2 = (ToggleButton) findViewById(R.id.imageView2);
        dotButton3 = (ToggleButton) findViewById(R.id.imageView3);
        dotButton4 = (ToggleButton) findViewById(R.id.imageView4);

        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        shakeAnimation.setAnimationListener(new AppLockAnimationListener(this));
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's loaded sounds and streams; the null check covers a destroy that comes
        // before onCreate created the pool.
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
