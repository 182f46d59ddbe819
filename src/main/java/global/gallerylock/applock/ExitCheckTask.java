/*
 * Runs once on a timer thread after the passcode-setting screen pauses, and decides whether to
 * close the app's visible screens. It makes two separate checks. If a call is ringing or another
 * app is in front, it finishes the list, main and passcode activities. If the screen is off, it
 * first launches the calculator activity and then finishes the same three.
 */
package global.gallerylock.applock;

import android.content.Intent;
import android.telephony.TelephonyManager;

import global.gallerylock.MainActivity;
import global.gallerylock.calculator.CalculatorActivity;

import java.util.TimerTask;

// Closes the lock screens when a call rings, another app is in front or the screen is off.
class ExitCheckTask extends TimerTask {

	final SetAppPwdActivity activity;
	ExitCheckTask(SetAppPwdActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try{
			if(activity.telephonyManager.getCallState()==TelephonyManager.CALL_STATE_RINGING||!GalleryUtils.getTopPackageName(activity.getApplicationContext()).equals(activity.getPackageName())){
				if(ListApplicationActivity.instance!=null)
					ListApplicationActivity.instance.finish();
				if(MainActivity.instance!=null)
					MainActivity.instance.finish();
				activity.finish();	
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		if(!GalleryUtils.isScreenOn(activity.powerManager)){
			activity.startActivity(new Intent(activity.getApplicationContext(),CalculatorActivity.class));
			if(ListApplicationActivity.instance!=null)
				ListApplicationActivity.instance.finish();
			if(MainActivity.instance!=null)
				MainActivity.instance.finish();
			activity.finish();	
		}
		
	}
	
}
