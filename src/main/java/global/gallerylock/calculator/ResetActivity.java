/*
 * All checking and saving happens in ResetClickListener; onCreate only reads the preferences,
 * finds the fields and hands them over.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import global.gallerylock.R;

/**
 * Passcode recovery. Shows the saved security question; ResetClickListener checks the answer,
 * then shows newPwdLayout and saves the new passcode. "isFromReset" (from the app-lock screen)
 * selects pattern mode.
 */
public class ResetActivity extends Activity {

    View newPwdLayout;

    final void showToast(String msg) {
        ToastHelper.showToast(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.tvQue)).setText(prefs.getString("seq_question", ""));
        newPwdLayout = findViewById(R.id.llNewPwd);
        EditText answer = (EditText) findViewById(R.id.et_ans);
        EditText newPwd = (EditText) findViewById(R.id.new_pwd);
        EditText confirmPwd = (EditText) findViewById(R.id.repeat_pwd);
        // The expected answer is read once here, so the listener compares against the value stored
        // when the screen opened; the listener receives both the preferences and an editor so it
        // can write the new passcode.
        findViewById(R.id.btnReset).setOnClickListener(new ResetClickListener(this, newPwd, confirmPwd, answer,
                prefs.getString("seq_answer", ""), getIntent().getBooleanExtra("isFromReset", false), prefs, prefs.edit()));
    }
}
