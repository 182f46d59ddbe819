/*
 * A sortable list row that is either a letter header with no package or an installed item backed
 * by PackageItemInfo. Icon and label load lazily from the PackageManager and are then cached.
 * Sorting groups rows by order, then puts locked rows first, then sorts by title. Equality and
 * hashing match on package name when one exists and on title otherwise.
 */
package global.gallerylock.applock.apps;

import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppEntry implements Comparable<AppEntry> {
    private Drawable icon;
    private final PackageItemInfo info;
    private final int order;
    public final String packageName;
    public String title;
    public boolean locked = true;

    /**
     * Header row: packageName is empty and info is null, so hasPackageName is false and equality
     * falls back to the title.
     */
    public AppEntry(String letter, int index) {
        this.title = letter;
        this.info = null;
        this.packageName = "";
        this.order = index;
    }

    public AppEntry(String title, PackageItemInfo packageItemInfo, int order) {
        this.title = title;
        this.info = packageItemInfo;
        this.packageName = packageItemInfo.packageName;
        this.order = order;
    }

    // Higher order first, then locked entries, then by title.
    public int compareWith(AppEntry appEntry) {
        if (this.order != appEntry.order) {
            // Descending by order, e.g. this.order 1 against 2 gives 2 - 1 = 1, so the order-2
            // entry sorts first.
            return appEntry.order - this.order;
        }
        if (this.locked != appEntry.locked) {
            return this.locked ? -1 : 1;
        }
        // A null title on either side makes the two entries compare as equal once order and locked
        // match.
        if (this.title == null || appEntry.title == null) {
            return 0;
        }
        return this.title.compareTo(appEntry.title);
    }

    public int compareTo(AppEntry appEntry) {
        return compareWith(appEntry);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && (obj instanceof AppEntry)) {
            AppEntry appEntry = (AppEntry) obj;
            if (hasPackageName() != appEntry.hasPackageName()) {
                return false;
            }
            if (hasPackageName()) {
                if (this.packageName != null && this.packageName.equals(appEntry.packageName)) {
                    equal = true;
                }
                return equal;
            } else if (this.title != null && this.title.equals(appEntry.title)) {
                return true;
            }
        }
        return false;
    }

    public Drawable getIcon(PackageManager packageManager) {
        if (this.icon != null) {
            return this.icon;
        }
        // Header rows have no info, so their icon stays null and is never cached.
        if (this.info == null) {
            return null;
        }
        this.icon = this.info.loadIcon(packageManager);
        return this.icon;
    }

    public String getLabel(PackageManager packageManager) {
        // The label is loaded only once and kept in title, so later calls reuse it even if the
        // system label changes.
        if (this.title == null) {
            this.title = this.info.loadLabel(packageManager).toString();
        }
        return this.title;
    }

    public int hashCode() {
        // The prefixes keep hashes of package-keyed and title-keyed entries apart, which matches
        // the two branches of equals.
        return hasPackageName() ? ("bypkgname" + this.packageName).hashCode() : ("bytitle" + this.title).hashCode();
    }

    public boolean hasPackageName() {
        return this.packageName != null && this.packageName.length() > 0;
    }

}
