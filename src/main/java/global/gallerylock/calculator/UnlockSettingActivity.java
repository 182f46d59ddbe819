/*
 * Shows the shake-to-unlock setting. The switch starts from "mustShake", and the editor is shared
 * with ShakeCheckedChangeListener, which handles changes. onCreate also records whether the device
 * has an accelerometer. When the window regains focus, a stored false or absent "mustShake" forces
 * the switch off again. Each pause schedules an UnlockCheckTask one second later, and onResume
 * cancels it if the screen comes back first.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

import java.util.Timer;

public class UnlockSettingActivity extends Activity {

    SharedPreferences prefs;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    Timer timer;

    ShakeDetector sensorListener;
    SensorManager sensorManager;
    Sensor shakeSensor;
    /**
     * Starts as true but is always overwritten in onCreate from the sensor list.
     */
    boolean hasShakeSensor = true;
    SwitchCompat shakeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_setting);

        GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));

        findViewById(R.id.rlUnlock).setOnClickListener(
                new UnlockCheckboxClickListener(UnlockSettingActivity.this));
        UnlockSettingActivity.this.findViewById(R.id.toolbar1)
                .setBackgroundColor(
                        UnlockSettingActivity.this.getResources().getColor(
                                R.color.toolbar_color_unselected));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("hideAd", true)) {
        }
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // At least one accelerometer means shake detection is possible. An empty list sets the
        // flag to false.
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
            hasShakeSensor = true;
        } else {
            hasShakeSensor = false;
        }
        // Declared final so the same editor can be passed to the switch listener.
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        findViewById(R.id.rlBack).setOnClickListener(
                new UnlockBackClickListener(UnlockSettingActivity.this));

        shakeSwitch = (SwitchCompat) findViewById(R.id.shake_btn);
        // The stored value is set before the listener is attached, so loading does not count as a
        // user change.
        shakeSwitch.setChecked(prefs.getBoolean("mustShake", false));

        shakeSwitch
                .setOnCheckedChangeListener(new ShakeCheckedChangeListener(
                        UnlockSettingActivity.this, prefsEditor));

        ((TextView) this
                .findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView3)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView4)).setTypeface(GalleryUtils.typeface);
        ((TextView) this
                .findViewById(R.id.textView5)).setTypeface(GalleryUtils.typeface);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // This check only ever turns the switch off, never on. For example, if the switch was
            // checked but "mustShake" is still false when focus returns, it is unchecked.
            if (prefs != null) {
                if (!prefs.getBoolean("mustShake", false)) {
                    shakeSwitch.setChecked(false);
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // The Timer is kept in a field so onResume can cancel it.
            timer = new Timer();
            timer.schedule(new UnlockCheckTask(
                    UnlockSettingActivity.this), 1000);
        }
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Back in front before the check ran: it is no longer needed.
        if (timer != null) timer.cancel();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
