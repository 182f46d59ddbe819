package global.gallerylock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.MoveFileActivity;
import global.gallerylock.calculator.VideoViewNEWActivity;
import global.gallerylock.calculator.ViewImageActivity;
import global.gallerylock.calculator.ViewNoteActivity;
import global.gallerylock.config.Config;
import stubs.media.MediaStoreStandIn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image pager, the video player and the note editor, opened from the vault. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    private File locker;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Config.currentDir = null;
        Config.lockerPath = null;
        Config.restorePath = null;
        // No first-run hint dialog over the vault.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showHintt", false).commit();
        locker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "locker1762");
        locker.mkdirs();
    }

    @Test
    public void imagePagerMovesShufflesRunsSlideshowAndZooms() throws Exception {
        for (String n : new String[] { "a.png", "b.png", "c.png", "d.png" }) image(new File(locker, n));
        new File(locker, "note.txt").createNewFile();
        new File(locker, "Trips").mkdir();
        MainActivity vault = vault();
        List<String> images = listed(vault);
        images.remove("Trips");
        images.remove("note.txt");
        ActivityController<ViewImageActivity> controller = Robolectric.buildActivity(ViewImageActivity.class, tap(vault, images.get(1))).setup();
        ViewImageActivity viewer = controller.get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(images.get(1), ((TextView) viewer.findViewById(R.id.tv_imagename)).getText().toString());

        // Pinch out on the shown page.
        ImageView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = (ImageView) pager.getChildAt(i);
        }
        ImageView shown = page;
        waitFor(() -> shown.getDrawable() != null, 10000);
        float fitted = scaleOf(page.getImageMatrix());
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float cx = at[0] + page.getWidth() / 2f, cy = at[1] + page.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx - 100, cy));
        viewer.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                cx - 100, cy, cx + 100, cy));
        for (int i = 1; i <= 6; i++) {
            viewer.dispatchTouchEvent(touch(down + 10 * i, MotionEvent.ACTION_MOVE, cx - 100 - 8 * i, cy, cx + 100 + 8 * i, cy));
        }
        viewer.dispatchTouchEvent(touch(down + 70, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                cx - 148, cy, cx + 148, cy));
        viewer.dispatchTouchEvent(touch(down + 80, MotionEvent.ACTION_UP, cx - 148, cy));
        assertTrue(scaleOf(page.getImageMatrix()) > fitted * 1.1f);
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.btnNext).performClick();
        assertEquals(2, pager.getCurrentItem());
        viewer.findViewById(R.id.btnPrevious).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Shuffle: Next and Previous jump to a random image, the last and the first included.
        viewer.findViewById(R.id.btnShuffle).performClick();
        assertEquals("Shuffle Images ON", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 60 && pager.getCurrentItem() < 3; i++) viewer.findViewById(R.id.btnNext).performClick();
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < 60 && pager.getCurrentItem() > 0; i++) viewer.findViewById(R.id.btnPrevious).performClick();
        assertEquals(0, pager.getCurrentItem());
        viewer.findViewById(R.id.btnShuffle).performClick();

        // Slideshow advances by itself (on a 2 s timer); Pause stops it.
        viewer.findViewById(R.id.btn_slideshow).performClick();
        waitFor(() -> pager.getCurrentItem() != 0, 10000);
        viewer.findViewById(R.id.btn_pause).performClick();
        int paused = pager.getCurrentItem();
        Thread.sleep(2500); // longer than one timer period
        idle();
        assertEquals(paused, pager.getCurrentItem());

        // Leaving the viewer mid-slideshow stops it too.
        viewer.findViewById(R.id.btn_slideshow).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(2500);
        idle();
        assertEquals(paused, pager.getCurrentItem());
    }

    // A ringing call closes the viewer and the move screen even when the vault's screen is gone.
    @Test
    public void lockChecksCloseTheScreenWithoutTheVault() throws Exception {
        image(new File(locker, "p.png"));
        MainActivity vault = vault();
        ActivityController<ViewImageActivity> viewer = Robolectric.buildActivity(ViewImageActivity.class, tap(vault, "p.png")).setup();
        ActivityController<MoveFileActivity> move = Robolectric.buildActivity(MoveFileActivity.class,
                new Intent().putExtra("filePath", new File(locker, "p.png").getAbsolutePath())).setup();
        MainActivity.instance = null;
        shadowOf((TelephonyManager) vault.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        viewer.pause();
        move.pause();
        waitFor(() -> viewer.get().isFinishing() && move.get().isFinishing(), 5000);
    }

    @Test
    public void exportMovesTheImageOutKeepingItsSubPath() throws Exception {
        File pictures = new File(locker, "Pictures");
        pictures.mkdir();
        File photo = new File(pictures, "p.png");
        image(photo);
        MainActivity vault = vault();
        tap(vault, "Pictures");
        idle();
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, tap(vault, "p.png")).setup().get();

        viewer.findViewById(R.id.rlExport).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        shadowOf((ListView) chooser.findViewById(R.id.lvDirs)).performItemClick(0);
        idle();

        assertFalse(photo.exists());
        assertTrue(new File(Config.restorePath, "Pictures/p.png").isFile());
        assertFalse(listed(vault).contains("p.png"));
        assertTrue(viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("File Exported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksAndCancelKeepsTheImage() throws Exception {
        File photo = new File(locker, "p.png");
        image(photo);
        MainActivity vault = vault();
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, tap(vault, "p.png")).setup().get();

        viewer.findViewById(R.id.rlDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.rlCancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(photo.exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.rlDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        idle();
        assertFalse(photo.exists());
        assertFalse(listed(vault).contains("p.png"));
        assertTrue(viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlaysTheTappedFileAndBackCloses() throws Exception {
        File video = new File(locker, "v.mp4");
        Files.write(video.toPath(), new byte[] { 0, 0, 0, 24 });
        MainActivity vault = vault();
        VideoViewNEWActivity player = Robolectric.buildActivity(VideoViewNEWActivity.class, tap(vault, "v.mp4")).setup().get();

        VideoView videoView = player.findViewById(R.id.videoView1);
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
        player.findViewById(R.id.btnBack).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void noteEditorShowsSavesRenamesAndRefusesEmpty() throws Exception {
        File note = new File(locker, "old.txt");
        Files.write(note.toPath(), "hello\nworld".getBytes(UTF_8));
        MainActivity vault = vault();
        Intent open = tap(vault, "old.txt");
        ViewNoteActivity editor = Robolectric.buildActivity(ViewNoteActivity.class, open).setup().get();
        EditText text = editor.findViewById(R.id.etText);
        assertEquals("hello\nworld\n", text.getText().toString());

        text.setText("");
        editor.findViewById(R.id.rlBtnSave).performClick();
        assertEquals("Can not create empty notes", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        text.setText("Groceries: milk");
        editor.findViewById(R.id.rlBtnSave).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertFalse(note.exists());
        assertEquals("Groceries: milk", new String(Files.readAllBytes(new File(locker, "Grocerie.txt").toPath()), UTF_8));

        shadowOf(vault).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertTrue(listed(vault).contains("Grocerie.txt"));
        assertFalse(listed(vault).contains("old.txt"));

        // A second note starting the same way keeps its own name and leaves the first one alone.
        File other = new File(locker, "other.txt");
        Files.write(other.toPath(), "x".getBytes(UTF_8));
        editor = Robolectric.buildActivity(ViewNoteActivity.class,
                new Intent().putExtra("filePath", other.getAbsolutePath())).setup().get();
        ((EditText) editor.findViewById(R.id.etText)).setText("Groceries: eggs");
        editor.findViewById(R.id.rlBtnSave).performClick();
        assertEquals("Groceries: milk", new String(Files.readAllBytes(new File(locker, "Grocerie.txt").toPath()), UTF_8));
        assertEquals("Groceries: eggs", new String(Files.readAllBytes(other.toPath()), UTF_8));
    }

    @Test
    public void noteThatCannotBeWrittenStaysOpen() {
        File note = new File(locker, "gone/n.txt");
        ViewNoteActivity editor = Robolectric.buildActivity(ViewNoteActivity.class,
                new Intent().putExtra("filePath", note.getAbsolutePath())).setup().get();
        ((EditText) editor.findViewById(R.id.etText)).setText("Groceries: milk");
        editor.findViewById(R.id.rlBtnSave).performClick();
        assertEquals("Can not save note", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for things done on other threads (Glide, timers). */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity vault() {
        MainActivity vault = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return vault;
    }

    /** Short names the vault lists, in its order. */
    private static List<String> listed(MainActivity vault) {
        ListView list = vault.findViewById(R.id.listView1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((LockedItem) list.getAdapter().getItem(i)).name);
        return names;
    }

    /** Taps the row with that name; returns the activity the vault starts, if any. */
    private static Intent tap(MainActivity vault, String name) {
        int position = listed(vault).indexOf(name);
        assertTrue(name, position >= 0);
        shadowOf((ListView) vault.findViewById(R.id.listView1)).performItemClick(position);
        return shadowOf(vault).getNextStartedActivity();
    }

    private static MotionEvent touch(long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static void image(File file) throws Exception {
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}
