/*
 * Writes to the same default-preferences key that ConfirmPatternLockActivity reads, so a new
 * pattern replaces the old one on the lock screen.
 */
package global.gallerylock.applock;

import android.preference.PreferenceManager;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.SetPatternActivity;

/**
 * Draw-and-confirm screen for the app-lock pattern. The confirmed pattern is stored as its SHA-1
 * string in pref "pattern"; the library then returns RESULT_OK.
 */
public class SetPatternLockActivity extends SetPatternActivity {

    @Override
    protected void onSetPattern(List<PatternView.Cell> pattern) {
        // commit writes synchronously, so the hash is on disk before the library closes the
        // screen.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("pattern", PatternUtils.patternToSha1String(pattern)).commit();
    }
}
