/*
 * Browsing and moving are split across helper classes. FileListLoadTask is rerun for currentDir
 * when the screen starts and on every folder tap, and onItemClick reads the static fileItems, so
 * that list must match the rows shown. MoveConfirmClickListener then uses selectedPaths or
 * sourcePath together with currentDir. onPause schedules LockCheckTask, as the other vault screens
 * do.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.config.Config;
import global.gallerylock.files.FileAdapter;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Picks the folder to move into. Starts at the locker root; tapping a folder enters it. "Move here"
 * moves "filePaths" (or the single "filePath") into currentDir.
 */
public class MoveFileActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * This field is static and shared with the loader task; the positions in onItemClick index
     * into it, so it must hold the rows currently on screen.
     */
    static ArrayList<LockedItem> fileItems;
    String currentDir;
    FileAdapter fileBrowser;
    ListView listView;
    TextView titleView;
    ArrayList<String> selectedPaths;
    String sourcePath;
    PowerManager powerManager;
    TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_file);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        selectedPaths = getIntent().getStringArrayListExtra("filePaths");
        // The item menu sends only "filePath"; an empty list makes the listener move sourcePath.
        if (selectedPaths == null) selectedPaths = new ArrayList<String>();
        sourcePath = getIntent().getStringExtra("filePath");
        // Browsing always starts at the locker root, whatever folder the files came from.
        currentDir = Config.lockerPath;
        listView = (ListView) findViewById(R.id.lvFolders);
        titleView = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnMoveHere).setOnClickListener(new MoveConfirmClickListener(this));
        findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this));
        new FileListLoadTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LockedItem item = fileItems.get(position);
        // Only folders are entered; files are ignored.
        if (!item.isFile) {
            currentDir = item.path;
            // Each folder tap starts a fresh load for the new currentDir.
            new FileListLoadTask(this).execute();
        }
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // The same delayed lock check as in ImportActivity, scheduled one second after every
            // pause.
            new Timer().schedule(new LockCheckTask(this), 1000);
        }
        super.onPause();
    }
}
