/*
 * Each button either starts a picker, the camera or the note editor for a result, or opens the
 * new-folder dialog. startForResult sets awaitingResult before leaving, and onActivityResult
 * clears it. This lets ImportLockCheckTask, scheduled from onPause, tell a result round-trip apart
 * from the user leaving the app. Results go to MoveFilesTask for images and to ImportTask for
 * videos and recordings.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.config.Config;
import global.gallerylock.multiimage.NewImageAlbumActivity;
import global.gallerylock.multivideo.NewVideoAlbumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The "+" screen of the vault: imports images, videos or a recorded video into Config.currentDir,
 * or starts a new note or folder there. A finished import returns RESULT_OK so the vault reloads.
 */
public class ImportActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult; each button uses its own code so the result is
     * sent to the right import path.
     */
    static final int IMAGES = 1, VIDEOS = 2, RECORD = 3, NOTE = 4;

    /**
     * Set in onCreate and never cleared in this class; other classes reach the live screen through
     * it.
     */
    public static ImportActivity instance;
    public TelephonyManager telephonyManager;
    public PowerManager powerManager;
    /**
     * True while another app (a picker, the camera) is in front for a result.
     */
    public boolean awaitingResult;
    public boolean filesMoving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        instance = this;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        findViewById(R.id.rlBack).setOnClickListener(new ImportBackClickListener(this));
        findViewById(R.id.rlImages).setOnClickListener(this);
        findViewById(R.id.rlVideos).setOnClickListener(this);
        findViewById(R.id.rlRecord).setOnClickListener(this);
        findViewById(R.id.rlNote).setOnClickListener(this);
        findViewById(R.id.rlFolder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlImages:
                startForResult(new Intent(this, NewImageAlbumActivity.class), IMAGES);
                break;
            case R.id.rlVideos:
                startForResult(new Intent(this, NewVideoAlbumActivity.class), VIDEOS);
                break;
            case R.id.rlRecord:
                // The system camera returns a content Uri for the recording, which
                // onActivityResult resolves to a file path.
                startForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), RECORD);
                break;
            case R.id.rlNote:
                Intent note = new Intent(this, ViewNoteActivity.class);
                // The new note's path is built up front from the current time in milliseconds,
                // inside Config.currentDir; isnew marks it as a new note for ViewNoteActivity.
                note.putExtra("filePath", Config.currentDir + "/" + System.currentTimeMillis() + ".txt");
                note.putExtra("isnew", true);
                startForResult(note, NOTE);
                break;
            case R.id.rlFolder:
                showFolderDialog();
                break;
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        // The flag is set before starting, so the pause caused by the other screen is not taken as
        // the user leaving the app.
        awaitingResult = true;
        startActivityForResult(intent, requestCode);
    }

    private void showFolderDialog() {
        // The dialog reuses a rename-style layout: only the title changes, and btn_rename acts as
        // the create button.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog1, null);
        ((TextView) dialogView.findViewById(R.id.textView1)).setText("New folder");
        EditText nameField = (EditText) dialogView.findViewById(R.id.editText1);
        dialogView.findViewById(R.id.btn_rename).setOnClickListener(new CreateFolderListener(this, nameField, dialog));
        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new CreateFolderCancelListener(this, dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared on every result, including a cancel, so the lock check applies again
        // once the user is back here.
        awaitingResult = false;
        // Cancelled or failed picks stop here without touching any files.
        if (resultCode != RESULT_OK) return;
        if (requestCode == IMAGES) {
            // Images go to MoveFilesTask and videos to ImportTask; both read the chosen paths from
            // the "paths" extra that the album screens return.
            new MoveFilesTask(this, data.getStringArrayListExtra("paths")).execute(new Void[0]);
        } else if (requestCode == VIDEOS) {
            new ImportTask(this, data.getStringArrayListExtra("paths")).execute(new Void[0]);
        } else if (requestCode == RECORD && data != null && data.getData() != null) {
            // The Uri is resolved to a file path through the media store's DATA column; a null or
            // empty cursor skips the import silently.
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                File source = new File(cursor.getString(0));
                cursor.close();
                // The target keeps the recording's own file name inside Config.currentDir.
                new ImportTask(this, source, new File(Config.currentDir, source.getName()), source.getName(), true)
                        .execute(new Void[0]);
            }
        } else if (requestCode == NOTE) {
            // A saved note needs no copy; returning RESULT_OK lets the vault reload and show it.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (telephonyManager != null) {
            // A one-second delay lets the next screen come to the front before ImportLockCheckTask
            // checks which app is on top; every pause schedules a new one-shot Timer.
            new Timer().schedule(new ImportLockCheckTask(this), 1000);
        }
        super.onPause();
    }

    public void showToast(String message) {
        ToastHelper.showToast(this, message);
    }

    /**
     * Copies source into target, then deletes source: a move that also works across storage.
     */
    public void moveFileContents(File source, File target) throws IOException {
        // The copy runs in 8 KB chunks; source is deleted only after both streams are closed, and
        // an IOException from read or write skips the delete, so the original stays.
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        out.close();
        in.close();
        source.delete();
    }

    /**
     * Tells the media store about a file that was moved, so the gallery drops it.
     */
    public void notifyMediaScanner(File file, String mimeType) {
        GalleryUtils.scanMediaFile(getApplicationContext(), file, mimeType);
    }
}
