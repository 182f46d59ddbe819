/*
 * Static helpers and shared state for the app lock: dp-to-pixel conversion, downsampled bitmap
 * decoding from assets or files, finding the foreground app, adding media files to the media
 * store, and screen and call state checks. Night mode is a static flag that setNightMode and
 * loadNightMode keep in step with the default shared preferences, and updateViewVisibility reads
 * it. The foreground lookups pick their method by API level: usage stats or running processes from
 * Lollipop on, running tasks before it. The public static fields hold values shared across the
 * app.
 */
package global.gallerylock.applock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/*
 * Utility functions
 */
public class GalleryUtils {

    public static int screenState;
    /**
     * In-memory copy of the stored setting; it stays false until loadNightMode or setNightMode
     * runs.
     */
    public static boolean isNightMode = false;
    /**
     * Scales by densityDpi/160, the baseline density. At 480 dpi, 10 dp gives 10 * 3 = 30 pixels.
     */
    public static float dpToPixels(float dp, Context context) {
        Resources r = context.getResources();
        float px = dp * (r.getDisplayMetrics().densityDpi / 160f);
        return px;
    }

    public static int pendingCount;
    /**
     * Returns 1 when the image already fits. Otherwise it doubles while both halved dimensions,
     * divided by the current value, still exceed the request, so the decoded image stays at least
     * as large as requested. Example: 3000x2000 with 500x500 requested gives halves 1500 and 1000.
     * At 1 both exceed 500, so it becomes 2. At 2 the width gives 500, which is not above 500, so
     * the result is 2 and the decode is 1500x1000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromAssets(Context context,String filename,int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options=new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; with inJustDecodeBounds set,
        // decodeStream returns no bitmap.
        options.inJustDecodeBounds=true;
        Bitmap bitmap = null;
        try {
            AssetManager am=context.getAssets();
            InputStream in=am.open(filename);
            bitmap=BitmapFactory.decodeStream(in,new Rect(),options);
            in.close();
            options.inSampleSize=calculateInSampleSize(options,reqWidth,reqHeight);
            options.inJustDecodeBounds=false;
            // The asset is opened a second time because the first stream has already been read and
            // closed.
            in=am.open(filename);
            bitmap=BitmapFactory.decodeStream(in,new Rect(),options);
            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same two-pass bounds-then-sample decode as the asset version, but reading from a file path;
     * decodeFile returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path,int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize=calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Queries daily usage stats for the last 10 seconds (1000 * 10 ms) and returns the package
     * with the greatest last-used time. Entries with equal times overwrite each other in the map,
     * so the later one in the list wins. It returns null when the list is null or empty, or when
     * any exception is caught and logged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getForegroundAppByUsageStats(Context context) {

            try {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
                if (usageStatsList == null)
                    return null;
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : usageStatsList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    UsageStats s = mySortedMap.get(mySortedMap.lastKey());
                    return s.getPackageName();
                }
            } catch (Exception e) {
                Log.d("main", "Wxxxxexx " + e);
            }
        return null;
    }

    public static void scanMediaFile(Context context,File file,String mime_type){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (mime_type.equals("video/*")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime_type);
                Uri videosCollectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                context.getContentResolver().insert(videosCollectionUri, values);
            }
            else if (mime_type.equals("image/*")){
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime_type);
                Uri imagesCollectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                context.getContentResolver().insert(imagesCollectionUri, values);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (mime_type.equals("image/*") || mime_type.equals("video/*")) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            }
        }
        else{
            if (mime_type.equals("image/*") || mime_type.equals("video/*")) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
    }

    /**
     * commit writes the flag synchronously before the static copy is updated, so the stored and
     * cached values agree once this returns.
     */
    public static void setNightMode(Context context,boolean flag){
        SharedPreferences.Editor prefEditor= PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefEditor.putBoolean("isNightMode", flag);
        prefEditor.commit();
        isNightMode=flag;
    }
    /**
     * GONE hides the view and frees its space in the layout, unlike INVISIBLE.
     */
    public static void updateViewVisibility(View view){
    if(isNightMode){
        view.setVisibility(View.VISIBLE);
    }
    else{
        view.setVisibility(View.GONE);
    }
    }

    /**
     * isInteractive is used from API 20 on and the older isScreenOn below it; each call runs only
     * on the versions its branch checks.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isScreenOn(PowerManager powerManager){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH && powerManager.isInteractive()){
            return true;
        }
        else if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT_WATCH && powerManager.isScreenOn()){
            return true;
        }
        return false;
    }

    /**
     * True only while an incoming call rings; the idle and off-hook states give false.
     */
    public static boolean isRinging(TelephonyManager telephonyManager){
        return telephonyManager.getCallState()==TelephonyManager.CALL_STATE_RINGING;
    }

    /**
     * Asks for at most one running task, the top one, and returns the package of its top activity;
     * a null list gives null.
     */
    public static String getForegroundAppByTasks(Context context) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager.getRunningTasks(1);
        if (RunningTask != null) {
            ActivityManager.RunningTaskInfo ar = RunningTask.get(0);
            return ar.topActivity.getPackageName();
        }
        else
            return null;
    }
    /**
     * Returns a package name on every API level, unlike getTopPackageName, which returns a process
     * name from Lollipop on.
     */
    public static String getForegroundPackage(Context context){
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            return getForegroundAppByUsageStats(context);
        } else {
            return getForegroundAppByTasks(context);
        }
    }
    /**
     * Intent action strings shared by the senders and receivers of these broadcasts; both sides
     * must use the same values.
     */
    public static String removeAppAction = "global.gallerylock.calculator.removeapp";
    public static String stopSelfAction = "applock.list.stopself";
    public static String refreshListAction = "applock.list.refreshList";
    /**
     * From Lollipop on this returns the name of the chosen foreground process, not a package name
     * read from usage stats.
     */
    public static String getTopPackageName(Context context){
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            return getForegroundProcessName(context);
        } else {
            return getForegroundAppByTasks(context);
        }
    }


    /**
     * Reads the stored flag into the static cache, with false when it was never set; it must run
     * before updateViewVisibility to reflect the saved choice.
     */
    public static void loadNightMode(Context context){
        isNightMode=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNightMode", false);
    }

    /**
     * Looks up the processState field of RunningAppProcessInfo by reflection. If the lookup fails,
     * state stays null and no process can match. The loop takes the first process that is
     * foreground, has reason code 0 and has a state equal to 2. If none matches, topApp stays null
     * and the dereference throws, and the outer catch turns that, like any other failure, into an
     * empty string.
     */
    public static String getForegroundProcessName(Context context){
        Field processStateField;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception ignored) {
            processStateField = null;
        }

        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appList = mActivityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo topApp = null;
            for (ActivityManager.RunningAppProcessInfo app : appList) {
                // Only foreground processes with reason code 0 are considered.
                if (app.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || app.importanceReasonCode != 0)
                    continue;
                Integer state = null;
                try {
                    if (processStateField != null)
                        state = processStateField.getInt(app);
                } catch (Exception ignored) {
                }
                if (state != null && state == 2) {
                    topApp = app;
                    break;
                }
            }
            return topApp.processName;
        }
        catch (Exception e){}
        return "";
    }
    public static Typeface typeface;
    /**
     * Shared accent colour as ARGB with full alpha (0xFF).
     */
    public static int accentColor=0xFF00796B;
}
