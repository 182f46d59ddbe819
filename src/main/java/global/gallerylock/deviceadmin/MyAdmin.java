/*
 * Device-admin receiver whose callbacks each show a short toast for enable, disable and password
 * events. onDisableRequested returns the warning text the system shows when the user asks to turn
 * the admin off.
 */
package global.gallerylock.deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyAdmin extends DeviceAdminReceiver {

static String passwordQualityKey= "password_quality";static String passwordLengthKey= "password_length";
static String maxFailedPwKey= "max_failed_pw"; 
/**
 * Every callback uses this helper. It takes the callback's Context because a receiver is not a
 * Context itself.
 */
void showToast(Context context, CharSequence msg) {
   Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  } 
@Override
public CharSequence onDisableRequested(Context context, Intent intent) {
   return "Disabling uninstall protection cause less secure calculator.";
  }
 
@Override
public void onDisabled(Context context, Intent intent) {
   showToast(context, "Uninstall Protection : disabled" );
  }
@Override
public void onEnabled(Context context, Intent intent) {
   showToast(context, "Uninstall Protection : enabled" );
  }
 
@Override
public void onPasswordChanged(Context context, Intent intent) {
   showToast(context, "Sample Device Admin: pw changed");
  }

@Override
public void onPasswordFailed(Context context, Intent intent) {
   showToast(context, "Sample Device Admin: pw failed" ); 
  }

@Override
public void onPasswordSucceeded(Context context, Intent intent) {
   showToast(context, "Sample Device Admin: pw succeeded" );
  }


}
