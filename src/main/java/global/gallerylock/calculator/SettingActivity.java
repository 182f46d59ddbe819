/*
 * Runs the settings screen. onCreate shows a banner ad only when a network is up, reads the
 * default shared preferences into the four switches, and only then attaches the switch listener.
 * It also shows the saved security question and answer, and picks which lock rows are visible.
 * Tapping a row either opens another screen or flips a switch, and that switch flip lands in
 * onCheckedChanged. Changing the pattern goes through startActivityForResult, and the result comes
 * back as a toast in onActivityResult. Each pause schedules a SecurityCheckTask one second later.
 */
package global.gallerylock.calculator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import global.gallerylock.AdUnitIds;
import global.gallerylock.R;
import global.gallerylock.applock.AppListLoader;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.applock.SetAppPwdActivity;
import global.gallerylock.applock.SetPatternLockActivity;
import global.gallerylock.config.Config;

import java.util.Timer;

/**
 * Settings screen. Tapping a row flips its switch, and the switch change handler is the only place
 * the stealth, sound, vibration and night mode choices are written to the default shared
 * preferences.
 */
public class SettingActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    ActivityManager activityManager;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    View nightModeView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SwitchCompat stealthSwitch, soundSwitch, vibSwitch, nightSwitch;
    RelativeLayout adFreeLayout;
    LinearLayout applockLayout, patternLayout, appPwdLayout;
    /**
     * Static handle to the most recently created screen, set in onCreate. It is passed to
     * GalleryUtils.loadNightMode and DialogUtils.showForgetPasswordHint.
     */
    public static SettingActivity instance;
    private static String savedPassword = null, savedQuestion = null,
            savedAnswer = "";
    /**
     * Request code that ties changePattern to the matching branch in onActivityResult.
     */
    private final int patternRequestCode = 654;

    /**
     * Returns true only when an active network exists and is connected or connecting.
     * getActiveNetworkInfo returns null when there is no default network, which gives false.
     * onCreate uses this to decide whether to build the banner ad at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(
                this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Opens the pattern setup screen for a result, so onActivityResult can report whether the
     * pattern changed.
     */
    public void changePattern() {
        startActivityForResult(new Intent(getApplicationContext(), SetPatternLockActivity.class), patternRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts as success. Any other code, including RESULT_CANCELED from backing
        // out, shows "Unsuccessful". Other request codes skip the toasts and go straight to super.
        if (requestCode == patternRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Pattern has been Reset", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch id maps to one preference key. Night mode also updates the shared static
        // GalleryUtils.isNightMode and fades the overlay view, so other screens see the new value
        // without rereading preferences.
        switch (buttonView.getId()) {
            case R.id.stealth_btn:
                prefsEditor.putBoolean("stealth_flag", isChecked);
                break;
            case R.id.sound_btn:
                prefsEditor.putBoolean("sound_flag", isChecked);
                break;
            case R.id.vib_btn:
                prefsEditor.putBoolean("vib_flag", isChecked);
                break;
            case R.id.night_btn:
                GalleryUtils.isNightMode = isChecked;
                prefsEditor.putBoolean("isNightMode", GalleryUtils.isNightMode);
                // Fading out only drops alpha to 0, so the view stays VISIBLE. Fading in must set
                // VISIBLE first because onCreate may have left the overlay GONE, and an alpha
                // animation on a gone view shows nothing.
                if (!isChecked) {
                    nightModeView.animate().alpha(0);
                } else {
                    nightModeView.setVisibility(View.VISIBLE);
                    nightModeView.animate().alpha(1f);
                }
                break;
        }
        // commit writes synchronously on every call, even for an id no case matched. This handler
        // also runs when onClick flips a switch through setChecked.
        prefsEditor.commit();
    }

    @Override
    public void onClick(View v) {
        // The four toggle rows call setChecked with the opposite state. That triggers
        // onCheckedChanged, which is where the value is actually saved.
        switch (v.getId()) {
            case R.id.rl_changePassword:
                Intent i = new Intent(getApplicationContext(), ChangePasscodeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.activitychange, 0);
                break;
            case R.id.rl_uninstall_protection:
                // Clearing "isNew" hides the iv_update badge from the next onCreate on, since the
                // badge shows only while the key is absent or true.
                prefsEditor.putBoolean("isNew", false);
                prefsEditor.commit();

                i = new Intent(getApplicationContext(), UninstallProtectionActivity.class);
                startActivity(i);
                break;
            case R.id.rl_stealth:
                stealthSwitch.setChecked(!stealthSwitch.isChecked());
                break;
            case R.id.rlSound:
                soundSwitch.setChecked(!soundSwitch.isChecked());
                break;
            case R.id.rlVib:
                vibSwitch.setChecked(!vibSwitch.isChecked());
                break;
            case R.id.rlNightMode:
                nightSwitch.setChecked(!nightSwitch.isChecked());
                break;
            case R.id.rl_unlockSetting:
                i = new Intent(getApplicationContext(), UnlockSettingActivity.class);
                startActivity(i);
                break;
            case R.id.rl_changePattern:
                changePattern();
                break;
            case R.id.rl_appPwd:
                i = new Intent(getApplicationContext(), SetAppPwdActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.activitychange, 0);
                break;
            case R.id.rl_rateApp:
                // The store page address is built from this app's own package name.
                i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
                break;
            case R.id.rlBack:
                onBackPressed();
                break;
            case R.id.rlHint:
                // instance equals this here, because onCreate assigned it before any click
                // listener existed.
                DialogUtils.showForgetPasswordHint(instance);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
        // With no network, the container is set to GONE so an empty banner slot takes no space.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            AdView adView = new AdView(SettingActivity.this, AdUnitIds.bannerAdPlacement, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        instance = this;

        SettingActivity.this.findViewById(R.id.toolbar1).setBackgroundColor(
                SettingActivity.this.getResources().getColor(
                        R.color.toolbar_color_unselected));

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        final ImageView new_iv = (ImageView) findViewById(R.id.iv_update);

        nightModeView = findViewById(R.id.viewNightMode);

        adFreeLayout = (RelativeLayout) findViewById(R.id.rlAdFree);

        adFreeLayout.setOnClickListener(this);

        // The ad-free row stays only when "hideAd" is stored as false and Config.isAdFreeAvailable
        // is true. A missing key defaults to true and hides the row.
        if (prefs.getBoolean("hideAd", true) || !Config.isAdFreeAvailable) {
            adFreeLayout.setVisibility(View.GONE);
        }

        if (prefs.getBoolean("isNew", true)) {
            new_iv.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.rl_changePassword).setOnClickListener(this);
        findViewById(R.id.rl_changePattern).setOnClickListener(this);
        findViewById(R.id.rl_unlockSetting).setOnClickListener(this);
        findViewById(R.id.rl_uninstall_protection).setOnClickListener(this);
        findViewById(R.id.rl_stealth).setOnClickListener(this);
        findViewById(R.id.rlNightMode).setOnClickListener(this);
        findViewById(R.id.rlSound).setOnClickListener(this);
        findViewById(R.id.rlVib).setOnClickListener(this);

        appPwdLayout = (LinearLayout) findViewById(R.id.rl_appPwd);
        appPwdLayout.setOnClickListener(this);

        patternLayout = (LinearLayout) findViewById(R.id.llPattern);
        patternLayout.setOnClickListener(this);

        findViewById(R.id.rl_rateApp).setOnClickListener(this);

        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.rlHint).setOnClickListener(this);

        findViewById(R.id.rl_chooseBg).setOnClickListener(
                new BackgroundsClickListener(SettingActivity.this));

        stealthSwitch = (SwitchCompat) findViewById(R.id.stealth_btn);
        soundSwitch = (SwitchCompat) findViewById(R.id.sound_btn);
        vibSwitch = (SwitchCompat) findViewById(R.id.vib_btn);
        nightSwitch = (SwitchCompat) findViewById(R.id.night_btn);

        // loadNightMode fills GalleryUtils.isNightMode before the switch reads it. The overlay
        // then starts GONE and is handed to updateViewVisibility to set from that state.
        GalleryUtils.loadNightMode(instance);
        nightSwitch.setChecked(GalleryUtils.isNightMode);
        nightModeView.setVisibility(View.GONE);
        GalleryUtils.updateViewVisibility(nightModeView);

        // Defaults when nothing is stored: stealth off, sound on, vibration off.
        stealthSwitch.setChecked(prefs.getBoolean("stealth_flag", false));
        soundSwitch.setChecked(prefs.getBoolean("sound_flag", true));
        vibSwitch.setChecked(prefs.getBoolean("vib_flag", false));

        // The listeners are attached after the initial setChecked calls. If they were attached
        // earlier, loading the screen would fire onCheckedChanged, rewrite every preference and
        // run the night mode animation.
        stealthSwitch.setOnCheckedChangeListener(this);
        nightSwitch.setOnCheckedChangeListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        vibSwitch.setOnCheckedChangeListener(this);

        ((TextView) this
                .findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.tvNightMode)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.tvProtect)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView3)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView4)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView5)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView6)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView7)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView8)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView61)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView27)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView70)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView37)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView71)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView47)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView72)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView161)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.tvQue)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.tvAns)).setTypeface(GalleryUtils.typeface);

        ((TextView) this.findViewById(R.id.tvQue)).setText(prefs.getString("seq_question", "Doesn't save any question yet."));
        ((TextView) this.findViewById(R.id.tvAns)).setText(prefs.getString("seq_answer", "default"));

        // The app lock section shows only when AppListLoader reports at least one locked package.
        // An empty list hides it.
        applockLayout = (LinearLayout) findViewById(R.id.llApplock);
        AppListLoader loader = new AppListLoader(getApplicationContext());
        applockLayout.setVisibility((loader.getLockedPackages().size() > 0) ? View.VISIBLE : View.GONE);

        // Exactly one lock row stays visible. If "isPattern" is true the password row is hidden;
        // if it is false or absent, the pattern row is hidden.
        if (prefs.getBoolean("isPattern", false)) {
            appPwdLayout.setVisibility(View.GONE);
        } else {
            patternLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // One second after pausing, a SecurityCheckTask runs on the Timer's background thread.
            new Timer().schedule(new SecurityCheckTask(SettingActivity.this), 1000);
        }
        // Sets the exit animation for leaving this screen.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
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
