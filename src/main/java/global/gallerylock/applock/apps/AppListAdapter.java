/*
 * The adapter's data is swapped in two steps. First, loadEntries builds a sorted list into
 * loadedEntries away from the UI thread. Then notifyChanged publishes that list to entries and
 * redraws. Until then entries is empty, so the list shows no rows. Headers are AppEntry objects
 * without a package name, and getView draws either a header or an app row from the same layout.
 */
package global.gallerylock.applock.apps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import global.gallerylock.R;
import global.gallerylock.applock.AppListLoader;
import global.gallerylock.applock.ListApplicationActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Launcher apps under letter headers. An entry's locked flag is its stored locked state. The rows are
 * built by LoadAppsTask in the background and shown once it calls notifyChanged.
 */
public class AppListAdapter extends BaseAdapter {

    private final ListApplicationActivity activity;
    private final PackageManager packageManager;
    private final int primaryColor;
    private ArrayList<AppEntry> entries = new ArrayList<AppEntry>();
    /**
     * Filled by loadEntries; it stays null until the first load finishes, so notifyChanged must
     * not run before that.
     */
    private ArrayList<AppEntry> loadedEntries;
    LoadListener listener;
    boolean loaded;

    public AppListAdapter(ListApplicationActivity activity, int primaryColor) {
        this.activity = activity;
        this.primaryColor = primaryColor;
        packageManager = activity.getPackageManager();
        // Loading starts from the constructor, so the adapter is still empty when it is first
        // attached to the list.
        new LoadAppsTask(this).execute(new Void[0]);
    }

    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

    void loadEntries() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<String> lockedPackages = new AppListLoader(activity).getLockedPackages();
        ArrayList<AppEntry> rows = new ArrayList<AppEntry>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String title = info.loadLabel(packageManager).toString();
            // An empty label gets the header "#"; otherwise the header is the upper-cased first
            // character, so "camera" gives "C".
            String letter = title.length() > 0 ? String.valueOf(Character.toUpperCase(title.charAt(0))) : "#";
            // A header and its apps share one order; higher orders sort first, so A comes before B.
            int order = -letter.charAt(0);
            // For example, "A" gives order -65 and "C" gives -67, so A rows precede C rows; "#"
            // gives -35 and sorts ahead of every letter.
            AppEntry header = new AppEntry(letter, order);
            // contains uses AppEntry.equals, so each letter's header is added only once, however
            // many apps share that letter.
            if (!rows.contains(header)) rows.add(header);
            AppEntry entry = new AppEntry(title, info.activityInfo, order);
            // The locked flag is matched by package name against the stored list, which is read
            // once above.
            entry.locked = lockedPackages.contains(entry.packageName);
            if (!rows.contains(entry)) rows.add(entry);
        }
        Collections.sort(rows);
        // Only loadedEntries is set here; the visible entries list changes only in notifyChanged.
        loadedEntries = rows;
    }

    void notifyChanged() {
        // The list reference is replaced rather than copied; this must run on the UI thread
        // because notifyDataSetChanged redraws the list.
        entries = loadedEntries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public AppEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; both branches below set every visibility they touch, so a
        // recycled header or row is drawn correctly.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.app_list_item, parent, false);
        }
        AppEntry entry = entries.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.applist_item_header);
        View row = convertView.findViewById(R.id.applist_item_row);
        if (!entry.hasPackageName()) {
            header.setText(entry.title);
            header.setTextColor(primaryColor);
            header.setVisibility(View.VISIBLE);
            row.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
            row.setVisibility(View.VISIBLE);
            ((ImageView) convertView.findViewById(R.id.applist_item_icon)).setImageDrawable(entry.getIcon(packageManager));
            ((TextView) convertView.findViewById(R.id.applist_item_label)).setText(entry.getLabel(packageManager));
            // The lock badge follows the locked flag captured at load time, not the live
            // preferences.
            convertView.findViewById(R.id.applist_item_image).setVisibility(entry.locked ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
