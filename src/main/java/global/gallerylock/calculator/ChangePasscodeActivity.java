/*
 * Lets the user change the calculator passcode. onCreate applies the shared GalleryUtils typeface
 * to the fields and labels, then hands the three password fields, the preferences and an editor to
 * ChangePasscodeClickListener on Save; BackClickListener handles Back. Leaving the screen
 * schedules PasscodeLockCheckTask for 500 ms later, and coming back to the front before then
 * cancels it.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

import java.util.Timer;

public class ChangePasscodeActivity extends Activity {
	PowerManager powerManager;
	TelephonyManager telephonyManager;
	Timer timer;

	/**
	 * Shows msg as a short toast on this activity.
	 */
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_passcode);
		findViewById(R.id.toolbar1).setBackgroundColor(
				getResources().getColor(R.color.toolbar_color_unselected));
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = prefs.edit();
		final EditText oldPassword = (EditText) findViewById(R.id.old_pwd);
		final EditText newPassword = (EditText) findViewById(R.id.new_pwd);
		final EditText confirmNewPassword = (EditText) findViewById(R.id.repeat_pwd);
		oldPassword.setTypeface(GalleryUtils.typeface);
		newPassword.setTypeface(GalleryUtils.typeface);
		confirmNewPassword.setTypeface(GalleryUtils.typeface);
		Button save = (Button) findViewById(R.id.rlSave);
		((TextView) findViewById(R.id.textView1))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView2))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView20))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView26))
				.setTypeface(GalleryUtils.typeface);
		((TextView) findViewById(R.id.textView1))
				.setTypeface(GalleryUtils.typeface);
		save.setTypeface(GalleryUtils.typeface);
		save.setOnClickListener(new ChangePasscodeClickListener(this, prefs,
				oldPassword, newPassword, confirmNewPassword, editor));
		findViewById(R.id.rlBack).setOnClickListener(new BackClickListener(this));

	}

	@Override
	protected void onPause() {
		// getSystemService gives null when the device has no telephony service, and then no check
		// is scheduled.
		if (telephonyManager != null) {
			timer = new Timer();
			timer.schedule(new PasscodeLockCheckTask(this), 500);
		}
		overridePendingTransition(android.R.anim.fade_in, R.anim.slidedown);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Back in front before the check ran: it is no longer needed.
		if (timer != null) timer.cancel();
		overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
		super.onResume();
	}

}
