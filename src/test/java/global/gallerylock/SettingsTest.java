/*
 * Robolectric tests that click through the calculator vault's settings screens and then check the
 * shared preferences, toasts, dialogs and intents that result. Each test builds fresh activities,
 * through settings() or Robolectric.buildActivity, so that every screen reads the preferences as
 * they stand at that moment. setUp points the tests at the default preference file and clears a
 * static night-mode flag that would otherwise carry over from one test to the next. Several tests
 * build a second activity after a click to show that a stored value is read back when a screen is
 * created, not only held by the screen that wrote it.
 */
package global.gallerylock;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.Checkable;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import global.gallerylock.applock.BackGroundsActivity;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.applock.SetAppPwdActivity;
import global.gallerylock.applock.SetPatternLockActivity;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ChangePasscodeActivity;
import global.gallerylock.calculator.SettingActivity;
import global.gallerylock.calculator.UninstallProtectionActivity;
import global.gallerylock.calculator.UnlockSettingActivity;
import global.gallerylock.deviceadmin.MyAdmin;
import me.zhanghai.android.patternlock.PatternView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vault's settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context app;
    /**
     * The default preference file, which the settings screens write and the assertions read.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // GalleryUtils.isNightMode is static, so a test that turns night mode on would leave later
        // tests dimmed unless it is reset here.
        GalleryUtils.isNightMode = false;
    }

    /**
     * Takes SettingActivity through create, start and resume, so its views already show the values
     * in prefs at the moment of the call.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the next one
     * started; if nothing was started, the null intent makes this throw.
     */
    private static String nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void soundAndVibrateSwitchesDriveTheKeys() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rlSound).performClick();
        settings.findViewById(R.id.vib_btn).performClick();
        // Each getBoolean default is the opposite of the expected value, so the assertion passes
        // only if the click actually wrote the key.
        assertFalse(prefs.getBoolean("sound_flag", true));
        assertTrue(prefs.getBoolean("vib_flag", false));
        settings.findViewById(R.id.rl_stealth).performClick();
        // A second SettingActivity is built so that the stealth choice is checked as a newly
        // created screen reads it back.
        assertTrue(((Checkable) settings().findViewById(R.id.stealth_btn)).isChecked());

        // Stores the "gm" value the calculator reads from the AdUnitIds.appPackage preference file
        // and marks the first run as over, so the calculator opens without its first-run screen.
        app.getSharedPreferences(AdUnitIds.appPackage, Context.MODE_PRIVATE).edit().putString("gm", "1").commit();
        prefs.edit().putBoolean("isFirstTime", false).commit();
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // One key press with vibrate on and sound off should vibrate for 50 ms and play no click;
        // the SoundPool is taken from the calculator's soundPool field by reflection.
        calc.findViewById(R.id.char5).performClick();
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        SoundPool keySound = ReflectionHelpers.getField(calc, "soundPool");
        assertFalse(shadowOf(keySound).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void nightModeStoresAndDimsScreens() {
        SettingActivity settings = settings();
        // One click both stores isNightMode and shows the viewNightMode overlay;
        // UnlockSettingActivity is built afterwards to show that other screens read the stored
        // flag when they are created.
        settings.findViewById(R.id.rlNightMode).performClick();
        assertTrue(prefs.getBoolean("isNightMode", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.viewNightMode).getVisibility());
        UnlockSettingActivity other = Robolectric.buildActivity(UnlockSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.viewNightMode).getVisibility());
    }

    @Test
    public void shakeToUnlock() {
        UnlockSettingActivity unlock = Robolectric.buildActivity(UnlockSettingActivity.class).setup().get();
        // With no sensors registered, the row only toasts and leaves the switch off.
        unlock.findViewById(R.id.rlUnlock).performClick();
        assertEquals("You don't have Sensor to use this Setting", ShadowToast.getTextOfLatestToast());
        assertFalse(((Checkable) unlock.findViewById(R.id.shake_btn)).isChecked());

        // Registering an accelerometer with the shadow SensorManager lets a screen built after
        // this point find one.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        unlock = Robolectric.buildActivity(UnlockSettingActivity.class).setup().get();
        unlock.findViewById(R.id.rlUnlock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog stores nothing; mustShake becomes true only after a shake is felt.
        assertFalse(prefs.getBoolean("mustShake", false));
        // Three readings along x, 12 then 0 then 12, are sent to every registered listener, all
        // with timestamp 1; the screen takes them as a shake.
        for (float x : new float[]{12, 0, 12}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0, 0}).setTimestamp(1).build());
        }
        // The shake alone stores mustShake, toasts and closes the dialog, without any further
        // click.
        assertTrue(prefs.getBoolean("mustShake", false));
        assertEquals("Security Enabled", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        unlock.findViewById(R.id.rlUnlock).performClick();
        // A click while the setting is on turns it off without asking for a shake; the default of
        // true in the read means a false must have been written.
        assertFalse(prefs.getBoolean("mustShake", true));
    }

    @Test
    public void uninstallProtectionAsksForDeviceAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, MyAdmin.class);
        UninstallProtectionActivity protect = Robolectric.buildActivity(UninstallProtectionActivity.class).setup().get();
        Checkable toggle = (Checkable) protect.findViewById(R.id.uninstall_toggle);

        // Turning protection on starts the system's add-device-admin screen for result, with
        // MyAdmin named as the admin to add.
        protect.findViewById(R.id.rlstart).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(protect).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        assertEquals(admin, ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // A cancelled result toasts, leaves the toggle off and stores uninstall as false.
        shadowOf(protect).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Without permission Protection will not work", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
        assertFalse(prefs.getBoolean("uninstall", true));

        protect.findViewById(R.id.rlstart).performClick();
        ask = shadowOf(protect).getNextStartedActivityForResult();
        shadowOf(dpm).setActiveAdmin(admin); // the system grants it
        // RESULT_OK is delivered only after the shadow DevicePolicyManager already reports MyAdmin
        // active, and only then are the toggle and the uninstall key turned on.
        shadowOf(protect).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(toggle.isChecked());
        assertTrue(prefs.getBoolean("uninstall", false));

        // A third click, with protection on, removes the admin without starting any screen and
        // stores false.
        protect.findViewById(R.id.rlstart).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(prefs.getBoolean("uninstall", true));
    }

    @Test
    public void rowsOpenTheirScreensAndPatternIsReset() {
        SettingActivity settings = settings();
        // nextStarted takes one intent per call, so each check must follow its own click in this
        // order.
        settings.findViewById(R.id.rl_changePassword).performClick();
        assertEquals(ChangePasscodeActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.rl_appPwd).performClick();
        assertEquals(SetAppPwdActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.rl_chooseBg).performClick();
        assertEquals(BackGroundsActivity.class.getName(), nextStarted(settings));

        // isPattern is set before a fresh screen is built, so that screen is created in pattern
        // mode.
        prefs.edit().putBoolean("isPattern", true).commit();
        settings = settings();
        settings.findViewById(R.id.rl_changePattern).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SetPatternLockActivity.class.getName(), request.intent.getComponent().getClassName());
        // The drawing screen is built from the very intent the settings screen sent, so it
        // receives whatever extras that intent carries.
        SetPatternLockActivity draw = Robolectric.buildActivity(SetPatternLockActivity.class, request.intent).setup().get();
        // Four cells by row and column: the whole top row from left to right, then the cell below
        // its right end.
        List<PatternView.Cell> pattern = asList(PatternView.Cell.of(0, 0), PatternView.Cell.of(0, 1),
                PatternView.Cell.of(0, 2), PatternView.Cell.of(1, 2));
        for (int i = 0; i < 2; i++) { // draw, Continue; draw again, Confirm
            draw.onPatternDetected(pattern);
            draw.findViewById(R.id.pl_right_button).performClick();
        }
        assertTrue(draw.isFinishing());
        assertTrue(prefs.getString("pattern", "").length() > 0);
        // The drawing screen's result code and data are handed back to the settings screen as
        // Android would on return, and that is what brings up the reset toast.
        shadowOf(settings).receiveResult(request.intent, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        assertEquals("Pattern has been Reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityQuestionHintAndRate() {
        // The stored question and answer must appear on a settings screen built after they are
        // written.
        prefs.edit().putString("seq_question", "Pet?").putString("seq_answer", "Rex").commit();
        SettingActivity settings = settings();
        assertEquals("Pet?", ((TextView) settings.findViewById(R.id.tvQue)).getText().toString());
        assertEquals("Rex", ((TextView) settings.findViewById(R.id.tvAns)).getText().toString());

        settings.findViewById(R.id.rlHint).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // button1 in the hint dialog closes it.
        hint.findViewById(R.id.button1).performClick();
        assertFalse(hint.isShowing());

        // The rate row opens a VIEW intent at the store page for this app's package name.
        settings.findViewById(R.id.rl_rateApp).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()), rate.getData());
    }
}
