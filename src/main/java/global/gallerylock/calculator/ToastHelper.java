/*
 * Shows a short toast with the given text for the given activity.
 */
package global.gallerylock.calculator;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
