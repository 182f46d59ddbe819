/*
 * Collects a four-digit passcode twice and saves it when both entries match.
 * NumberPadClickListener grows input and inputList, then calls updateDots and checkPasscode. The
 * first full entry is kept in password and the second is compared against it. A match stores the
 * passcode under the "password" preference key and returns it to the caller in the "pass" extra. A
 * mismatch clears the entry, shakes the dots and vibrates, and AnimationEndListener then restores
 * the prompt.
 */
package global.gallerylock.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import global.gallerylock.R;

import java.util.ArrayList;
import java.util.Timer;

public class SetAppPwdActivity extends Activity implements View.OnClickListener {

	/**
	 * Editor for the default shared preferences; the confirmed passcode is written through it.
	 */
	SharedPreferences.Editor editor;
	TextView messageText;
	TelephonyManager telephonyManager;
	PowerManager powerManager;
	ToggleButton dot1, dot2, dot3, dot4;
	LinearLayout dotsLayout;
	Animation shakeAnimation;
	EditText passcodeField;
	/**
	 * Digits typed so far. Its length drives updateDots, and it is copied into passcodeField for
	 * the four-digit check.
	 */
	String input = "";
	/**
	 * Holds the first complete entry and stays null until then, which is how checkPasscode tells
	 * the first pass from the confirmation.
	 */
	String password;
	Vibrator vibrator;
	/**
	 * Holds one element per digit; the delete key checks it to see whether anything is left to
	 * remove.
	 */
	ArrayList<String> inputList = new ArrayList<String>();
	/**
	 * Created during field initialization, before onCreate, so the listener must reach views only
	 * once clicks arrive.
	 */
	View.OnClickListener numberClickListener = new NumberPadClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_app_pwd);
		powerManager=(PowerManager) getSystemService(POWER_SERVICE);
    	telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		passcodeField = (EditText) findViewById(R.id.lock_editText1);
		// Disabled so that only the on-screen keypad changes the text checkPasscode reads.
		passcodeField.setEnabled(false);
		messageText = (TextView) findViewById(R.id.lock_textView1);
		findViewById(R.id.rClose).setOnClickListener(this);
		findViewById(R.id.rDelete).setOnClickListener(this);
		findViewById(R.id.r0).setOnClickListener(numberClickListener);
		findViewById(R.id.r1).setOnClickListener(numberClickListener);
		findViewById(R.id.r2).setOnClickListener(numberClickListener);
		findViewById(R.id.r3).setOnClickListener(numberClickListener);
		findViewById(R.id.r4).setOnClickListener(numberClickListener);
		findViewById(R.id.r5).setOnClickListener(numberClickListener);
		findViewById(R.id.r6).setOnClickListener(numberClickListener);
		findViewById(R.id.r7).setOnClickListener(numberClickListener);
		findViewById(R.id.r8).setOnClickListener(numberClickListener);
		findViewById(R.id.r9).setOnClickListener(numberClickListener);
		findViewById(R.id.r0).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r1).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r2).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r3).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r4).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r5).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r6).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r7).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r8).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.r9).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.rClose).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		findViewById(R.id.rDelete).setOnTouchListener(
				new ScaleTouchListener(getApplicationContext()));
		dot1 = (ToggleButton) findViewById(R.id.imageView1);
		dot2 = (ToggleButton) findViewById(R.id.imageView2);
		dot3 = (ToggleButton) findViewById(R.id.imageView3);
		dot4 = (ToggleButton) findViewById(R.id.imageView4);
		((TextView) findViewById(R.id.lock_textView1))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView1))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView2))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView3))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView4))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView5))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView6))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView7))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView8))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView9))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView0))
				.setTypeface(GalleryUtils.typeface);
		messageText.setTypeface(GalleryUtils.typeface);
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		// Registered once here, so every shake started by a mismatch ends by redrawing the dots
		// and restoring the prompt.
		shakeAnimation.setAnimationListener(new AnimationEndListener(this));
	}

	/**
	 * Does nothing until the field holds four characters. Example: a first entry of 1234 sets
	 * password and clears the entry. A second 1234 saves and finishes. A second 1243 shows "Wrong
	 * Match" and stays on the confirm step, because password is still set.
	 */
	final void checkPasscode() {
		if (passcodeField.getText().length() == 4) {
			if (password == null) {
				messageText.setText("Confirm Passcode");
				password = passcodeField.getText().toString();
				passcodeField.setText("");
				input = "";
				inputList.clear();
				// Redraws the dots 200 ms later on the main thread, so the fourth dot is briefly
				// seen before all four clear.
				new Handler().postDelayed(new UpdateDotsRunnable(this), 200);
			} else if (passcodeField.getText().toString().equals(password)) {
				// commit writes the preference synchronously, before the activity finishes.
				editor.putString("password", password);
				editor.commit();
				Toast.makeText(this,
						"Applock Password Set",
						Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				data.putExtra("pass", password);
				// The caller receives RESULT_OK with the passcode in the "pass" extra; the close
				// key returns RESULT_CANCELED instead.
				setResult(Activity.RESULT_OK, data);
				SetAppPwdActivity.this.finish();
			} else {
				messageText.setText("Wrong Match");
				messageText.setTextColor(Color.WHITE);
				passcodeField.setText("");
				input = "";
				inputList.clear();
				// The dots and prompt are not reset here, because the shake's end listener redraws
				// the now empty dots and restores the message.
				dotsLayout.startAnimation(shakeAnimation);
				vibrator.vibrate(100);
			}
		}
	}

	/**
	 * Checks the first input.length() dots and unchecks the rest; any length outside 0 to 4 leaves
	 * the dots unchanged.
	 */
	void updateDots() {
		switch (input.length()) {
		case 0:
			dot1.setChecked(false);
			dot2.setChecked(false);
			dot3.setChecked(false);
			dot4.setChecked(false);
			break;
		case 1:
			dot1.setChecked(true);
			dot2.setChecked(false);
			dot3.setChecked(false);
			dot4.setChecked(false);
			break;
		case 2:
			dot1.setChecked(true);
			dot2.setChecked(true);
			dot3.setChecked(false);
			dot4.setChecked(false);
			break;
		case 3:
			dot1.setChecked(true);
			dot2.setChecked(true);
			dot3.setChecked(true);
			dot4.setChecked(false);
			break;
		case 4:
			dot1.setChecked(true);
			dot2.setChecked(true);
			dot3.setChecked(true);
			dot4.setChecked(true);
			break;
		}
	}

	/**
	 * Handles only the delete and close keys; the digit keys use numberClickListener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rDelete:
			// Guarded by inputList, so pressing delete on an empty entry does nothing.
			if (!inputList.isEmpty()) {
				// The regex removes the final character, so 123 becomes 12.
				input = input.replaceFirst(".$", "");
				inputList.remove(inputList.size() - 1);
				updateDots();
			}
			break;
		case R.id.rClose:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		// Each pause schedules a new Timer that runs the exit check once, 500 ms later; nothing is
		// scheduled when telephonyManager is null.
		if(telephonyManager!=null)
		new Timer().schedule(new ExitCheckTask(this), 500);
		super.onPause();
	}
}
