/*
 * Settings screen for the app lock. It shows the lock type from the "isPattern" preference and
 * keeps the sound, vibration and stealth switches in step with their preferences through
 * listeners. It launches the passcode and pattern setup screens for a result, and onActivityResult
 * writes "isPattern" and swaps the visible section only after RESULT_OK. When a network is
 * available, it loads a native ad that onAdLoaded binds into a static container. onPause schedules
 * LockCheckTask 500 ms ahead on a Timer and onResume cancels it, so the task runs only if the
 * screen stays paused that long.
 */
package global.gallerylock.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import global.gallerylock.AdUnitIds;
import global.gallerylock.R;
import global.gallerylock.calculator.DialogUtils;

import java.util.Timer;

public class ApplockSettingActivity extends Activity implements View.OnClickListener, InterstitialAdListener{
    /**
     * Set to the newest instance in onCreate; onClick passes it to the lock-type dialog, and a
     * failed password change uses it for a toast.
     */
    public static ApplockSettingActivity current;
    ActivityManager activityManager;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * A RESULT_OK coming back under this code chains straight into pattern setup.
     */
    private int pendingRequestCode = 998;
    SwitchCompat soundSwitch;
    SwitchCompat vibrateSwitch;
    SwitchCompat stealthSwitch;
    View nightModeView;
    TextView lockTypeText;

    LinearLayout patternLayout;
    LinearLayout passcodeLayout;

    private LinearLayout adView;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private InterstitialAd interstitialAd;

    /**
     * A new Timer is made on each pause; only the latest is kept here for onResume to cancel.
     */
    private Timer timer;

    /**
     * Request codes that let onActivityResult tell passcode setup from pattern setup; the
     * change-password row uses 121 instead.
     */
    private final int requestCodeSetPasscode = 987;
    private final int requestCodePattern = 654;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_setting);

        // adContainer is static so the static bindNativeAd can set its background; each onCreate
        // replaces it.
        adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // With no active network, no ad view is added and no ad request is made.
        if(isNetworkConnected()){
            LayoutInflater inflater = LayoutInflater.from(this);
            adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
            adContainer.addView(adView);
            // This activity is the ad listener, so a finished load arrives in onAdLoaded.
            nativeAd = new NativeAd(this, AdUnitIds.nativeAdPlacement); // Initialize
            nativeAd.setAdListener(this);
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL); // Initiate ad loading

        }
        nightModeView = findViewById(R.id.viewNightMode);
        GalleryUtils.updateViewVisibility(nightModeView);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        current = this;
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        prefsEditor = prefs.edit();

        lockTypeText = (TextView) findViewById(R.id.textView6);
        lockTypeText.setTypeface(GalleryUtils.typeface);
        // isPatternLock reads prefs, so prefs must be assigned first, as it is above.
        boolean patternLock = isPatternLock();
        String currentLockType = patternLock ? "Pattern" : "Passcode";
        lockTypeText.setText(currentLockType);

        RelativeLayout changePasscodeLayout = (RelativeLayout) findViewById(R.id.rl_changePassword);
        changePasscodeLayout.setOnClickListener(this);
        RelativeLayout changePatternLayout = (RelativeLayout) findViewById(R.id.rl_changePattern);
        LinearLayout lockTypeLayout = (LinearLayout) findViewById(R.id.rl_LockType);
        patternLayout = (LinearLayout) findViewById(R.id.llPattern);
        passcodeLayout = (LinearLayout) findViewById(R.id.llPasscode);

        // Exactly one of the pattern and passcode sections is visible, and onActivityResult keeps
        // them in step.
        patternLayout.setVisibility(patternLock ? View.VISIBLE : View.GONE);
        passcodeLayout.setVisibility(patternLock ? View.GONE : View.VISIBLE );

        RelativeLayout backgroundChangeLayout = (RelativeLayout) findViewById(R.id.rl_lock_themes);
        changePatternLayout.setOnClickListener(this);

        lockTypeLayout.setOnClickListener(this);
        backgroundChangeLayout.setOnClickListener(this);

        soundSwitch = (SwitchCompat) findViewById(R.id.sound_btn);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.vib_btn);
        stealthSwitch = (SwitchCompat) findViewById(R.id.stealth_btn);

        // Defaults are sound on, vibration off and stealth off; the first two match what
        // AppLockActivity reads.
        soundSwitch.setChecked(prefs.getBoolean("sound_flag_app", true));
        vibrateSwitch.setChecked(prefs.getBoolean("vib_flag_app", false));
        stealthSwitch.setChecked(prefs.getBoolean("stealth_flag_app", false));
        soundSwitch.setOnCheckedChangeListener(new SoundFlagListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrateFlagListener(this));
        stealthSwitch.setOnCheckedChangeListener(new StealthFlagListener(this));

        findViewById(R.id.rlBack).setOnClickListener(new SettingsBackClickListener(this));

        // Whole-row click listeners alongside the switches' own change listeners.
        findViewById(R.id.rl_stealth).setOnClickListener(new ToggleStealthClickListener(this));
        findViewById(R.id.rlSound).setOnClickListener(new ToggleSoundClickListener(this));
        findViewById(R.id.rlVib).setOnClickListener(new ToggleVibClickListener(this));

        ((TextView) findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView14)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView4)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView5)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView6)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView7)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView20)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView41)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView77)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView66)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.textView31)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.TextView01)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.TextView02)).setTypeface(GalleryUtils.typeface);
    }

    private static LinearLayout adContainer;

    /**
     * Fills the ad's title, body and icon, then sizes the media view: its width is the ad view's
     * width, or the screen width before layout, and its height keeps the cover's aspect ratio,
     * capped at one third of the screen height. For example, a 1200x628 cover at width 1080 gives
     * a ratio of 0.9 and a height of 565; on a 1920-pixel-tall screen the cap is 640, so 565
     * stays.
     */
    public static void bindNativeAd(NativeAd ad, View adView, Context context) {
        ImageView imgIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView txtTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView txtDesc = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView imgBig = (MediaView) adView.findViewById(R.id.native_ad_media);
        txtTitle.setText(ad.getAdTitle());
        txtDesc.setText(ad.getAdBody());
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), imgIcon);
        adContainer.setBackgroundColor(Color.WHITE);
        NativeAd.Image cover = ad.getAdCoverImage();
        int width = cover.getWidth();
        int height = cover.getHeight();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int adWidth = adView.getWidth() > 0 ? adView.getWidth() : dm.widthPixels;
        double ratio = (double) adWidth / width;
        int adHeight = (int) (ratio * height);
        adHeight = Math.min(adHeight, dm.heightPixels / 3);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adWidth, adHeight);
        imgBig.setLayoutParams(lp);
        imgBig.setNativeAd(ad);
        // Registers the whole ad view, so taps anywhere in it go to the ad.
        ad.registerViewForInteraction(adView);
    }
    /**
     * The result returns under requestCodeSetPasscode, where RESULT_OK switches the lock type to
     * passcode.
     */
    public void launchPasscodeSetup(){
        Intent setPasscodeIntent = new Intent(getApplicationContext(), SetAppPwdActivity.class);
        startActivityForResult(setPasscodeIntent, requestCodeSetPasscode);
    }
    public void launchPatternSetup() {
        startActivityForResult(new Intent(getApplicationContext(), SetPatternLockActivity.class), requestCodePattern);
    }
    /**
     * A missing preference means passcode lock.
     */
    public boolean isPatternLock() {
        return prefs.getBoolean("isPattern", false);
    }
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A network that is still connecting also counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * For code 121 only a failure is handled; a successful change matches no branch and reaches
     * only super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 121 && resultCode != RESULT_OK) {
            Toast.makeText(current, "Password did not changed ", Toast.LENGTH_SHORT).show();
        } else if (requestCode == requestCodeSetPasscode) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Passcode has been set", Toast.LENGTH_SHORT).show();
                // commit writes synchronously, so isPatternLock and later readers of "isPattern"
                // see the new type at once.
                prefsEditor.putBoolean("isPattern", false);
                prefsEditor.commit();
                lockTypeText.setText("Passcode");
                patternLayout.setVisibility(View.GONE);
                passcodeLayout.setVisibility(View.VISIBLE);
            }
            else{
                Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
            }

        }else if(requestCode == requestCodePattern){
            if (resultCode == RESULT_OK) {
                // The pattern type is stored only after pattern setup reports RESULT_OK; any other
                // result leaves the previous type in place.
                prefsEditor.putBoolean("isPattern", true);
                prefsEditor.commit();
                lockTypeText.setText("Pattern");
                patternLayout.setVisibility(View.VISIBLE);
                passcodeLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Pattern has been set", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == this.pendingRequestCode && resultCode == Activity.RESULT_OK) {
            launchPatternSetup();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows an interstitial if one has been assigned and loaded before the native ad is
        // handled.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

        // Binds only when the callback is for this screen's current native ad.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Clears any earlier view registration before the ad is bound again.
        nativeAd.unregisterView();
        // Add the AdChoices icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd, true);
            adView.addView(adChoicesView, 0);
        }
        bindNativeAd(nativeAd, adView, this);
        nativeAd.setOnTouchListener(new AdTouchListener(this));
    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_LockType:
                DialogUtils.showLockTypeDialog(current);
                break;
            // Opens the passcode screen with "isFromReset" set; its result comes back under code
            // 121.
            case R.id.rl_changePassword:
                Intent intent = new Intent(getApplicationContext(), SetAppPwdActivity.class);
                intent.putExtra("isFromReset",true);
                startActivityForResult(intent, 121);
                break;
            case R.id.rl_changePattern:
                launchPatternSetup();
                break;
            // Opens the background picker with a custom enter animation and the platform fade-out.
            case R.id.rl_lock_themes:
                startActivity(new Intent(getApplicationContext(), BackGroundsActivity.class));
                overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
                break;
            default:break;
        }
    }

    /**
     * After 500 ms, LockCheckTask runs on a new Timer thread. onResume cancels it if it has not run.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    protected void onPause() {
        // The check is scheduled only when onCreate obtained a telephony manager; 500 ms leaves
        // time for onResume to cancel it.
        if (telephonyManager != null) {
            timer= new Timer();
            timer.schedule(new LockCheckTask(this), 500);
        }
        // Applies the exit animation to the transition that is pausing this screen.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Timer.cancel discards tasks that have not run yet; a task that has already started is
        // not stopped.
        if (timer != null) timer.cancel();
        super.onResume();
    }
}
