/*
 * A long press on the attached view calls CalculatorActivity's delete handler, passing a null
 * view.
 */
package global.gallerylock.calculator;

import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener {
	final CalculatorActivity activity;

	DeleteLongClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.onClickListener_del(null);
		// Returning false leaves the long press unconsumed, so a normal click may follow it.
		return false;
	}
}
