/*
 * Starts the app's launcher activity as tapping its icon would, and then the one activity it
 * starts at once, if any. Each screen's visible texts are printed and a PNG of it is saved. The
 * launcher is found through the PackageManager from the manifest and loaded by class name, so
 * whichever activity the manifest declares is used. The NATIVE graphics mode makes drawing into a
 * Bitmap give real pixels.
 */
package global.gallerylock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.media.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity as Android would, prints the texts on its screen and saves a
 * screenshot under target/start/; on first run also the set-passcode screen it opens over the calculator.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registers MediaStoreStandIn under the "media" authority, so media queries made while the
        // screens start have a provider to answer them.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by the name in the launch intent and built with that
        // intent, as the system would start it.
        Activity calculator = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(calculator);
        Intent next = shadowOf(calculator).getNextStartedActivity();
        // Only the first activity started during setup is shown; when the calculator starts
        // nothing, only the calculator is shown.
        if (next != null) {
            show(Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        printTexts(root);
        // The decor view is measured exactly at 1080 by 1920 pixels and laid out at that size
        // before it is drawn into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under
        // GONE or INVISIBLE parents are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
