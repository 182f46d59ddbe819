/*
 * Robolectric tests of MainActivity, the vault's file browser, run on real files in the app's
 * files directory. setUp makes AsyncTasks run inline, sets the static Config paths the calculator
 * would set, creates three files and opens the vault. The helpers find rows by the text in their
 * textView1, in whichever of the list or the grid is visible, so tests address items by name. The
 * main looper is paused: idle() and advance() run posted work up to a given span of looper time,
 * and several steps depend on those spans. Second screens such as MoveFileActivity and the viewers
 * are built from the intents the vault started, and their results are fed back through
 * receiveResult.
 */
package global.gallerylock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import global.gallerylock.calculator.CalculatorActivity;
import global.gallerylock.calculator.ImportActivity;
import global.gallerylock.calculator.MoveFileActivity;
import global.gallerylock.calculator.ViewImageActivity;
import global.gallerylock.calculator.ViewNoteActivity;
import global.gallerylock.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubs.media.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vault: MainActivity as the unlock opens it, on files made in the locker
 * (Trips/sea.jpg, memo.txt, photo.jpg).
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    private Application app;
    /**
     * Config.lockerPath as a File: the vault's root folder, where the items are made and where
     * moved items end up.
     */
    private File locker;
    /**
     * Config.restorePath as a File: where restore places items, checked after each restore.
     */
    private File export;
    /**
     * Kept so that tests can pause and resume the vault last opened.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity vault;

    @Before
    public void setUp() throws Exception {
        // doInBackground runs at once on the calling thread, so file work is done before the next
        // line; anything posted back to the main thread still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The forget-password hint of the first use has been seen (it would open over every test).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showHintt", false).commit();
        // ImportActivity.instance is static and is cleared so that no value left by an earlier
        // test is seen.
        ImportActivity.instance = null;
        // What CalculatorActivity sets before the passcode opens the vault.
        Config.lockerPath = app.getFilesDir() + "/locker1762";
        Config.currentDir = Config.lockerPath;
        // Restore targets the folder named after the app in external storage.
        Config.restorePath = Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.app_name);
        locker = new File(Config.lockerPath);
        export = new File(Config.restorePath);
        make(new File(locker, "Trips/sea.jpg"));
        make(new File(locker, "memo.txt"));
        make(new File(locker, "photo.jpg"));
        // The vault is opened only after the files exist, so its first listing shows them.
        open();
    }

    @Test
    public void browseListsFoldersThenFilesSwitchesViewsOpensFoldersAndViewersAndBackTwiceExits() {
        List<String> root = names();
        // Folders come first, so Trips leads; the order of the two files is not asserted, so they
        // are compared as a set.
        assertEquals("Trips", root.get(0));
        assertEquals(new HashSet<>(Arrays.asList("memo.txt", "photo.jpg")), new HashSet<>(root.subList(1, 3)));

        // Switching to the grid hides the list and shows the same names in the same order, and
        // switching back shows the list again.
        click(R.id.grid_style);
        idle();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.gridView1).getVisibility());
        assertEquals(View.GONE, vault.findViewById(R.id.listView1).getVisibility());
        assertEquals(root, names());
        click(R.id.list_style);
        idle();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.listView1).getVisibility());
        assertEquals(root, names());

        // A text file opens ViewNoteActivity for result with its full path, while an image opens
        // ViewImageActivity with only its name.
        tapItem("memo.txt");
        IntentForResult note = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(ViewNoteActivity.class.getName(), note.intent.getComponent().getClassName());
        assertEquals(new File(locker, "memo.txt").getPath(), note.intent.getStringExtra("filePath"));

        // Tapping a folder lists its contents in the same view.
        tapItem("Trips");
        assertEquals(Collections.singletonList("sea.jpg"), names());
        tapItem("sea.jpg");
        Intent image = shadowOf(vault).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("sea.jpg", image.getStringExtra("name"));

        // Back inside a folder returns to the root listing, which is checked after a second of
        // looper time.
        vault.onBackPressed();
        advance(1000);
        assertEquals(root, names());

        // At the root the first back only toasts. Once 2.1 s of looper time have passed that press
        // no longer counts, so the next press only warns again, and the press straight after it
        // finishes the vault.
        vault.onBackPressed();
        assertEquals("back twice to exit", ShadowToast.getTextOfLatestToast());
        advance(2100);
        vault.onBackPressed();
        assertFalse(vault.isFinishing());
        vault.onBackPressed();
        assertTrue(vault.isFinishing());
    }

    @Test
    public void editModeSelectsItemsAndCancelOrBackLeavesIt() {
        // A long press enters edit mode with the pressed item already selected.
        row("memo.txt").performLongClick();
        idle();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.header_edit).getVisibility());
        assertEquals(Collections.singletonList("memo.txt"), selected());
        // Taps toggle: photo.jpg turns on and memo.txt turns off, which leaves only photo.jpg
        // selected.
        select("photo.jpg");
        select("memo.txt");
        assertEquals(Collections.singletonList("photo.jpg"), selected());

        // Fingers on the edit bar reach its buttons, not the list.
        advance(1000);
        // Unlike performClick, tap goes through the window's touch dispatch, so it reaches
        // rlDelete only if nothing over the edit bar takes the touch.
        tap(R.id.rlDelete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The dialog's own Cancel closes just the dialog; the edit bar's Cancel then leaves edit
        // mode and hides every row overlay.
        ask.findViewById(R.id.rlCancel).performClick();
        tap(R.id.rlCancel);
        advance(1000);
        assertEquals(View.GONE, row("photo.jpg").findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, vault.findViewById(R.id.header_edit).getVisibility());

        // rlEdit enters edit mode with nothing selected.
        click(R.id.rlEdit);
        idle();
        assertEquals(View.VISIBLE, row("photo.jpg").findViewById(R.id.ll_main).getVisibility());
        assertEquals(Collections.emptyList(), selected());
        // In edit mode, back leaves edit mode; it neither finishes the vault nor shows the
        // back-twice toast.
        vault.onBackPressed();
        advance(1000);
        assertEquals(View.GONE, row("photo.jpg").findViewById(R.id.ll_main).getVisibility());
        assertFalse(vault.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreMovesSelectedItemsIntoTheChosenFolder() {
        click(R.id.rlEdit);
        // With nothing selected, restore still opens the folder chooser and reports the empty
        // selection only after a folder is picked.
        click(R.id.rlRestore);
        pickFirst(ShadowDialog.getLatestDialog());
        assertEquals("No items selected to restore", ShadowToast.getTextOfLatestToast());

        select("Trips");
        select("memo.txt");
        click(R.id.rlRestore);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser's list has no rows until it is laid out, and its first row is the export
        // path.
        idle();
        ListView dirs = chooser.findViewById(R.id.lvDirs);
        assertEquals(export.getPath(), ((TextView) dirs.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
        // Picking the folder moves Trips with its contents and memo.txt out of the locker,
        // refreshes the listing to photo.jpg alone and leaves edit mode.
        pickFirst(chooser);

        assertTrue(new File(export, "Trips/sea.jpg").isFile());
        assertTrue(new File(export, "memo.txt").isFile());
        assertFalse(new File(locker, "Trips").exists());
        assertFalse(new File(locker, "memo.txt").exists());
        assertEquals(Collections.singletonList("photo.jpg"), names());
        assertEquals("Files are restored", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row("photo.jpg").findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void moveSelectedIntoAFolderPickedInTheMoveScreen() {
        click(R.id.rlEdit);
        // Move with nothing selected toasts instead of starting the move screen.
        click(R.id.rlMove);
        advance(1000);
        assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());

        select("photo.jpg");
        click(R.id.rlMove);
        IntentForResult request = shadowOf(vault).getNextStartedActivityForResult();
        // 9510 is the request code the vault sends with the move screen; the item menu's move uses
        // the same code.
        assertEquals(9510, request.requestCode);
        MoveFileActivity move = moveInto(request.intent, "Trips");
        // MoveFileActivity itself moves the file before it finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        assertTrue(new File(locker, "Trips/photo.jpg").isFile());
        assertFalse(new File(locker, "photo.jpg").exists());

        // The vault's listing is checked only after the result is handed back as Android would on
        // return.
        shadowOf(vault).receiveResult(request.intent, Activity.RESULT_OK, null);
        advance(1000);
        assertEquals("File(s) Moved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Trips", "memo.txt"), names());
    }

    @Test
    public void deleteSelectedAsksFirstAndCancelKeepsThem() {
        click(R.id.rlEdit);
        click(R.id.rlDelete);
        // With nothing selected, confirming still runs and toasts that nothing was selected.
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("No items selected to delete", ShadowToast.getTextOfLatestToast());

        select("Trips");
        select("memo.txt");
        click(R.id.rlDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps both the files and the selection.
        dialog.findViewById(R.id.rlCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(locker, "Trips/sea.jpg").isFile());
        assertEquals(Arrays.asList("Trips", "memo.txt"), selected());

        click(R.id.rlDelete);
        // Confirming deletes the folder with its contents and the file, then leaves edit mode.
        confirm(ShadowDialog.getLatestDialog());
        assertFalse(new File(locker, "Trips").exists());
        assertFalse(new File(locker, "memo.txt").exists());
        assertEquals(Collections.singletonList("photo.jpg"), names());
        assertEquals(View.GONE, row("photo.jpg").findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void itemMenuRenamesMovesRestoresAndDeletesOneItem() {
        // Restore adds the file to the media store, so a provider stands in under the "media"
        // authority and is queried afterwards.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        menu("memo.txt", R.id.item_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // An empty name only toasts. "memo" is refused because the old extension is added back,
        // making memo.txt, which already exists; "diary" below likewise becomes diary.txt.
        renameTo(rename, "");
        assertEquals("Enter Some name first.", ShadowToast.getTextOfLatestToast());
        renameTo(rename, "memo");
        assertEquals("Name already exists. try another name", ShadowToast.getTextOfLatestToast());
        rename.findViewById(R.id.rlCancel).performClick();
        menu("memo.txt", R.id.item_rename);
        renameTo(ShadowDialog.getLatestDialog(), "diary");
        assertTrue(new File(locker, "diary.txt").isFile());
        assertFalse(new File(locker, "memo.txt").exists());
        assertTrue(names().contains("diary.txt"));

        menu("diary.txt", R.id.item_move);
        IntentForResult request = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(9510, request.requestCode);
        moveInto(request.intent, "Trips");
        assertTrue(new File(locker, "Trips/diary.txt").isFile());
        shadowOf(vault).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        // After the move is returned to the vault, only Trips and photo.jpg remain at the root.
        assertEquals(Arrays.asList("Trips", "photo.jpg"), names());

        // The item restore moves photo.jpg into the export folder and adds one media store row
        // whose _data is its new path.
        menu("photo.jpg", R.id.item_restore);
        pickFirst(ShadowDialog.getLatestDialog());
        File restored = new File(export, "photo.jpg");
        assertTrue(restored.isFile());
        assertFalse(new File(locker, "photo.jpg").exists());
        assertEquals("File restored", ShadowToast.getTextOfLatestToast());
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data = ?", new String[] { restored.getPath() }, null)) {
            assertEquals(1, c.getCount());
        }

        // Deleting the last item empties the listing, and textView2 then shows the add-files
        // prompt.
        menu("Trips", R.id.item_delete);
        confirm(ShadowDialog.getLatestDialog());
        assertFalse(new File(locker, "Trips").exists());
        assertEquals(Collections.emptyList(), names());
        assertEquals(app.getString(R.string.add_files_string), ((TextView) vault.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void renameTakesAnotherNameInTheSameDialogAfterATakenOne() {
        menu("memo.txt", R.id.item_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // After a taken name the dialog stays open and accepts a second name.
        renameTo(rename, "memo");
        assertEquals("Name already exists. try another name", ShadowToast.getTextOfLatestToast());
        renameTo(rename, "diary");
        assertTrue(new File(locker, "diary.txt").isFile());
    }

    @Test
    public void renameOfANameWithoutADotAddsNoExtension() throws Exception {
        make(new File(locker, "notes"));
        open();
        menu("notes", R.id.item_rename);
        // A name with no dot is renamed as typed, with no extension added.
        renameTo(ShadowDialog.getLatestDialog(), "todo");
        assertTrue(new File(locker, "todo").isFile());
    }

    @Test
    public void renamedFolderInsideOneOfTheSameNameOpens() throws Exception {
        make(new File(locker, "Trips/Trips/cove.jpg"));
        open();
        // Inside Trips the inner Trips folder is renamed to Bay; opening Bay must list cove.jpg,
        // so the rename resolves against the folder being shown, not the root.
        tapItem("Trips");
        menu("Trips", R.id.item_rename);
        renameTo(ShadowDialog.getLatestDialog(), "Bay");
        tapItem("Bay");
        assertEquals(Collections.singletonList("cove.jpg"), names());
    }

    @Test
    public void renameThatCannotBeDoneKeepsTheFolder() {
        new File(locker, "Empty").mkdirs();
        open();
        menu("Empty", R.id.item_rename);
        // A name with a slash names a file inside a folder that does not exist, so the rename
        // fails, Empty keeps its name and a toast says so.
        renameTo(ShadowDialog.getLatestDialog(), "2019/20");
        assertTrue(new File(locker, "Empty").isDirectory());
        assertEquals("Could not rename. try another name", ShadowToast.getTextOfLatestToast());
    }

    /** A second storage volume that is listed but not mounted: the platform gives null for it. */
    @Implements(className = "android.app.ContextImpl")
    public static class UnmountedSecondVolume extends ShadowContextImpl {
        /**
         * Only this method is replaced; every other ContextImpl call keeps Robolectric's usual
         * shadow behaviour.
         */
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[] { getExternalFilesDir(type), null };
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = UnmountedSecondVolume.class)
    public void restoreOffersNoSdcardFolderWhenTheSecondVolumeIsUnmounted() {
        // Both the edit bar's restore and the item menu's restore must list a single folder when
        // the second volume is null.
        click(R.id.rlEdit);
        click(R.id.rlRestore);
        assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDirs)).getAdapter().getCount());
        click(R.id.rlCancel);
        menu("photo.jpg", R.id.item_restore);
        assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDirs)).getAdapter().getCount());
    }

    @Test
    public void itemMenuRestoresAFileOfUnknownType() throws Exception {
        // A file whose extension matches no known type is restored like any other.
        make(new File(locker, "keys.bin"));
        open();
        menu("keys.bin", R.id.item_restore);
        pickFirst(ShadowDialog.getLatestDialog());
        assertTrue(new File(export, "keys.bin").isFile());
        assertEquals("File restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsTheWelcomeDialogAndTheSixthAddShowsTheRateDialog() {
        // Info opens the welcome alert, and its neutral button closes it.
        click(R.id.rlInfo);
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome! Read carefully.", shadowOf(welcome).getTitle().toString());
        welcome.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(welcome.isShowing());

        // Six round trips: each add click starts ImportActivity with request code 98794 after 500
        // ms, and a RESULT_OK return is followed by 2.5 s of looper time. The check at the top of
        // each round keeps the welcome alert as the latest one through the first five adds, so the
        // rate alert comes only after the sixth.
        for (int add = 1; add <= 6; add++) {
            assertEquals(welcome, ShadowAlertDialog.getLatestAlertDialog());
            click(R.id.add_btn);
            advance(500);
            IntentForResult request = shadowOf(vault).getNextStartedActivityForResult();
            assertEquals(ImportActivity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(98794, request.requestCode);
            shadowOf(vault).receiveResult(request.intent, Activity.RESULT_OK, null);
            advance(2500);
        }
        assertEquals("File Added", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.rate_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void vaultScreensCloseWhenAnotherAppComesToTheFrontOrTheScreenGoesOff() throws Exception {
        // With this package in front, pausing does not finish the vault. The test sleeps in real
        // time rather than idling the looper, which gives the check time to run.
        inFront(app.getPackageName());
        controller.pause();
        Thread.sleep(1500);
        assertFalse(vault.isFinishing());
        controller.resume();
        // With another package reported in front, pausing must finish the vault within
        // awaitFinishing's limit.
        inFront("com.example.other");
        controller.pause();
        awaitFinishing(vault);
        assertTrue(vault.isFinishing());

        make(new File(locker, "clip.mp4"));
        // The note, image and video viewers each finish on pause while another app is in front,
        // and they take the vault with them.
        for (String item : new String[] { "memo.txt", "photo.jpg", "clip.mp4" }) {
            open();
            tapItem(item);
            Intent intent = shadowOf(vault).getNextStartedActivity();
            ActivityController<? extends Activity> viewer = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            idle();
            viewer.pause();
            awaitFinishing(viewer.get());
            assertTrue(item, viewer.get().isFinishing());
            assertTrue(item, vault.isFinishing());
        }

        // With this app in front but the screen not interactive, pausing the move screen finishes
        // it and the vault, and starts CalculatorActivity.
        inFront(app.getPackageName());
        open();
        menu("photo.jpg", R.id.item_move);
        ActivityController<MoveFileActivity> move = Robolectric.buildActivity(MoveFileActivity.class,
                shadowOf(vault).getNextStartedActivityForResult().intent).setup();
        idle();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        move.pause();
        awaitFinishing(move.get());
        assertTrue(move.get().isFinishing());
        assertTrue(vault.isFinishing());
        assertEquals(CalculatorActivity.class.getName(),
                shadowOf(move.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    private static void make(File file) throws Exception {
        // Parent folders are made first, so nested paths such as Trips/sea.jpg can be created;
        // every file holds three bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 1, 2, 3 });
        }
    }

    /** Runs what is due, with a frame's time so that lists lay out their rows. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Runs everything due within the given milliseconds of looper time; delays in the vault are
     * met this way rather than by sleeping.
     */
    private static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * performClick calls the listener directly, bypassing touch dispatch; idle() then runs
     * whatever the listener posted.
     */
    private void click(int id) {
        vault.findViewById(id).performClick();
        idle();
    }

    /** A finger on the view where it is on screen, sent through the window as a user's tap is. */
    private void tap(int id) {
        View view = vault.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates: a 200 by 80 view at (100, 1800) is tapped
        // at (200, 1840).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = vault.getWindow().getDecorView();
        // Down at time 0 and up at time 10 make a short tap, sent from the decor view so that
        // every view on the way can intercept it.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The vault as the passcode opens it. */
    private void open() {
        // Built with an explicit intent, as the passcode screen would start it, and taken through
        // create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        vault = controller.get();
        idle();
    }

    private AbsListView shownList() {
        View list = vault.findViewById(R.id.listView1);
        // The list is used when it is visible, otherwise the grid.
        return (AbsListView) (list.getVisibility() == View.VISIBLE ? list : vault.findViewById(R.id.gridView1));
    }

    /**
     * Only rows that are laid out as children are read, so names covers the visible rows, in
     * screen order.
     */
    private static List<String> names(AbsListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        return names;
    }

    private List<String> names() {
        return names(shownList());
    }

    private View row(String name) {
        // An unknown name gives indexOf -1, and getChildAt then returns null.
        return shownList().getChildAt(names().indexOf(name));
    }

    private void tapItem(String name) {
        // A child index is used as the adapter position, which holds only while the list is
        // scrolled to its top.
        shadowOf(shownList()).performItemClick(names().indexOf(name));
        idle();
    }

    /** In edit mode a tap lands on the row's overlay, which toggles the item. */
    private void select(String name) {
        // Both events go straight to the overlay at its own (0, 0), so the overlay's touch
        // handling decides, not the list's.
        View overlay = row(name).findViewById(R.id.ll_main);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private List<String> selected() {
        List<String> selected = new ArrayList<>();
        for (String name : names()) {
            // Whether an item is selected is read from its row's toggleButton1.
            if (((ToggleButton) row(name).findViewById(R.id.toggleButton1)).isChecked()) selected.add(name);
        }
        return selected;
    }

    private void menu(String name, int item) {
        row(name).findViewById(R.id.iv_popup).performClick();
        // The menu is the popup window the app showed last, and the item is clicked inside its
        // content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    private static void pickFirst(Dialog chooser) {
        // Idles first so the chooser's list has laid out its rows before position 0 is clicked.
        idle();
        ListView dirs = chooser.findViewById(R.id.lvDirs);
        shadowOf(dirs).performItemClick(0);
        idle();
    }

    /** The confirm button is a ripple layout: a tap on it clicks its child. */
    private static void confirm(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(R.id.rlConfirm)).getChildAt(0).performClick();
        idle();
    }

    /** A finger on the rename button: a button left unclickable takes no tap. */
    private static void renameTo(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.editText1)).setText(name);
        View button = dialog.findViewById(R.id.btn_rename);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /**
     * Builds the move screen from the vault's intent, checks that Trips is its first folder, picks
     * the named folder by position and presses Move Here; the screen must finish at once.
     */
    private static MoveFileActivity moveInto(Intent intent, String folder) {
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class, intent).setup().get();
        idle();
        ListView folders = move.findViewById(R.id.lvFolders);
        assertEquals("Trips", names(folders).get(0));
        shadowOf(folders).performItemClick(names(folders).indexOf(folder));
        idle();
        move.findViewById(R.id.btnMoveHere).performClick();
        assertTrue(move.isFinishing());
        return move;
    }

    /** The process whose screen is in front, as the activity manager reports it. */
    private void inFront(String name) {
        // Only this one process is reported, so the code under test sees it as the only running
        // app.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] { name });
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.processState = 2; // ActivityManager.PROCESS_STATE_TOP
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static void awaitFinishing(Activity activity) throws InterruptedException {
        // Polls every 50 ms for at most 100 rounds, about five seconds, and returns quietly on
        // timeout, leaving the caller's assertion to fail.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
    }
}
