/*
 * onCreate builds mediaItems from MainActivity.allFiles and hands it to ImagePagerAdapter.
 * onPageScrolled keeps currentIndex and the name label in step with the pager. All buttons go
 * through onClick. The export and delete dialogs get listeners that hold this activity. The
 * slideshow runs SlideshowTimerTask on slideshowTimer until btn_pause or onDestroy cancels it. The
 * static currentInstance is set in onCreate and is the animation context in toggleBars. onPause
 * schedules a one-shot lock check, and onResume cancels it.
 */
package global.gallerylock.calculator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import global.gallerylock.MainActivity;
import global.gallerylock.R;
import global.gallerylock.pathlist.PathListAdapter;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;
import global.gallerylock.photoview.TrickyViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

/**
 * Full-screen pager over the locked items whose type equals Config.imageType. It also handles
 * export, delete, shuffle and a timed slideshow.
 */
public class ViewImageActivity extends Activity implements OnPageChangeListener, OnClickListener {

    TrickyViewPager viewPager;
    TextView imageNameView;
    /**
     * Position of the shown page in mediaItems. It is set from MainActivity.selectedIndex, the
     * "name" extra, onPageScrolled and the Previous and Next buttons.
     */
    int currentIndex = 0;
    int itemCount;
    ArrayList<LockedItem> mediaItems;


    ImagePagerAdapter pagerAdapter;
    RelativeLayout topBar, bottomBar;
    public static ViewImageActivity currentInstance;
   
    /**
     * Created here so onDestroy can cancel it even if no slideshow ever started. btn_slideshow
     * replaces it on each start, because a cancelled Timer cannot schedule again.
     */
    Timer slideshowTimer = new Timer();
    TimerTask slideshowTask;
    /**
     * One-shot lock-check timer made in onPause. It stays null until the first pause, which is why
     * onResume checks it.
     */
    Timer timer;

    Random random;

    CheckBox shuffleCheckBox;
    FrameLayout slideshowButton;
    FrameLayout pauseButton;
    int screenWidth, screenHeight;
    /**
     * Destination of the last export, set by moveFileToStorage before the move is tried.
     */
    File movedFile;
    /**
     * When true, Previous and Next jump to a random index instead of stepping by one.
     */
    boolean shuffle = false;
    PowerManager powerManager;
    TelephonyManager telephonyManager;
    PageTransformer pageTransformer;
    
    /**
     * The start index comes from MainActivity.selectedIndex. onCreate overrides it when an item's
     * name equals the "name" extra.
     */
    public ViewImageActivity() {
        super();
        currentIndex = MainActivity.selectedIndex;
        pageTransformer = new PageFadeTransformer(this);

    }

    /**
     * Moves a file from the locker to the export folder and keeps its path below the locker root.
     * Example: with lockerPath "/data/x/locker" and restorePath "/sdcard/App",
     * "/data/x/locker/a/b.jpg" becomes "/sdcard/App/a/b.jpg".
     */
    final void moveFileToStorage(File sourceFile) {
        // The default export folder is the app name under external storage. It is stored in Config
        // so later calls reuse it.
        if (Config.restorePath == null) {
            Config.restorePath = Environment.getExternalStorageDirectory() + "/"
                    + getResources().getString(R.string.app_name);
        }

        File newFolder = new File(Config.restorePath);
        if (!newFolder.exists())
            newFolder.mkdirs();

        // String.replace swaps every match of lockerPath. A path that does not contain it is left
        // unchanged, so newFile then names the source itself.
        if (Config.lockerPath == null) Config.lockerPath = getFilesDir().getAbsolutePath() + "/locker1762";
        String newPath = sourceFile.getAbsolutePath().replace(Config.lockerPath,
                Config.restorePath);
        File newFile = new File(newPath);
        movedFile = newFile;
      
        // renameTo fails across file systems, such as internal storage to sdcard.
        // FileUtils.moveFile, which copies and then deletes, is tried next. Its IOException is
        // ignored and the scanner is still called.
        if (!sourceFile.renameTo(newFile)) {
            try {
                FileUtils.moveFile(sourceFile, newFile);
            } catch (IOException e) {
            }
        }
        GalleryUtils.scanMediaFile(this.getApplicationContext(), newFile, "image/*");

    }

    /**
     * topBar's visibility alone decides: when it is visible both bars fade out, otherwise both
     * fade in. setFillAfter keeps the end state of the fade, and HideViewsListener and
     * ShowViewsListener are attached to those animations. On Lollipop and later the status bar
     * turns black while hiding and status_bar_color while showing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void toggleBars() {

        Animation hideAnimation = AnimationUtils.loadAnimation(currentInstance, android.R.anim.fade_out);
        Animation showAnimation = AnimationUtils.loadAnimation(currentInstance, android.R.anim.fade_in);


        hideAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);

        hideAnimation.setAnimationListener(new HideViewsListener(this));
        showAnimation.setAnimationListener(new ShowViewsListener(this));

        if (topBar.getVisibility() == View.VISIBLE) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }
            topBar.startAnimation(hideAnimation);
            bottomBar.startAnimation(hideAnimation);


        } else {

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }
            topBar.startAnimation(showAnimation);
            bottomBar.startAnimation(showAnimation);

        }
    }


    @SuppressWarnings("deprecation")
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious: {
                // Previous does nothing on the first item, even in shuffle mode. Shuffle picks any
                // index from 0 to itemCount-1, which can be the current one.
                if (currentIndex > 0) {

                    if (shuffle) {
                        currentIndex = random.nextInt(itemCount);
                    } else currentIndex--;
                    viewPager.setCurrentItem(currentIndex);

                }

            }
            break;
            case R.id.btnNext: {
                // Next likewise does nothing on the last item. Here setCurrentItem asks for a
                // smooth scroll.
                if (currentIndex < itemCount - 1) {

                    if (shuffle) {
                        currentIndex = random.nextInt(itemCount);
                    } else currentIndex++;
                    viewPager.setCurrentItem(currentIndex, true);

                }

            }
            break;
            // Offers restorePath and, when a second external files dir exists, a folder at that
            // volume's root. Example: "/storage/sd1/Android/data/<package>/files/Calculator" loses
            // "/Android/data/<package>/files" and becomes "/storage/sd1/Calculator".
            case R.id.rlExport: {
                if (Config.restorePath == null) {
                    Config.restorePath = Environment.getExternalStorageDirectory() + "/"
                            + getResources().getString(R.string.app_name);
                }
                final ArrayList<String> titles = new ArrayList<String>(), subtitles = new ArrayList<String>();
                titles.add("Calculator folder (internal memory)");
                subtitles.add(Config.restorePath);
                File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(getApplicationContext(), "Calculator");

                if (externalFilesDirs != null && externalFilesDirs.length > 1) {
                    String sdPath = new File(externalFilesDirs[1], "").getAbsolutePath().replace("/Android/data/" + getPackageName() + "/files", "");
                    // If the strip did not match, the path still holds the package name and the
                    // sdcard row is left out.
                    if (!sdPath.contains(getPackageName())) {
                        titles.add("Calculator folder (external sdcard)");
                        subtitles.add(sdPath);
                    }

                }

                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_restore_chooser, null);
                ((TextView) dialogView.findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);

                ListView listV = (ListView) dialogView.findViewById(R.id.lvDirs);
                PathListAdapter adapter = new PathListAdapter(titles, subtitles, this.getApplicationContext());
                listV.setAdapter(adapter);
                // The listener gets subtitles, which is built in the same order as the rows, so a
                // clicked position matches its folder path.
                listV.setOnItemClickListener(new FolderSelectItemClickListener(this, dialog, subtitles));

                dialog.setContentView(dialogView);
                dialog.show();

            }
            break;
            case R.id.btn_slideshow: {
                // Hides the bars if shown and fades the pager in. SlideshowTimerTask then runs
                // every 2000 ms after a first 2000 ms delay, on the timer's own thread, and the
                // play button is swapped for pause.
                if (topBar.getVisibility() == View.VISIBLE) toggleBars();

                viewPager.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));

                slideshowTimer = new Timer();

                slideshowTask = new SlideshowTimerTask(this);


                slideshowTimer.scheduleAtFixedRate(slideshowTask, 2000, 2000);
                slideshowButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);


            }
            break;
            case R.id.btn_pause: {
                // slideshowTask is null until a slideshow has started. Cancelling both ends the
                // task and stops the timer thread.
                slideshowTask.cancel();
                slideshowTimer.cancel();

                slideshowButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);

            }
            break;
            case R.id.rlBack: {
                onBackPressed();
            }
            break;
            case R.id.rlDelete: {

                // Confirmation dialog. DeleteConfirmClickListener and DialogDismissClickListener
                // both receive this activity and the dialog.
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                View dialogView = getLayoutInflater().inflate(R.layout.delete_dialog, null);
                dialog.setContentView(dialogView);

                dialog.findViewById(R.id.tvDelete).setOnClickListener(new DeleteConfirmClickListener(this, dialog));
                dialog.findViewById(R.id.rlCancel).setOnClickListener(new DialogDismissClickListener(this, dialog));

                dialog.show();
            }
            break;

            default:
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen lit while viewing; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pager);
        currentInstance = this;
        random = new Random();

        GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));

        shuffleCheckBox = (CheckBox) findViewById(R.id.btnShuffle);
        shuffleCheckBox.setOnCheckedChangeListener(new ShuffleCheckedChangeListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        // This may be null. Then equals never matches and currentIndex keeps
        // MainActivity.selectedIndex.
        String filename = getIntent().getStringExtra("name");
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        findViewById(R.id.btnPrevious).setOnClickListener(this);
        findViewById(R.id.rlExport).setOnClickListener(this);
        findViewById(R.id.rlDelete).setOnClickListener(this);
        this.slideshowButton = (FrameLayout) findViewById(R.id.btn_slideshow);
        slideshowButton.setOnClickListener(this);
        this.pauseButton = (FrameLayout) findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(this);

        mediaItems = new ArrayList<LockedItem>();
        // Only items whose type equals Config.imageType are paged. currentIndex is a position
        // in mediaItems, not in allFiles.
        for (LockedItem item : MainActivity.allFiles) {
            if (item.type == Config.imageType) mediaItems.add(item);
            // The name test is not limited to matching types, so an item of another type can also
            // set the index. It then points at the last image added before it, or -1 if none was
            // added. Example: allFiles [image a, other b] with name "b" gives index 0.
            if (item.name.equals(filename)) currentIndex = mediaItems.size() - 1;
        }
        itemCount = mediaItems.size();


        viewPager = (TrickyViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageTransformer(true,pageTransformer);
        pagerAdapter = new ImagePagerAdapter(this,this);
        viewPager.setAdapter(pagerAdapter);
        // Restores the pager's locked flag after recreation, defaulting to false.
        if (savedInstanceState != null) viewPager.setLocked(savedInstanceState.getBoolean("isLocked", false));
        // Set after the adapter is attached, so the index applies to a filled pager.
        viewPager.setCurrentItem(currentIndex);
        imageNameView = (TextView) findViewById(R.id.tv_imagename);
        topBar = (RelativeLayout) findViewById(R.id.rlTop);
        bottomBar = (RelativeLayout) findViewById(R.id.rlBottom);
        
        // The label is the name cut to 15 characters plus "..". An index outside mediaItems, for
        // example on an empty list, leaves the label blank.
        try {
            String name = mediaItems.get(currentIndex).name;
            if (name.length() > 15) name = name.substring(0, 15) + "..";
            imageNameView.setText(name);
        } catch (Exception e) {
            imageNameView.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops a running slideshow, as btn_pause does.
        slideshowTimer.cancel();
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Fires many times during a drag with the position of the leftmost visible page.
        // currentIndex and the label can change before the page settles; onPageSelected does
        // nothing.
        currentIndex = position;
        try {
            String name = mediaItems.get(currentIndex).name;
            if (name.length() > 15) name = name.substring(0, 15) + "..";
            imageNameView.setText(name);
        } catch (Exception e) {
            imageNameView.setText("");
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    protected void onPause() {
        // One second after leaving, ImageLockCheckTask runs on a timer thread. Without a telephony
        // service the check is skipped.
        if (telephonyManager != null) {
            timer = new Timer();
            timer.schedule(new ImageLockCheckTask(this), 1000);
        }
        // The closing transition uses R.anim.exit with no enter animation.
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
    public void onStop() {
        super.onStop();
    }


}
