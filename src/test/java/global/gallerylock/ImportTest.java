/*
 * Exercises the vault's "+" screen and the pickers it opens, end to end under Robolectric: images
 * and videos chosen in an album leave the gallery and land in the locker folder, a recorded video
 * goes into the folder being browsed, notes and folders are created, and clashes and empty
 * selections are handled. Each test opens MainActivity and taps its add button to reach
 * ImportActivity. Robolectric never routes results, so pass hands each finished screen's result to
 * the screen that started it, in the reverse order of opening. backToVault finally gives the
 * import result to the vault so that listed reads its refreshed list.
 */
package global.gallerylock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import global.gallerylock.calculator.ImportActivity;
import global.gallerylock.calculator.LockedItem;
import global.gallerylock.calculator.MoveFileActivity;
import global.gallerylock.calculator.ViewNoteActivity;
import global.gallerylock.config.Config;
import global.gallerylock.multiimage.MediaItem;
import global.gallerylock.multiimage.NewImageAlbumActivity;
import global.gallerylock.multiimage.NewImagePhotoActivity;
import global.gallerylock.multivideo.NewVidePhotoActivity;
import global.gallerylock.multivideo.NewVideoAlbumActivity;
import stubs.media.MediaStoreStandIn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vault's "+" screen and the pickers it starts. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * The media provider registered in setUp; add records a file in the gallery and returns its
     * content Uri.
     */
    private MediaStoreStandIn media;
    /**
     * The locker folder under the app's files directory; imported files are checked directly
     * inside it.
     */
    private File locker;
    /**
     * Files written here appear as the "Camera" album in the pickers.
     */
    private File camera;
    /**
     * Set by openImport; backToVault and listed need it, so they work only after openImport has
     * run.
     */
    private MainActivity vault;
    /**
     * The intent the vault started the import screen with; receiveResult matches the request by
     * this intent.
     */
    private Intent importIntent;

    @Before
    public void setUp() {
        // Moves, copies and album loads run inline, so they are finished once the call that starts
        // them returns and the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Both static paths are cleared so the vault resolves them from the app again rather than
        // keeping values set before this test.
        Config.currentDir = null;
        Config.lockerPath = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showHintt", false).commit();
        // The same folder name that first run creates, so the vault and the test look at one
        // directory.
        locker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "locker1762");
        locker.mkdirs();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
    }

    @Test
    public void imagesPickedInTheAlbumMoveIntoTheVault() throws Exception {
        // Three Camera images plus one in another folder, so the Camera album holds exactly three
        // and the gallery four.
        File x = inGallery(camera, "x.jpg"), y = inGallery(camera, "y.jpg"), z = inGallery(camera, "z.jpg");
        inGallery(new File(Environment.getExternalStorageDirectory(), "Pictures/Other"), "o.jpg");
        ImportActivity importer = openImport();

        importer.findViewById(R.id.rlImages).performClick();
        Intent albumsIntent = shadowOf(importer).getNextStartedActivityForResult().intent;
        NewImageAlbumActivity albums = Robolectric.buildActivity(NewImageAlbumActivity.class, albumsIntent).setup().get();
        // Album loading posts to the main looper; idling lets the list fill before it is read.
        idle();
        Intent photosIntent = tapAlbum(albums, "Camera");
        NewImagePhotoActivity photos = Robolectric.buildActivity(NewImagePhotoActivity.class, photosIntent).setup().get();
        idle();
        GridView grid = photos.findViewById(R.id.gridview);
        TextView selected = photos.findViewById(R.id.tv_selected_count);

        // Finishing with nothing selected shows a toast and keeps the screen open.
        photos.findViewById(R.id.rlGetSelected).performClick();
        assertEquals("must select atleast One Image", ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isFinishing());
        photos.findViewById(R.id.rlSelectAll).performClick();
        // Select-all counts only the three Camera images; the image in Pictures/Other is in a
        // different album.
        assertEquals("3 items(s) selected", selected.getText().toString());
        photos.findViewById(R.id.rlDeselectAll).performClick();
        assertEquals("0 items(s) selected", selected.getText().toString());
        List<String> picked = new ArrayList<>();
        // Picks the first and third grid cells and records their names from the adapter, because
        // the grid order need not follow x, y, z.
        for (int i : new int[] { 0, 2 }) {
            grid.getChildAt(i).findViewById(R.id.toggleButton1).performClick();
            picked.add(new File(((MediaItem) grid.getAdapter().getItem(i)).path).getName());
        }
        photos.findViewById(R.id.rlGetSelected).performClick();

        // Results go back in reverse order: photo grid to album list, then album list to the
        // importer.
        pass(photos, photosIntent, albums);
        pass(albums, albumsIntent, importer);
        idle();
        for (File f : new File[] { x, y, z }) {
            // A picked file has left the camera folder and exists in the locker; the unpicked one
            // exists only in the camera folder.
            assertEquals(f.getName(), !picked.contains(f.getName()), f.exists());
            assertEquals(f.getName(), picked.contains(f.getName()), new File(locker, f.getName()).isFile());
        }
        // Four gallery rows before the import minus the two moved images leaves 2.
        assertEquals(2, galleryCount(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)); // the gallery dropped the moved ones
        backToVault(importer);
        assertTrue(listed().containsAll(picked));
    }

    @Test
    public void videosPickedInTheAlbumAreCopiedWithProgress() throws Exception {
        File a = inGallery(camera, "a.mp4"), b = inGallery(camera, "b.mp4");
        ImportActivity importer = openImport();

        importer.findViewById(R.id.rlVideos).performClick();
        Intent albumsIntent = shadowOf(importer).getNextStartedActivityForResult().intent;
        NewVideoAlbumActivity albums = Robolectric.buildActivity(NewVideoAlbumActivity.class, albumsIntent).setup().get();
        idle();
        Intent gridIntent = tapAlbum(albums, "Camera");
        NewVidePhotoActivity videos = Robolectric.buildActivity(NewVidePhotoActivity.class, gridIntent).setup().get();
        idle();
        GridView grid = videos.findViewById(R.id.gridview);
        // Both videos are selected by their toggles rather than through select-all.
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(R.id.toggleButton1).performClick();
        videos.findViewById(R.id.rlGetSelected).performClick();

        pass(videos, gridIntent, albums);
        pass(albums, albumsIntent, importer);
        idle();
        // The copy reports its progress in a dialog, which after idling shows 2/2 and 100.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("2/2", ((TextView) progress.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(100, ((NumberProgressBar) progress.findViewById(R.id.progressBar1)).getProgress());
        assertFalse(a.exists() || b.exists());
        // 3000 is the number of bytes inGallery wrote, so the whole file was copied.
        assertEquals(3000, new File(locker, "a.mp4").length());
        backToVault(importer);
        assertTrue(listed().containsAll(Arrays.asList("a.mp4", "b.mp4")));
    }

    @Test
    public void recordedVideoLandsInTheBrowsedFolder() throws Exception {
        new File(locker, "Clips").mkdir();
        // Browses into Clips before tapping "+", which makes Clips the destination for the import.
        ImportActivity importer = openImport("Clips");

        importer.findViewById(R.id.rlRecord).performClick();
        ShadowActivity.IntentForResult recorder = shadowOf(importer).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.intent.getAction());
        File recorded = new File(camera, "VID_1.mp4");
        // The recording is written before the result is returned, and media.add supplies the
        // content Uri that the result carries.
        Files.write(recorded.toPath(), new byte[3000]);
        shadowOf(importer).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().setData(media.add(recorded)));
        idle();

        assertFalse(recorded.exists());
        // The recording's gallery row is removed along with the file, leaving 0.
        assertEquals(0, galleryCount(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        assertEquals(3000, new File(locker, "Clips/VID_1.mp4").length());
        backToVault(importer);
        // The vault is still inside Clips, so only the recording is listed.
        assertEquals(Arrays.asList("VID_1.mp4"), listed());
    }

    @Test
    public void newNoteIsSavedUnderItsFirstCharactersOrLeftOutWhenCancelled() throws Exception {
        ImportActivity importer = openImport();
        importer.findViewById(R.id.rlNote).performClick();
        ViewNoteActivity cancelled = Robolectric.buildActivity(ViewNoteActivity.class,
                shadowOf(importer).getNextStartedActivityForResult().intent).setup().get();
        // Cancel on the first editor must create no file in the locker.
        cancelled.findViewById(R.id.rlBtnCancel).performClick();
        assertEquals(0, locker.list().length);

        importer.findViewById(R.id.rlNote).performClick();
        Intent noteIntent = shadowOf(importer).getNextStartedActivityForResult().intent;
        ViewNoteActivity editor = Robolectric.buildActivity(ViewNoteActivity.class, noteIntent).setup().get();
        // Saving with empty text is refused with a toast.
        editor.findViewById(R.id.rlBtnSave).performClick();
        assertEquals("Can not create empty notes", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.etText)).setText("Shopping list");
        editor.findViewById(R.id.rlBtnSave).performClick();

        // "Shopping list" is saved as Shopping.txt, named after its first word, while the file
        // holds the full text.
        assertEquals(Arrays.asList("Shopping.txt"), Arrays.asList(locker.list()));
        assertEquals("Shopping list", new String(Files.readAllBytes(new File(locker, "Shopping.txt").toPath()), UTF_8));
        // Only the saved editor's result is handed back; the cancelled editor's never is.
        pass(editor, noteIntent, importer);
        backToVault(importer);
        assertEquals(Arrays.asList("Shopping.txt"), listed());
    }

    @Test
    public void newFolderIsNamedCapitalisedAndEmptyOrExistingNamesAreRefused() throws Exception {
        // Trips exists before the dialog opens so that the clash can be tested.
        new File(locker, "Trips").mkdir();
        ImportActivity importer = openImport();
        importer.findViewById(R.id.rlFolder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText1);

        // A name made only of spaces is refused as empty.
        name.setText("  ");
        dialog.findViewById(R.id.btn_rename).performClick();
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());
        // "trips" clashes with the existing Trips because the name is capitalised before the
        // check, as "summer" becomes Summer below.
        name.setText("trips");
        dialog.findViewById(R.id.btn_rename).performClick();
        assertEquals("Error!! Directory already exists.", ShadowToast.getTextOfLatestToast());
        // Refused names keep the import screen open.
        assertFalse(importer.isFinishing());

        name.setText("summer");
        dialog.findViewById(R.id.btn_rename).performClick();
        assertTrue(new File(locker, "Summer").isDirectory());
        backToVault(importer);
        assertTrue(listed().contains("Summer"));
    }

    @Test
    public void imageWithoutExtensionClashingWithAVaultFileComesInAsSecondCopy() throws Exception {
        File scan = inGallery(camera, "scan");
        // The locker already holds a 1-byte file with the same extension-less name.
        Files.write(new File(locker, "scan").toPath(), new byte[1]);
        ImportActivity importer = openImport();
        importer.findViewById(R.id.rlImages).performClick();
        // Skips the pickers: the import screen's image request is answered directly with a "paths"
        // list holding one path.
        shadowOf(importer).receiveResult(shadowOf(importer).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("paths", new ArrayList<>(Arrays.asList(scan.getPath()))));
        idle();

        assertFalse(scan.exists());
        // The incoming file gets " (2)" added to its name; its 3000 bytes, against the existing
        // file's 1, show which copy is which.
        assertEquals(3000, new File(locker, "scan (2)").length());
        assertEquals(1, new File(locker, "scan").length());
    }

    @Test
    public void selectionButtonsWorkBeforeOrWithoutAFilledGrid() {
        Intent album = new Intent().putExtra("albumName", "Camera");
        // Only create runs, so the buttons are pressed before the grid has been filled.
        NewImagePhotoActivity loading = Robolectric.buildActivity(NewImagePhotoActivity.class, album).create().get();
        loading.findViewById(R.id.rlSelectAll).performClick();
        loading.findViewById(R.id.rlDeselectAll).performClick();
        loading.findViewById(R.id.rlGetSelected).performClick();
        assertEquals("must select atleast One Image", ShadowToast.getTextOfLatestToast());

        // No file is added to the gallery in this test, so the video grid loads empty.
        NewVidePhotoActivity empty = Robolectric.buildActivity(NewVidePhotoActivity.class, album).setup().get();
        idle();
        empty.findViewById(R.id.rlSelectAll).performClick();
        empty.findViewById(R.id.rlDeselectAll).performClick();
        empty.findViewById(R.id.rlGetSelected).performClick();
        assertEquals("must select atleast One Video", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isFinishing() || empty.isFinishing());
    }

    @Test
    public void moveScreenBeforeTheLockerFolderExistsOffersMoveHere() {
        // setUp made the folder and nothing was written into it, so delete can remove this empty
        // directory.
        locker.delete();
        MoveFileActivity move = Robolectric.buildActivity(MoveFileActivity.class).setup().get();
        idle();
        assertEquals("Move Here...", ((TextView) move.findViewById(R.id.tvTitle)).getText().toString());
    }

    private static void idle() {
        // Runs everything already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the vault, browses into the given folders, and taps "+". */
    private ImportActivity openImport(String... folders) {
        // A fresh vault for each call; idling lets its list load before folders are looked up.
        vault = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (String folder : folders) {
            // Taps a folder by its position in the vault list, so the name must already be listed;
            // otherwise indexOf gives -1.
            shadowOf((ListView) vault.findViewById(R.id.listView1)).performItemClick(listed().indexOf(folder));
            idle();
        }
        vault.findViewById(R.id.add_btn).performClick();
        // Waits 400 ms for the button's animation before the import screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the button's wave animation
        ShadowActivity.IntentForResult started = shadowOf(vault).getNextStartedActivityForResult();
        // Pins the request code under which the vault starts the import screen.
        assertEquals(98794, started.requestCode);
        importIntent = started.intent;
        return Robolectric.buildActivity(ImportActivity.class, importIntent).setup().get();
    }

    /** The import screen closes with RESULT_OK and the vault takes that result, as Android would hand it over. */
    private void backToVault(ImportActivity importer) {
        assertTrue(importer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
        // Idling after delivery lets the vault reload its list before listed reads it.
        pass(importer, importIntent, vault);
        idle();
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void pass(Activity finished, Intent started, Activity caller) {
        assertTrue(finished.isFinishing());
        // receiveResult finds the pending request by the intent it was started with, so the same
        // started intent must be passed.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static Intent tapAlbum(Activity albums, String name) {
        ListView list = albums.findViewById(R.id.listView);
        // getChildCount counts only the rows that are laid out, so the album must be visible; with
        // no match nothing is clicked and the lookup below yields null, throwing a
        // NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString().equals(name)) {
                shadowOf(list).performItemClick(i);
            }
        }
        return shadowOf(albums).getNextStartedActivityForResult().intent;
    }

    private List<String> listed() {
        ListView list = vault.findViewById(R.id.listView1);
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the row views, so rows that are off screen are counted
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((LockedItem) list.getAdapter().getItem(i)).name);
        return names;
    }

    private static int galleryCount(Uri table) {
        // Counts every row of the given table; try-with-resources closes the cursor.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private File inGallery(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // 3000 zero bytes, the length later checks compare against to show that a file's whole
        // content was copied.
        Files.write(file.toPath(), new byte[3000]);
        media.add(file);
        return file;
    }
}
