/*
 * Handles the ten digit keys of the passcode-setting screen. Each key appends its digit to both
 * the activity's input string and its inputList, so the two stay the same length. It then copies
 * the string into the disabled passcode field, which checkPasscode reads.
 */
package global.gallerylock.applock;

import android.view.View;

import global.gallerylock.R;

class NumberPadClickListener implements View.OnClickListener{
	
	final SetAppPwdActivity activity;
	NumberPadClickListener(SetAppPwdActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.r1:
			activity.inputList.add("1");
			activity.input += "1";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r2:
			activity.inputList.add("2");
			activity.input += "2";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r3:
			activity.inputList.add("3");
			activity.input += "3";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r4:
			activity.inputList.add("4");
			activity.input += "4";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r5:
			activity.inputList.add("5");
			activity.input += "5";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r6:
			activity.inputList.add("6");
			activity.input += "6";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r7:
			activity.inputList.add("7");
			activity.input += "7";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r8:
			activity.inputList.add("8");
			activity.input += "8";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r9:
			activity.inputList.add("9");
			activity.input += "9";
			activity.passcodeField.setText(activity.input);
			break;
		case R.id.r0:
			activity.input += "0";
			activity.inputList.add("0");
			activity.passcodeField.setText(activity.input);
			break;
		}
		// Runs on every click, including ids outside the switch, which then only redraw and
		// re-check. The dots follow the length of input, and checkPasscode acts once the field
		// holds four characters, so the fourth digit triggers the set or confirm step.
		activity.updateDots();
		activity.checkPasscode();
	}
	

}
