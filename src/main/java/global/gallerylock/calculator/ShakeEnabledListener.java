/*
 * ShakeDetector calls this when it recognises a shake while the setup dialog is open. It commits
 * "mustShake" true, closes the dialog and shows a confirmation. It then unregisters the activity's
 * detector, so no further shakes are reported.
 */
package global.gallerylock.calculator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Toast;

class ShakeEnabledListener implements ShakeListener {
	final ShakeCheckedChangeListener switchListener;
	final SharedPreferences.Editor prefsEditor;
	final Dialog dialog;

	ShakeEnabledListener(ShakeCheckedChangeListener switchListener, SharedPreferences.Editor prefsEditor, Dialog dialog) {
		this.switchListener = switchListener;
		this.prefsEditor = prefsEditor;
		this.dialog = dialog;
	}

	@Override
	public void onShake() {
		prefsEditor.putBoolean("mustShake", true);
		prefsEditor.commit();
		dialog.dismiss();
		Toast.makeText(switchListener.activity, "Security Enabled", Toast.LENGTH_SHORT).show();
		switchListener.activity.sensorManager.unregisterListener(switchListener.activity.sensorListener);
	}
}
