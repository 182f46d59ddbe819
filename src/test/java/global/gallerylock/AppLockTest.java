/*
 * Robolectric tests that drive the app-lock screens, service and receivers through their real
 * views, preferences and intents. setUp installs three launcher apps and a home app in the shadow
 * package manager. The service's Timer is cancelled, and its TimerTask is run by hand, so each
 * foreground check happens exactly where a test calls check. toFront decides which package that
 * check sees in front. MyAppLockService keeps static state that survives between tests, so setUp
 * clears foregroundPackage.
 */
package global.gallerylock;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import global.gallerylock.applock.AppListLoader;
import global.gallerylock.applock.AppLockActivity;
import global.gallerylock.applock.ApplockSettingActivity;
import global.gallerylock.applock.ConfirmPatternLockActivity;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.applock.ListApplicationActivity;
import global.gallerylock.applock.MyAppLockService;
import global.gallerylock.applock.SetAppPwdActivity;
import global.gallerylock.applock.SetPatternLockActivity;
import global.gallerylock.calculator.ResetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app lock (app list, lock service, PIN and pattern lock screens, settings, receivers). */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Package names of the fixture apps; their labels sort as Alpha, Beta, Bravo, which puts two
     * apps under B in the list.
     */
    private static final String ALPHA = "com.example.alpha", BETA = "com.example.beta", BRAVO = "com.example.bravo";
    /**
     * Keypad button ids indexed by digit, so KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = {R.id.r0, R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6, R.id.r7, R.id.r8, R.id.r9};

    private Application app;
    private SharedPreferences prefs;
    /**
     * Increasing last-used time handed out by toFront, so each call makes its package the newest.
     */
    private long lastUsed;

    @Before
    public void setUp() {
        // AsyncTask background work runs at once on the calling thread, so loading and saving
        // finish without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        MyAppLockService.foregroundPackage = null;
        install(ALPHA, "Alpha Notes", Intent.CATEGORY_LAUNCHER);
        install(BETA, "Beta Chat", Intent.CATEGORY_LAUNCHER);
        install(BRAVO, "Bravo Mail", Intent.CATEGORY_LAUNCHER);
        // Registered only under CATEGORY_HOME, so it stays out of the launcher app list; it is the
        // home screen for the relock check.
        install("com.example.home", "Home", Intent.CATEGORY_HOME);
    }

    @Test
    public void firstOpenAsksForPinThenListsAppsUnderLetters() {
        ListApplicationActivity list = Robolectric.buildActivity(ListApplicationActivity.class).setup().get();
        // The first open, with no passcode yet, starts SetAppPwdActivity for a result.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SetAppPwdActivity.class.getName(), ask.getComponent().getClassName());
        SetAppPwdActivity pin = Robolectric.buildActivity(SetAppPwdActivity.class, ask).setup().get();
        type(pin, "1234");
        assertEquals("Confirm Passcode", text(pin, R.id.lock_textView1));
        type(pin, "1235");
        assertEquals("Wrong Match", text(pin, R.id.lock_textView1));
        // Lets main-looper work posted up to a second ahead run after the mismatch, before the
        // passcode is entered again.
        idle(1000);
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals("Applock Password Set", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs.getString("password", null));
        // Hands the PIN screen's result back to the list, as the system would on return.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        assertFalse(prefs.getBoolean("passSet", true));

        // Runs posted work so the app list is in the adapter before it is read.
        idle(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ListApplicationActivity.appAdapter.getCount(); i++) {
            rows.add(ListApplicationActivity.appAdapter.getItem(i).title);
        }
        // Each initial letter heads its group. Home is absent because it was registered only under
        // CATEGORY_HOME. Calculator is an entry not installed by setUp.
        assertEquals(Arrays.asList("A", "Alpha Notes", "B", "Beta Chat", "Bravo Mail", "C", "Calculator"), rows);
        assertEquals(View.GONE, list.findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void tappingAnAppLocksAndUnlocksItAndLeavingTheListAppliesIt() throws Exception {
        // passSet false is the state left after a passcode has been set, as at the end of the
        // first test.
        prefs.edit().putBoolean("passSet", false).commit();
        ActivityController<ListApplicationActivity> controller = Robolectric.buildActivity(ListApplicationActivity.class).setup();
        ListView listView = (ListView) controller.get().findViewById(R.id.listView1);
        idle(100);
        // Position 3 is Beta Chat: the rows are A, Alpha Notes, B, Beta Chat.
        shadowOf(listView).performItemClick(3);
        idle(500);
        assertEquals(View.VISIBLE, listView.getChildAt(3).findViewById(R.id.applist_item_image).getVisibility());
        assertEquals(Collections.singletonList(BETA), new AppListLoader(app).getLockedPackages());

        // Clears earlier starts, so the next read sees only the service started by leaving the
        // list.
        shadowOf(app).clearStartedServices();
        // Pausing the list while an app is locked saves startApplock, starts the lock service and
        // broadcasts the refresh action.
        controller.pause();
        assertTrue(prefs.getBoolean("startApplock", false));
        assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(sent(GalleryUtils.refreshListAction));
        // A freshly created service loads the stored locked packages into its static list.
        MyAppLockService service = startService();
        assertEquals(Collections.singletonList(BETA), MyAppLockService.lockedPackages);

        controller.resume();
        shadowOf(listView).performItemClick(3);
        idle(500);
        assertEquals(View.GONE, listView.getChildAt(3).findViewById(R.id.applist_item_image).getVisibility());
        assertTrue(new AppListLoader(app).getLockedPackages().isEmpty());
        // With nothing locked, leaving the list clears startApplock and the running service stops
        // itself.
        controller.pause();
        idle(0);
        assertFalse(prefs.getBoolean("startApplock", true));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lockedAppInFrontGetsPinScreenUntilHomeIsShown() throws Exception {
        prefs.edit().putString("password", "1234").commit();
        new AppListLoader(app).setLocked(BETA, 1);
        MyAppLockService service = startService();
        toFront(BETA);
        // One manual foreground check finds BETA locked and in front, and starts AppLockActivity.
        check(service);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), lock.getComponent().getClassName());
        AppLockActivity screen = Robolectric.buildActivity(AppLockActivity.class, lock).setup().get();
        assertEquals("Beta Chat", text(screen, R.id.lock_textView1));

        // A wrong PIN keeps the screen open and BETA locked.
        type(screen, "4321");
        assertFalse(screen.isFinishing());
        assertTrue(MyAppLockService.lockedPackages.contains(BETA));
        type(screen, "1234");
        assertTrue(screen.isFinishing());

        // Right after unlocking, the same app in front starts no new lock screen.
        check(service);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once the home app has been in front, BETA coming back is locked again.
        toFront("com.example.home");
        check(service);
        toFront(BETA);
        check(service);
        assertEquals(AppLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPinResetsItThroughTheSecurityAnswerAndTheSameLockScreenTakesTheNewPin() {
        prefs.edit().putString("password", "1234").putString("seq_question", "Pet?").putString("seq_answer", "Rex").commit();
        // Sets the service's static state directly, so the lock screen guards BETA without a
        // running service.
        MyAppLockService.foregroundPackage = BETA;
        MyAppLockService.lockedPackages = new ArrayList<>(Collections.singletonList(BETA));
        AppLockActivity screen = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        screen.findViewById(R.id.rForget).performClick();
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("isFromReset", false));

        ResetActivity question = Robolectric.buildActivity(ResetActivity.class, reset).setup().get();
        ((EditText) question.findViewById(R.id.et_ans)).setText("rex");
        // The answer rex is accepted though the stored answer is Rex, and the reset goes on to
        // SetAppPwdActivity.
        question.findViewById(R.id.btnReset).performClick();
        SetAppPwdActivity pin = Robolectric.buildActivity(SetAppPwdActivity.class, shadowOf(question).getNextStartedActivity()).setup().get();
        type(pin, "5678");
        type(pin, "5678");
        assertTrue(pin.isFinishing());

        // The lock screen opened before the reset rejects the old PIN and takes the new one, so it
        // reads the stored PIN when checking, not when it opened.
        type(screen, "1234");
        assertFalse(screen.isFinishing());
        type(screen, "5678");
        assertTrue(screen.isFinishing());
    }

    // Switches and Change passcode
    @Test
    public void settingsStoreSoundVibrateAndStealthAndChangePasscodeSetsNewPin() {
        ApplockSettingActivity settings = Robolectric.buildActivity(ApplockSettingActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.sound_btn)).setChecked(false);
        // Unchecking the sound switch stores sound_flag_app false at once, and tapping the vibrate
        // row turns vib_flag_app on.
        settings.findViewById(R.id.rlVib).performClick();
        assertFalse(prefs.getBoolean("sound_flag_app", true));
        assertTrue(prefs.getBoolean("vib_flag_app", false));
        settings.findViewById(R.id.rl_stealth).performClick();
        // A newly opened settings screen reads the stealth state back from preferences.
        ApplockSettingActivity reopened = Robolectric.buildActivity(ApplockSettingActivity.class).setup().get();
        assertTrue(((CompoundButton) reopened.findViewById(R.id.stealth_btn)).isChecked());

        settings.findViewById(R.id.rl_changePassword).performClick();
        // Change passcode opens the PIN screen for a result; entering 5678 twice overwrites
        // password.
        Intent change = shadowOf(settings).getNextStartedActivityForResult().intent;
        SetAppPwdActivity pin = Robolectric.buildActivity(SetAppPwdActivity.class, change).setup().get();
        type(pin, "5678");
        type(pin, "5678");
        assertEquals("5678", prefs.getString("password", null));
    }

    // Lock type -> Pattern
    @Test
    public void lockTypePatternSetsPatternAndLockScreenAsksForIt() throws Exception {
        ApplockSettingActivity settings = Robolectric.buildActivity(ApplockSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_LockType).performClick();
        // Item 1 of the lock-type dialog is Pattern.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent set = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SetPatternLockActivity.class.getName(), set.getComponent().getClassName());
        SetPatternLockActivity setter = Robolectric.buildActivity(SetPatternLockActivity.class, set).setup().get();
        // The pattern is drawn and confirmed with the right button, then drawn again and
        // confirmed; cells 0, 1, 2, 5 are the top row and the middle right cell.
        draw(setter, 0, 1, 2, 5);
        setter.findViewById(R.id.pl_right_button).performClick();
        draw(setter, 0, 1, 2, 5);
        setter.findViewById(R.id.pl_right_button).performClick();
        assertTrue(setter.isFinishing());
        // Delivering the result makes settings store isPattern and show Pattern as the lock type.
        shadowOf(settings).receiveResult(set, shadowOf(setter).getResultCode(), shadowOf(setter).getResultIntent());
        assertTrue(prefs.getBoolean("isPattern", false));
        assertEquals("Pattern", text(settings, R.id.textView6));
        settings.findViewById(R.id.rl_changePattern).performClick();
        assertEquals(SetPatternLockActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Drops the settings screen's started activities, so the next one read is the lock screen.
        shadowOf(app).clearNextStartedActivities();
        new AppListLoader(app).setLocked(BETA, 1);
        MyAppLockService service = startService();
        toFront(BETA);
        check(service);
        Intent lock = shadowOf(app).getNextStartedActivity();
        // With isPattern set, the foreground check starts the pattern screen instead of the PIN
        // screen.
        assertEquals(ConfirmPatternLockActivity.class.getName(), lock.getComponent().getClassName());
        ConfirmPatternLockActivity screen = Robolectric.buildActivity(ConfirmPatternLockActivity.class, lock).setup().get();
        // Cells 0, 3, 6, 7 are the left column and the bottom middle, which is not the stored
        // pattern, so BETA stays locked.
        draw(screen, 0, 3, 6, 7);
        assertFalse(screen.isFinishing());
        assertTrue(MyAppLockService.lockedPackages.contains(BETA));
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        // The right pattern finishes the screen and takes BETA off the service's locked list.
        assertFalse(MyAppLockService.lockedPackages.contains(BETA));
    }

    @Test
    public void uninstallRemovesLockedAppAndBootRestartsService() throws Exception {
        AppListLoader store = new AppListLoader(app);
        store.setLocked(ALPHA, 1);
        store.setLocked(BETA, 1);
        // Removing BETA while ALPHA is also locked shows that only the removed package is dropped.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BETA)));
        assertEquals(Collections.singletonList(ALPHA), new AppListLoader(app).getLockedPackages());

        prefs.edit().putBoolean("startApplock", true).commit();
        // Boot restarts the service only while startApplock is true.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        prefs.edit().putBoolean("startApplock", false).commit();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Registers an app with one activity, plus a resolve entry for ACTION_MAIN in the given
     * category, so launcher or home queries find it.
     */
    private void install(String pkg, String label, String category) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = info;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        packageInfo.activities = new ActivityInfo[] {activity};
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(category), resolve);
    }

    /** The usage-stats manager reports pkg as the latest used app, which the service reads as the app in front. */
    private void toFront(String pkg) {
        // The first and last timestamps span all time, so any queried interval includes these
        // stats.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(++lastUsed).build());
    }

    /** Creates the service; its 500 ms foreground check is then run by the test (check) instead of its Timer thread. */
    private MyAppLockService startService() throws Exception {
        // Cancelling stops future runs, but the task object stays in its field, and that object is
        // what check runs.
        MyAppLockService service = Robolectric.buildService(MyAppLockService.class).create().get();
        ((Timer) field("timer").get(service)).cancel();
        return service;
    }

    private void check(MyAppLockService service) throws Exception {
        ((TimerTask) field("timerTask").get(service)).run();
    }

    private static Field field(String name) throws Exception {
        Field field = MyAppLockService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // For example '7' - '0' is 7, so R.id.r7 is clicked; only digit characters are valid.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /** Drags across the pattern view's cells (0-8, row by row) with real touch events. */
    private static void draw(Activity activity, int... cells) {
        View view = activity.findViewById(R.id.pl_pattern);
        // The content area inside the padding is split into a 3x3 grid.
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so its centre lies 2.5 cell widths and
            // 1.5 cell heights inside the padding.
            float x = view.getPaddingLeft() + (cells[i] % 3 + 0.5f) * cellWidth;
            float y = view.getPaddingTop() + (cells[i] / 3 + 0.5f) * cellHeight;
            // Event times rise by one millisecond per cell. The first cell starts the gesture with
            // ACTION_DOWN, and later cells move to it.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // The gesture ends with ACTION_UP on the last cell, so a one-cell draw sends DOWN
                // then UP.
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs work that the view or activity posted in response to the finished pattern.
        idle(0);
    }

    /**
     * Hands the intent to the manifest receivers the package manager matches to it, as the system does (Robolectric's
     * sendBroadcast matches manifest receivers by action alone, so a package: data intent would reach none).
     */
    private void deliver(Intent intent) throws Exception {
        // Each matched receiver is built with its no-argument constructor and called directly on
        // this thread.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    private boolean sent(String action) {
        // Any broadcast sent since the test began counts, not only the latest.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs everything due within that time; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
