/*
 * Opens every activity declared in the manifest and checks that each one shows a layout. A locker
 * folder holding an empty note and an empty video is prepared first, and every screen gets the
 * same viewer extras. Any runtime failure is rethrown with the activity's name.
 */
package global.gallerylock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import global.gallerylock.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import stubs.media.MediaStoreStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every activity of the manifest opens with its layout, without a missing resource
 * or a view of the wrong type.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        // AsyncTask work runs inline, so loading done at start completes within setup and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Static paths are set before any screen is built, and both point at a locker that holds
        // the files named in the extras.
        Config.lockerPath = app.getFilesDir() + "/locker1762";
        Config.currentDir = Config.lockerPath;
        new File(Config.lockerPath).mkdirs();
        File note = new File(Config.lockerPath, "note.txt");
        File video = new File(Config.lockerPath, "clip.mp4");
        note.createNewFile();
        video.createNewFile();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against a manifest read that returns only a handful of activities, which would
        // let the loop pass almost empty.
        assertTrue(activities.length > 20);
        for (ActivityInfo info : activities) {
            // A manifest entry that is not an Activity subclass throws ClassCastException here,
            // outside the try, and fails the test without the wrapped message.
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            try {
                // The extras the vault hands its viewers (the rest ignore them).
                Intent intent = new Intent(app, screen).putExtra("filePath", note.getPath())
                        .putExtra("videoPath", video.getPath()).putExtra("name", "clip.mp4").putExtra("albumName", "Camera");
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // A child under android.R.id.content means the screen set a content view.
                assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
            } catch (RuntimeException e) {
                // Names the failing activity, since the stack trace alone would not show which
                // manifest entry broke.
                throw new AssertionError(info.name + " does not open", e);
            }
        }
    }
}
