/*
 * Dialog button handler that passes a positive answer back to MainActivity, which then runs
 * checkPermissions; the negative and neutral buttons fall through with no action of their own.
 */
package global.gallerylock;

import android.content.DialogInterface;

class PermissionDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	PermissionDialogListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button acts, starting the permission check; other buttons are ignored.
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
				activity.checkPermissions();
				break;
		}
	}
}
