/*
 * Wraps a single private preferences file; writes use commit, which is synchronous, so a read that
 * follows sees the change.
 */
package global.gallerylock.applock;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * Store of locked package names: one entry per package in the "locked_apps" preferences file,
 * 1 for locked and 0 for unlocked.
 */
public class AppListLoader {

    private final SharedPreferences prefs;

    public AppListLoader(Context context) {
        prefs = context.getSharedPreferences("locked_apps", Context.MODE_PRIVATE);
    }

    public void setLocked(String packageName, int locked) {
        // Any value other than 1 counts as unlocked when getLockedPackages reads the file.
        prefs.edit().putInt(packageName, locked).commit();
    }

    public ArrayList<String> getLockedPackages() {
        ArrayList<String> packages = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Values that are not an Integer equal to 1, such as 0 or another type, are skipped;
            // the order follows the map's iteration and is not sorted.
            if (Integer.valueOf(1).equals(entry.getValue())) {
                packages.add(entry.getKey());
            }
        }
        return packages;
    }

    public ArrayList<String> load() {
        // Same result as getLockedPackages.
        return getLockedPackages();
    }

    public void removeApp(String packageName) {
        // Removing the key and storing 0 both read as unlocked; the difference is that the key
        // disappears from the file.
        prefs.edit().remove(packageName).commit();
    }
}
