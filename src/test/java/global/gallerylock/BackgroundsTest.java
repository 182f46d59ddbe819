/*
 * Robolectric tests, with native graphics, of choosing the lock-screen background. They check the
 * pixels that end up in lock_bg.jpg and on the PIN lock screen. Pictures are written as JPEGs and
 * compared by colour with a tolerance. Gallery picks go through a media content provider
 * registered under the media authority. Server wallpapers come from a server started on PORT with
 * a folder of files. Volley's pending-request set is polled to learn when the wallpaper list
 * request has ended.
 */
package global.gallerylock;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import global.gallerylock.applock.AppLockActivity;
import global.gallerylock.applock.BackGroundsActivity;
import global.gallerylock.applock.ListApplicationActivity;
import global.gallerylock.applock.MyAppLockService;
import global.gallerylock.calculator.MyApplication;
import global.gallerylock.pathlist.PathEntry;
import stubs.media.MediaStoreStandIn;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock-screen background from the app's wallpapers, the gallery and the wallpaper server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsTest {

    /** The port of gallerylock.wallpaperListUrl in pom.xml's surefire settings. */
    private static final int PORT = 18931;

    private Application app;
    private SharedPreferences prefs;
    /**
     * The file the tests read the saved background from, in the app's files folder.
     */
    private File lockBg;

    @Before
    public void setUp() {
        // AsyncTask background steps run at once on the calling thread, but their main-thread
        // results still need the looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        lockBg = new File(app.getFilesDir(), "lock_bg.jpg");
    }

    @Test
    public void bundledWallpaperBecomesTheLockScreenBackground() throws Exception {
        BackGroundsActivity activity = Robolectric.buildActivity(BackGroundsActivity.class).setup().get();
        // Position 1 of the grid is the bundled bg/wallpaper2.jpg.
        shadowOf((GridView) activity.findViewById(R.id.gridView1)).performItemClick(1);
        idle();
        assertEquals("Lock Background has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Only the centre colour is compared with the asset; it survives re-encoding within
        // assertColor's tolerance.
        int wallpaper2 = center(BitmapFactory.decodeStream(app.getAssets().open("bg/wallpaper2.jpg")));
        assertColor(wallpaper2, center(BitmapFactory.decodeFile(lockBg.getPath())));
        assertColor(wallpaper2, lockScreenColor());
    }

    @Test
    public void galleryPictureIsCroppedToTheScreenAndSaved() throws Exception {
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Landscape: blue outer thirds, red middle third; a portrait crop of the centre keeps only red.
        File photo = landscapePhoto("photo.jpg", 300, 600);

        BackGroundsActivity activity = pickFromGallery(media, photo);
        Bitmap saved = BitmapFactory.decodeFile(lockBg.getPath());
        assertScreenSized(saved);
        // Pixels 2 and width-3 in from the edges are checked, just inside the crop, to show no
        // blue from the outer thirds got in.
        assertColor(Color.RED, saved.getPixel(2, saved.getHeight() / 2));
        assertColor(Color.RED, saved.getPixel(saved.getWidth() - 3, saved.getHeight() / 2));
        // app_bg keeps the path of the picked file itself, not of the saved copy.
        assertEquals(photo.getPath(), prefs.getString("app_bg", null));
        assertTrue(activity.isFinishing());
    }

    // A photo stored sideways (EXIF 90 degrees) is turned upright before it is cropped to the screen
    @Test
    public void sidewaysGalleryPictureIsTurnedThenCroppedToTheScreen() throws Exception {
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Stored 900x300 with red on the left half; turned 90 degrees clockwise it is 300x900, red on top.
        File photo = landscapePhoto("sideways.jpg", 0, 450);
        // Only the EXIF orientation tag changes; the pixels stay stored sideways.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        pickFromGallery(media, photo);
        Bitmap saved = BitmapFactory.decodeFile(lockBg.getPath());
        assertScreenSized(saved);
        // Red near the top and blue near the bottom show that the saved image was turned upright
        // before cropping.
        assertColor(Color.RED, saved.getPixel(saved.getWidth() / 2, 2));
        assertColor(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 3));
    }

    @Test
    public void serverWallpapersAreListedDownloadedAndApplied() throws Exception {
        BackGroundsActivity offline = Robolectric.buildActivity(BackGroundsActivity.class).setup().get();
        // With no server running, the list request fails, leaving only the 4 entries that exist
        // without the server.
        waitForWallpaperList();
        assertEquals(4, ((GridView) offline.findViewById(R.id.gridView1)).getAdapter().getCount());

        // Files the server hands out, under an applock folder in the cache.
        File data = new File(app.getCacheDir(), "server");
        write(solid(Color.GREEN), new File(data, "applock/green.jpg"));
        write(solid(Color.YELLOW), new File(data, "applock/yellow.jpg"));
        StandInServer server = StandInServer.start(PORT, data);
        try {
            BackGroundsActivity activity = Robolectric.buildActivity(BackGroundsActivity.class).setup().get();
            GridView grid = (GridView) activity.findViewById(R.id.gridView1);
            waitForWallpaperList();
            // The two server wallpapers are appended at positions 4 and 5 and stay disabled until
            // downloaded.
            assertEquals(6, grid.getAdapter().getCount());
            PathEntry green = (PathEntry) grid.getAdapter().getItem(4);
            assertFalse(green.enabled);
            assertFalse(((PathEntry) grid.getAdapter().getItem(5)).enabled);

            shadowOf(grid).performItemClick(4);
            // The first click on a disabled entry downloads it behind a progress dialog instead of
            // applying it.
            Dialog progress = ShadowDialog.getLatestDialog();
            idle();
            assertEquals("100%", ((TextView) progress.findViewById(R.id.tvDownloading)).getText().toString());
            assertFalse(progress.isShowing());
            assertEquals("Select again to apply background", ShadowToast.getTextOfLatestToast());
            assertTrue(green.enabled);
            // Downloading alone does not write lock_bg.jpg.
            assertFalse(lockBg.exists());

            // A second click on the now enabled entry applies it.
            shadowOf(grid).performItemClick(4);
            idle();
            assertColor(Color.GREEN, center(BitmapFactory.decodeFile(lockBg.getPath())));
        } finally {
            // Stops the server even when an assertion fails, so the port is free for other tests.
            server.stop();
        }
    }

    @Test
    public void firstUseOfAppLockSavesTheDefaultBackgroundOnlyWhenNoneIsSet() throws Exception {
        // passSet false, as after a passcode has been set.
        prefs.edit().putBoolean("passSet", false).commit();
        // Opening the list with no lock_bg.jpg saves bg/wallpaper1.jpg as the background.
        Robolectric.buildActivity(ListApplicationActivity.class).setup();
        int wallpaper1 = center(BitmapFactory.decodeStream(app.getAssets().open("bg/wallpaper1.jpg")));
        assertColor(wallpaper1, center(BitmapFactory.decodeFile(lockBg.getPath())));
        assertColor(wallpaper1, lockScreenColor());

        // An existing background file is left as it is by later opens.
        write(solid(Color.GREEN), lockBg);
        Robolectric.buildActivity(ListApplicationActivity.class).setup();
        assertColor(Color.GREEN, center(BitmapFactory.decodeFile(lockBg.getPath())));
    }

    /** A 900x300 blue JPEG in the cache folder, red from column redFrom up to redTo. */
    private File landscapePhoto(String name, int redFrom, int redTo) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        Bitmap picture = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        // The clip limits drawColor to the band, for example columns 300 to 600 for photo.jpg.
        canvas.clipRect(redFrom, 0, redTo, 300);
        canvas.drawColor(Color.RED);
        write(picture, photo);
        return photo;
    }

    private BackGroundsActivity pickFromGallery(MediaStoreStandIn media, File photo) {
        BackGroundsActivity activity = Robolectric.buildActivity(BackGroundsActivity.class).setup().get();
        activity.findViewById(R.id.rlBtnGallery).performClick();
        // The gallery button starts an ACTION_PICK for a result; the content Uri from media.add is
        // returned as if it had been chosen in a gallery.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media.add(photo)));
        // Runs the main-thread work that the returned pick sets off, so lock_bg.jpg is written
        // before the caller reads it.
        idle();
        return activity;
    }

    private void assertScreenSized(Bitmap saved) {
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, saved.getWidth());
        // The expected height is 100 px less than the display height.
        assertEquals(screen.heightPixels - 100, saved.getHeight());
    }

    /** Opens the PIN lock screen and returns the centre colour of the background it shows. */
    private int lockScreenColor() throws Exception {
        // Points the lock screen at the app's own package before opening it.
        MyAppLockService.foregroundPackage = app.getPackageName();
        ImageView background = (ImageView) Robolectric.buildActivity(AppLockActivity.class).setup().get()
                .findViewById(R.id.imageView5);
        // The background reaches the image view asynchronously, so the test polls for it.
        waitFor(() -> background.getDrawable() != null);
        Drawable drawable = background.getDrawable();
        // Drawing at intrinsic size works for any Drawable type, not only bitmap drawables.
        Bitmap shown = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, shown.getWidth(), shown.getHeight());
        drawable.draw(new Canvas(shown));
        return center(shown);
    }

    /** Waits until the app's Volley queue has delivered the wallpaper list answer (or its error) on the main looper. */
    private static void waitForWallpaperList() throws Exception {
        // Reads the application's Volley queue and its set of unfinished requests; a request
        // leaves the set when it completes or fails.
        Field queue = MyApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> pending = (Set<?>) current.get(queue.get(MyApplication.getInstance()));
        waitFor(() -> {
            // Volley's threads change the set under its own lock, so it is read under the same
            // lock.
            synchronized (pending) {
                return pending.isEmpty();
            }
        });
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep, about 10 seconds, idling the main looper each round
        // so deliveries to it happen; the final assertion fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Bitmap solid(int color) {
        // 200x300, so center reads pixel (100, 150).
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        // Creates missing folders, such as applock under the server folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss small, but assertColor still allows for it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertColor(int expected, int actual) {
        // Red, green and blue may each differ by up to 9; alpha is not compared.
        assertTrue(String.format("expected #%08x, was #%08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 10
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 10
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 10);
    }

    private static void idle() {
        // Runs everything already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
