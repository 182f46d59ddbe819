/*
 * Drives one switch that turns uninstall protection on and off, backed by device admin rights for
 * MyAdmin. Checking the switch saves "uninstall" as true and asks the system to activate the
 * admin. Unchecking it saves false and removes the admin. If the user declines the system prompt,
 * onActivityResult unchecks the switch, which re-enters onCheckedChanged and saves false. Each
 * pause schedules an UninstallCheckTask one second later, and onResume cancels it if the screen
 * comes back first.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import global.gallerylock.R;
import global.gallerylock.applock.GalleryUtils;
import global.gallerylock.deviceadmin.MyAdmin;

import java.util.Timer;

public class UninstallProtectionActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	PowerManager powerManager;
	TelephonyManager telephonyManager;
	Timer timer;
	
	DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    
    /**
     * True only between requestDeviceAdmin and the next onActivityResult or onResume.
     */
    boolean awaitingAdminResult;
    
    private void requestDeviceAdmin() {
        awaitingAdminResult = true;
        Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent); 
        i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,"Admin Permissions need to Prevent application from Uninstallation and disable Applock.");
        // Request code 1 must match the case in onActivityResult.
        startActivityForResult(i, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        awaitingAdminResult = false;
        switch (requestCode) {
        case 1:
            // Any result other than RESULT_OK unchecks the switch. That triggers onCheckedChanged
            // with false, which stores "uninstall" as false and calls removeActiveAdmin.
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Without permission Protection will not work",
                        Toast.LENGTH_SHORT).show();
                uninstallSwitch.setChecked(false);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.uninstall_toggle:

			// The preference is saved as true before the admin prompt's outcome is known, and
			// stays true unless a refusal unchecks the switch.
			prefsEditor.putBoolean("uninstall", isChecked);
			if (isChecked) {
                requestDeviceAdmin();
            }
            else {
            	devicePolicyManager.removeActiveAdmin(adminComponent);
            }
			break;
		}
		prefsEditor.commit();
	}

	@Override
	protected void onResume() {
		// Resuming also clears the waiting flag, since returning from the system admin screen
		// resumes this activity.
		awaitingAdminResult = false;
		// Back in front before the check ran: it is no longer needed.
		if (timer != null) timer.cancel();
		super.onResume();
	}

	SwitchCompat uninstallSwitch;
	
	@Override
	protected void onPause() {
		if (telephonyManager != null) {
			// The Timer is kept in a field so onResume can cancel it.
			timer = new Timer();
			timer.schedule(new UninstallCheckTask(
					UninstallProtectionActivity.this), 1000);
		}
		overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall_protection);
		
		GalleryUtils.updateViewVisibility(findViewById(R.id.viewNightMode));
		UninstallProtectionActivity.this.findViewById(R.id.toolbar1)
				.setBackgroundColor(
						UninstallProtectionActivity.this.getResources()
								.getColor(R.color.toolbar_color_unselected));

		findViewById(R.id.rlstart).setOnClickListener(
				new UninstallCheckboxClickListener(
						UninstallProtectionActivity.this));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		if (!prefs.getBoolean("hideAd", true)) {
		}
		
		prefsEditor = prefs.edit();
		
		devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this,MyAdmin.class);
		
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		uninstallSwitch = (SwitchCompat) findViewById(R.id.uninstall_toggle);
		// The stored state is loaded before the listener is attached, so opening the screen never
		// triggers an admin request or removal.
		uninstallSwitch.setChecked(prefs.getBoolean("uninstall", false));
		uninstallSwitch.setOnCheckedChangeListener(this);
		
		findViewById(R.id.rlBack).setOnClickListener(
				new UninstallBackClickListener(
						UninstallProtectionActivity.this));
		
		((TextView) this
				.findViewById(R.id.textView1)).setTypeface(GalleryUtils.typeface);
		((TextView) this
				.findViewById(R.id.textView2)).setTypeface(GalleryUtils.typeface);
		((TextView) this
				.findViewById(R.id.textView3)).setTypeface(GalleryUtils.typeface);
		((TextView) this.findViewById(R.id.textView4)).setTypeface(GalleryUtils.typeface);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
