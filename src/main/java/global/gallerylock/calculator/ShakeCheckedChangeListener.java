/*
 * Reacts to the shake-to-unlock switch on UnlockSettingActivity. Turning it off stores "mustShake"
 * false at once. Turning it on, when the activity reports a shake sensor, shows a dialog and arms
 * a ShakeDetector on the accelerometer. The preference becomes true through ShakeEnabledListener
 * once a shake is seen, and that listener also closes the dialog and unregisters the detector.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;

class ShakeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final UnlockSettingActivity activity;
	final SharedPreferences.Editor prefsEditor;

	ShakeCheckedChangeListener(UnlockSettingActivity activity, SharedPreferences.Editor prefsEditor) {
		this.activity = activity;
		this.prefsEditor = prefsEditor;
	}

	/**
	 * Builds the dialog, then keeps the sensor and detector on the activity so
	 * ShakeEnabledListener can unregister that same detector later.
	 */
	private void showShakeDialog() {
		final Dialog shakeDialog = new Dialog(activity, R.style.exitDialog);
		View shakeDialogLayout = activity.getLayoutInflater().inflate(R.layout.shake_check_dialog, null);
		shakeDialog.setContentView(shakeDialogLayout);
		((TextView) shakeDialogLayout.findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
		((TextView) shakeDialogLayout.findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
		((TextView) shakeDialogLayout.findViewById(R.id.textView3)).setTypeface(GalleryUtils.typeface);
		shakeDialogLayout.findViewById(R.id.button1).setOnClickListener(new DismissClickListener(this, shakeDialog));
		((ImageView) shakeDialogLayout.findViewById(R.id.imageView1)).startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.shake_device));
		activity.shakeSensor = activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		activity.sensorListener = new ShakeDetector();
		// Without an accelerometer only a toast appears: no listener is registered and the dialog
		// is not shown.
		if (activity.shakeSensor != null) {
			activity.sensorListener.setListener(new ShakeEnabledListener(this, prefsEditor, shakeDialog));
			activity.sensorManager.registerListener(activity.sensorListener, activity.shakeSensor, SensorManager.SENSOR_DELAY_UI);
			shakeDialog.show();
		} else Toast.makeText(activity, "you do not have sensor to use this", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Three cases: unchecked saves false, checked with a sensor shows the dialog, and checked
		// without one flips the switch back.
		if (!isChecked) {
			prefsEditor.putBoolean("mustShake", false);
			prefsEditor.commit();
		} else if (activity.hasShakeSensor) showShakeDialog();
		else {
			// Unchecking re-enters this method with isChecked false, which writes "mustShake" false.
			activity.shakeSwitch.setChecked(false);
			Toast.makeText(activity, "You don't have Sensor to use this Setting", Toast.LENGTH_SHORT).show();
		}
	}
}
