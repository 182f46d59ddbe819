/*
 * The pattern check hashes the drawn cells and compares the hash with the string
 * SetPatternLockActivity stored; confirm and cancel then hand over to the pattern library's own
 * handling.
 */
package global.gallerylock.applock;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;

import global.gallerylock.calculator.ResetActivity;
import me.zhanghai.android.patternlock.ConfirmPatternActivity;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Pattern lock screen over a locked app. The right pattern lets the app through as AppLockActivity
 * does for the PIN; cancel and back go to the home screen.
 */
public class ConfirmPatternLockActivity extends ConfirmPatternActivity {

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        // The comparison is between SHA-1 strings; when no pattern has been saved, the preference
        // is null, and null never equals a non-null hash.
        return TextUtils.equals(PatternUtils.patternToSha1String(pattern),
                PreferenceManager.getDefaultSharedPreferences(this).getString("pattern", null));
    }

    @Override
    protected void onConfirmed() {
        if (MyAppLockService.foregroundPackage != null && MyAppLockService.lockedPackages != null) {
            // This takes the foreground package out of the service's static lockedPackages; both
            // static fields may be null if the service has not filled them.
            MyAppLockService.lockedPackages.remove(MyAppLockService.foregroundPackage);
        }
        super.onConfirmed();
    }

    @Override
    protected void onCancel() {
        // The home screen is started before the library's cancel finishes this screen, so the
        // locked app beneath is not shown; the back key is routed here as well.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        super.onCancel();
    }

    @Override
    public void onBackPressed() {
        onCancel();
    }

    @Override
    protected void onForgotPassword() {
        Intent intent = new Intent(getApplicationContext(), ResetActivity.class);
        // The isFromReset extra tells ResetActivity to work in pattern mode.
        intent.putExtra("isFromReset", true);
        startActivity(intent);
    }
}
