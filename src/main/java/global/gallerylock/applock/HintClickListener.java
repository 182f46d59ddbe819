/*
 * Shows a one-button alert with the app-lock hint text when the bound view is tapped;
 * HintDismissListener closes the dialog.
 */
package global.gallerylock.applock;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import global.gallerylock.R;

class HintClickListener implements View.OnClickListener {

	final ListApplicationActivity activity;

	HintClickListener(ListApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder;
		// Lollipop and later get the Material light alert theme; older releases use the default
		// dialog theme.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
			builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
		else
			builder = new AlertDialog.Builder(activity);
		builder.setTitle("Hint (Shortcut)");
		builder.setIcon(R.drawable.icon_hint);
		builder.setMessage(activity.getResources().getString(
				R.string.hint_applock));
		builder.setNeutralButton("Ok Got it", new HintDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
