/*
 * Drives the calculator activity under Robolectric through its arithmetic, first-run passcode
 * setup, unlocking by passcode with an optional shake gate, the reversed-passcode route to the
 * app-lock list, security-question recovery, passcode change from settings and the one-time
 * posting of the app name. Each test writes the default shared preferences before building the
 * activity, because the calculator reads "isFirstTime" and "mpass" while it is created. Keys go in
 * through press, and the screen the calculator starts next is read back with nextStarted, which
 * consumes it from the shadow's queue.
 */
package global.gallerylock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import global.gallerylock.applock.ListApplicationActivity;
import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ChangePasscodeActivity;
import global.gallerylock.calculator.ResetActivity;
import global.gallerylock.calculator.SettingActivity;
import global.gallerylock.calculator.StartSetPasswordActivity;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cover calculator, first run, unlocking, recovery and passcode change. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * The Robolectric application; its files directory is also where first run creates the vault
     * folders checked later.
     */
    private Context app;
    /**
     * The default preferences that the activities under test read and write, so values put here
     * before a build decide which path the calculator takes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The app name was already sent: no launch reaches for the outside server
        // (firstLaunchPostsAppNameOnce clears this).
        app.getSharedPreferences(AdUnitIds.appPackage, Context.MODE_PRIVATE).edit().putString("gm", "1").commit();
    }

    @After
    public void tearDown() {
        // System properties outlive a single test in the same JVM, so the local server's port set
        // by firstLaunchPostsAppNameOnce is removed before any other test can read it.
        System.clearProperty("gallerylock.insertUrl");
    }

    private CalculatorActivity calculator() {
        // setup runs create, start and resume, so onCreate sees whatever preferences the test
        // wrote beforehand.
        return Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    private CalculatorActivity unlockedCalculator(String passcode) {
        // Clearing isFirstTime before the build skips the first-run screen, and the stored
        // passcode becomes the digits that unlock.
        prefs.edit().putBoolean("isFirstTime", false).putString("mpass", passcode).commit();
        return calculator();
    }

    /** Presses calculator keys: digits, + - * / = . C and < (delete); returns the display. */
    private static String press(Activity calc, String keys) {
        int[] ids = {R.id.char0, R.id.char1, R.id.char2, R.id.char3, R.id.char4, R.id.char5, R.id.char6,
                R.id.char7, R.id.char8, R.id.char9, R.id.plus_btn, R.id.minus_btn, R.id.multiply_btn,
                R.id.divide_btn, R.id.equal_btn, R.id.reset_btn, R.id.del_btn};
        for (char k : keys.toCharArray()) {
            // '.' is tested first because it has no id; any other character missing from the
            // string gives index -1 and an ArrayIndexOutOfBoundsException.
            View key = k == '.' ? pointKey(calc) : calc.findViewById(ids["0123456789+-*/=C<".indexOf(k)]);
            // performClick returns false when a view has no click listener, so a dead key fails
            // with its character in the message.
            assertTrue("key " + k, key.performClick());
        }
        // Only the display after the whole sequence is returned; intermediate results are never
        // checked.
        return ((EditText) calc.findViewById(R.id.ans_edittext)).getText().toString();
    }

    /** The "." key has no id; it is the view labelled ".". */
    private static View pointKey(Activity calc) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches substrings without regard to case, so any label containing a
        // dot is collected and then filtered.
        calc.getWindow().getDecorView().findViewsWithText(found, ".", View.FIND_VIEWS_WITH_TEXT);
        // Keeps only the view whose whole label is "."; if there is none, null is returned and the
        // caller's performClick throws a NullPointerException.
        for (View v : found) if (".".contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null both when nothing was started and when the started intent names no
        // component, such as an implicit action.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void arithmetic() {
        // 13579 is chosen so that none of the key sequences below unlocks the vault.
        CalculatorActivity calc = unlockedCalculator("13579");
        assertEquals("42", press(calc, "12+30="));
        assertEquals("42", press(calc, "7*6="));
        assertEquals("42", press(calc, "84/2="));
        assertEquals("42", press(calc, "50-8="));
        assertEquals("4.5", press(calc, "1.5*3="));
        // C drops the pending "9+", so only 5+1 is evaluated, giving 6.
        assertEquals("6", press(calc, "9+C5+1="));
        // C starts over, 42 is typed and one delete leaves 4.
        assertEquals("4", press(calc, "C42<"));
        // Deleting past an emptied number resets to 0 instead of crashing.
        assertEquals("0", press(calc, "<<"));
    }

    @Test
    public void firstRunStoresPasscodeAndQuestion() {
        CalculatorActivity calc = calculator();
        // With no stored preferences the calculator is in its first-run state and starts the
        // passcode screen for a result.
        ShadowActivity.IntentForResult request = shadowOf(calc).getNextStartedActivityForResult();
        assertEquals(StartSetPasswordActivity.class.getName(), request.intent.getComponent().getClassName());

        StartSetPasswordActivity start = Robolectric.buildActivity(StartSetPasswordActivity.class, request.intent)
                .setup().get();
        type(start, R.id.new_pwd, "1357");
        type(start, R.id.repeat_pwd, "1357");
        start.findViewById(R.id.create_btn).performClick();
        // Advances the main looper by one second so that anything create_btn posts with a delay
        // has run before the question panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, start.findViewById(R.id.llOp2).getVisibility());
        type(start, R.id.et_que, "Pet?");
        type(start, R.id.et_ans, "Rex");
        start.findViewById(R.id.save_btn).performClick();
        assertTrue(start.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());

        // Robolectric does not route results by itself, so the setup screen's result intent is
        // handed back here; the calculator then stores the passcode, question and answer and
        // clears isFirstTime.
        shadowOf(calc).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(start).getResultIntent());
        assertEquals("1357", prefs.getString("mpass", null));
        assertEquals("Pet?", prefs.getString("seq_question", null));
        assertEquals("Rex", prefs.getString("seq_answer", null));
        assertFalse(prefs.getBoolean("isFirstTime", true));
        // First run also creates the Pictures, Videos and Files folders under locker1762 in the
        // app's files directory.
        for (String dir : new String[]{"Pictures", "Videos", "Files"}) {
            assertTrue(dir, new File(app.getFilesDir(), "locker1762/" + dir).isDirectory());
        }
        // After a completed setup the calculator stays open for use.
        assertFalse(calc.isFinishing());
    }

    @Test
    public void leavingFirstRunCancelledClosesTheCalculator() {
        CalculatorActivity calc = calculator();
        ShadowActivity.IntentForResult request = shadowOf(calc).getNextStartedActivityForResult();
        // A cancelled setup with no data closes the calculator after a toast.
        shadowOf(calc).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("You have to set password to start Application", ShadowToast.getTextOfLatestToast());
        assertTrue(calc.isFinishing());
    }

    @Test
    public void passcodeOpensVaultAndShakeGate() {
        CalculatorActivity calc = unlockedCalculator("1357");
        // The passcode digits alone unlock; no "=" is pressed.
        press(calc, "1357");
        assertEquals(MainActivity.class.getName(), nextStarted(calc));
        assertTrue(calc.isFinishing());

        // With mustShake set, the passcode alone opens nothing; the accelerometer is added before
        // the calculator is built so that it has a sensor to listen to.
        prefs.edit().putBoolean("mustShake", true).commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        calc = calculator();
        press(calc, "1357");
        // Before any sensor event, the correct passcode starts nothing.
        assertNull(nextStarted(calc));
        // Three readings on the x axis, 12 then 0 then 12, all stamped 1; this sequence counts as
        // a shake and opens the vault.
        for (float x : new float[]{12, 0, 12}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0, 0}).setTimestamp(1).build());
        }
        assertEquals(MainActivity.class.getName(), nextStarted(calc));
    }

    @Test
    public void reversedPasscodeOpensAppLockListAfterFirstRun() {
        CalculatorActivity calc = calculator();
        Intent request = shadowOf(calc).getNextStartedActivity();
        // The result carries only a "pass" extra, which the calculator stores as the new passcode
        // 1357.
        shadowOf(calc).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("pass", "1357"));
        // Once a passcode is stored, 0000 starts nothing.
        press(calc, "0000");
        assertNull("the default's reverse no longer opens it", nextStarted(calc));
        // C clears the 0000 first; 7531 is 1357 reversed and opens the app-lock list instead of
        // the vault, closing the calculator.
        press(calc, "C7531");
        assertEquals(ListApplicationActivity.class.getName(), nextStarted(calc));
        assertTrue(calc.isFinishing());
    }

    @Test
    public void recoveryWithSecurityAnswer() {
        // The question and answer are stored before the build, as a completed first run would
        // leave them.
        prefs.edit().putString("seq_question", "Pet?").putString("seq_answer", "Rex").commit();
        CalculatorActivity calc = unlockedCalculator("1357");
        // 11223344 followed by "=" opens ResetActivity instead of evaluating a sum, and the
        // calculator closes.
        press(calc, "11223344=");
        Intent resetIntent = shadowOf(calc).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), resetIntent.getComponent().getClassName());
        assertTrue(calc.isFinishing());

        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, resetIntent).setup().get();
        assertEquals("Pet?", ((TextView) reset.findViewById(R.id.tvQue)).getText().toString());
        View newPwd = reset.findViewById(R.id.llNewPwd);
        type(reset, R.id.et_ans, "Tom");
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals("Incorrect Answer!!!", ShadowToast.getTextOfLatestToast());
        // A wrong answer keeps the new-password panel hidden.
        assertEquals(View.GONE, newPwd.getVisibility());

        // "rex" is accepted against the stored "Rex", so the answer check ignores case.
        type(reset, R.id.et_ans, "rex");
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals(View.VISIBLE, newPwd.getVisibility());
        type(reset, R.id.new_pwd, "2468");
        type(reset, R.id.repeat_pwd, "2468");
        // The same btnReset, pressed again now that the new-password panel is visible, saves the
        // new passcode and closes the screen.
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals("Password has been reset.", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // A fresh calculator reads the reset passcode 2468 from preferences.
        calc = calculator();
        press(calc, "2468");
        assertEquals(MainActivity.class.getName(), nextStarted(calc));
    }

    @Test
    public void changePasscodeFromSettings() {
        // Only mpass matters to the settings screen; no first-run flag is needed.
        prefs.edit().putString("mpass", "1357").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_changePassword).performClick();
        ChangePasscodeActivity change = Robolectric.buildActivity(ChangePasscodeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View save = change.findViewById(R.id.rlSave);

        // Each row holds old, new and repeat values and the expected toast, in the order the
        // checks fire: empty old, empty new, empty repeat, mismatch, then wrong old password.
        // mpass must still be 1357 after every refusal.
        String[][] refused = {
                {"", "", "", "Please Enter Old Password"},
                {"1357", "", "", "Please Enter New Password"},
                {"1357", "2468", "", "Please reEnter Password"},
                {"1357", "2468", "2460", "Repeat password did not matched."},
                {"9999", "2468", "2468", "Please Enter valid old Password."}};
        for (String[] r : refused) {
            type(change, R.id.old_pwd, r[0]);
            type(change, R.id.new_pwd, r[1]);
            type(change, R.id.repeat_pwd, r[2]);
            save.performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            assertEquals("1357", prefs.getString("mpass", null));
        }
        // The last row left new and repeat both at 2468, so only the old field needs correcting.
        type(change, R.id.old_pwd, "1357");
        save.performClick();
        assertEquals("Password Saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("2468", prefs.getString("mpass", null));
        assertTrue(change.isFinishing());
    }

    @Test
    public void firstLaunchPostsAppNameOnce() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the post has completed by the time
        // the activity build returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing this preference file removes the "gm" marker written in setUp, which lets this
        // launch post.
        app.getSharedPreferences(AdUnitIds.appPackage, Context.MODE_PRIVATE).edit().clear().commit();
        // Port 0 lets the server take any free port, read back through port().
        StandInServer server = StandInServer.start(0, new File(app.getFilesDir(), "server"));
        try {
            // The calculator posts to the address in this property; tearDown removes it.
            System.setProperty("gallerylock.insertUrl", "http://127.0.0.1:" + server.port() + "/insert");
            unlockedCalculator("1357");
            assertEquals(1, server.posts().size());
            assertEquals(app.getString(R.string.app_name), server.posts().get(0).get("name"));
            // A second launch must not post again, because the first one left its marker.
            calculator();
            assertEquals(1, server.posts().size());
        } finally {
            server.stop();
        }
    }
}
