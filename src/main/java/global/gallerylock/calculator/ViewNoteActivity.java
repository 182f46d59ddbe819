/*
 * Edits one text note at the path in the "filePath" extra. onCreate loads the file, or creates it
 * empty. Save goes through saveNote, which can rename the file after its first words. Cancel and
 * Back delete the file when the "isnew" extra was true, so a new note that was never saved is
 * removed. onPause schedules NoteLockCheckTask for one second later.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

public class ViewNoteActivity extends Activity implements OnClickListener {

    EditText noteEditor;
    File noteFile;
    /**
     * From the "isnew" extra. When true, cancel and back delete noteFile.
     */
    boolean isNew;
    String filePath;
    String draft = "";
    PowerManager powerManager;
    TelephonyManager telephonyManager;

    /**
     * Writes the editor text, then renames the file to the first 8 characters of that text plus
     * ".txt". Example: "Shopping list" becomes "Shopping.txt" in the same folder. Slashes and line
     * breaks in the name become spaces. The rename result is ignored, so a failed rename leaves the
     * old name, and so does a name another file in the folder already has. When the text cannot be
     * written, a toast says so, the editor stays open and false is returned.
     */
    private boolean saveNote() {
        try {
            // try-with-resources closes the writer before the rename, so the text is already
            // flushed to filePath when it moves.
            try (OutputStreamWriter outputWriter = new OutputStreamWriter(new FileOutputStream(
                    new File(filePath)))) {
                outputWriter.write(noteEditor.getText().toString());
            }
            String filename = noteEditor.getText().toString();
            if (filename.length() > 8) filename = filename.substring(0, 8);
            filename = filename.replaceAll("[/\\r\\n]", " ");
            File target = new File(noteFile.getParent() + "/" + filename + ".txt");
            if (!target.exists()) noteFile.renameTo(target);

            // On success the activity finishes here, and onClick then repeats setResult and
            // finish.
            setResult(Activity.RESULT_OK);
            finish();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ToastHelper.showToast(ViewNoteActivity.this, "Can not save note");
        return false;
    }

    @Override
    public void onBackPressed() {

        // The code is set before super.onBackPressed, which finishes the activity.
        setResult(RESULT_CANCELED);
        if (isNew) {
            noteFile.delete();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBtnCancel: {
                if (isNew) {
                    noteFile.delete();
                }
                setResult(RESULT_CANCELED);
                finish();
            }
            break;
            case R.id.rlBtnSave: {
                // Empty text is refused before saveNote. Otherwise it would write an empty file
                // and try to rename it to ".txt".
                if (noteEditor.getText().toString().length() < 1) {
                    ToastHelper.showToast(ViewNoteActivity.this,"Can not create empty notes");
                } else if (saveNote()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_view_note);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hideAd = preferences.getBoolean("hideAd", true);
        if (!hideAd) {
        }

        GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));

        findViewById(R.id.rl_save).setBackgroundColor(getResources().getColor(R.color.toolbar_color_unselected));
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        TextView textView = (TextView) findViewById(R.id.tv_for_Date);
        textView.setTypeface(GalleryUtils.typeface);

        ((TextView) findViewById(R.id.tvSave)).setTypeface(GalleryUtils.typeface);
        ((TextView) findViewById(R.id.tvCancel)).setTypeface(GalleryUtils.typeface);

        noteEditor = (EditText) findViewById(R.id.etText);
        findViewById(R.id.rlBtnSave).setOnClickListener(this);
        findViewById(R.id.rlBtnCancel).setOnClickListener(this);

        Intent i = getIntent();
        filePath = i.getStringExtra("filePath");
        isNew = i.getBooleanExtra("isnew", false);

        noteFile = new File(filePath);
        // readLine strips the line endings and each line gets back '\n'. So "\r\n" becomes "\n",
        // and a file with no final newline gains one.
        if (noteFile.exists()) {
            StringBuilder text = new StringBuilder();

            try (BufferedReader br = new BufferedReader(new FileReader(noteFile))) {
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line).append('\n');
                }
                noteEditor.setText(text);
            } catch (IOException ignored) {

            }
        } else {
            try {
                // A missing file is created empty, and a failure is only logged. The
                // FileOutputStream in saveNote creates the file anyway when saving.
                noteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Shows the current time, not the file's date: short month, comma, day, then 12-hour time
        // with the AM/PM marker after a colon, in the default locale.
        SimpleDateFormat df = new SimpleDateFormat("MMM,d hh:mm:a");
        String dateText = df.format(Calendar.getInstance().getTime());
        textView.setText(dateText);
        noteEditor.setTypeface(GalleryUtils.typeface);
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The Timer is not kept, so nothing cancels it and the check runs one second after every
        // pause. Without a telephony service it is not scheduled.
        if (telephonyManager != null) {
            Timer t = new Timer();
            t.schedule(new NoteLockCheckTask(this), 1000);
        }
        overridePendingTransition(0, R.anim.exit);
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
