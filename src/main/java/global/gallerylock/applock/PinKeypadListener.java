/*
 * Keypad click handler for PIN entry in AppLockActivity. Each digit key appends its digit both to
 * the input string, shown in passwordField, and to the inputDigits list. The delete key drops the
 * last character of each. After every click, even one on an unknown id, it plays the click sound,
 * redraws the dots and runs checkPassword, so the PIN is tested after each keystroke.
 */
package global.gallerylock.applock;

import android.view.View;

import global.gallerylock.R;

class PinKeypadListener implements android.view.View.OnClickListener {
    final AppLockActivity activity;

    PinKeypadListener(AppLockActivity applockactivity) {
        activity = applockactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;

        // Keys r1 to r9 and r0 follow one pattern. input and inputDigits are both edited here and
        // must stay the same length, so any new key has to update both.
        case R.id.r1: 
            activity.inputDigits.add("1");
            activity.input = activity.input + "1";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r2: 
            activity.inputDigits.add("2");
            activity.input = activity.input + "2";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r3: 
            activity.inputDigits.add("3");
            activity.input = activity.input + "3";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r4: 
            activity.inputDigits.add("4");
            activity.input = activity.input + "4";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r5: 
            activity.inputDigits.add("5");
            activity.input = activity.input + "5";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r6: 
            activity.inputDigits.add("6");
            activity.input = activity.input + "6";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r7: 
            activity.inputDigits.add("7");
            activity.input = activity.input + "7";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r8: 
            activity.inputDigits.add("8");
            activity.input = activity.input + "8";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r9: 
            activity.inputDigits.add("9");
            activity.input = activity.input + "9";
            activity.passwordField.setText(activity.input);
            break;

        case R.id.r0: 
            activity.input = activity.input + "0";
            activity.inputDigits.add("0");
            activity.passwordField.setText(activity.input);
            break;

        case R.id.rDelete: 
            // The regex ".$" removes only the final character and leaves an empty string
            // unchanged. The list is checked for emptiness first because remove(-1) would throw.
            activity.input = activity.input.replaceFirst(".$", "");
            if (!activity.inputDigits.isEmpty())
                activity.inputDigits.remove(activity.inputDigits.size() - 1);
            break;
        }
        // The click sound plays only once it has loaded and sound is on. Playback errors are
        // ignored.
        if (activity.clickSoundLoaded && activity.soundEnabled)
            try {
                activity.soundPool.play(activity.clickSoundId, activity.volume, activity.volume, 1, 0, 1.0F);
            }
            catch (Exception exception) { }
        // The dots are redrawn from the updated input before checkPassword tests it.
        activity.updateDots();
        activity.checkPassword();
    }
}
