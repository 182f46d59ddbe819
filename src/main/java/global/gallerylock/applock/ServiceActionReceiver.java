/*
 * Routes broadcasts to the app-lock service by matching the action against GalleryUtils constants.
 * A refresh action calls refreshLockedList, a stop action calls stopServiceNow, and a remove
 * action passes the packName extra to removeLocked. Other actions are ignored.
 */
package global.gallerylock.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceActionReceiver extends BroadcastReceiver{
	
	final MyAppLockService service;
	ServiceActionReceiver(MyAppLockService service){
		this.service=service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(GalleryUtils.refreshListAction)){
			service.refreshLockedList();
		}
		else if(intent.getAction().equals(GalleryUtils.stopSelfAction)){
			service.stopServiceNow();
		}
		
		else if(intent.getAction().equals(GalleryUtils.removeAppAction)){
			service.removeLocked(intent.getStringExtra("packName"));
		}
	}
	

	 
}
