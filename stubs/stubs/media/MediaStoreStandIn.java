// Stand-in for the platform's MediaStore provider (authority "media"), which Robolectric does not
// have. It serves the images and video tables that the pickers and ImportTask query, from an
// in-memory SQLite database filled with real files. Tests (and the start) register it with
// Robolectric.setupContentProvider(MediaStoreStandIn.class, "media") and add files through add(File)
// or ContentResolver.insert with "_data".
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[] { "images", "video" }) {
            // _data is column 1: callers that pass no projection read the path with getString(1).
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT, _size INTEGER)");
        }
        return true;
    }

    /**
     * Records a real file, in the video table when its name says video, else in the images table.
     */
    public Uri add(File file) {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return insert(mime != null && mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Works like a media scan of the path in "_data": its old row goes, and a new row is made from
     * the file if it exists (bucket from its folder, date and size from the file). Returns null
     * when there is no such file.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        db.delete(table, "_data = ?", new String[] { file.getAbsolutePath() });
        if (!file.isFile()) {
            return null;
        }
        File folder = file.getParentFile();
        ContentValues row = new ContentValues(values);
        row.put("_data", file.getAbsolutePath());
        row.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
        row.put("bucket_display_name", folder.getName());
        row.put("datetaken", file.lastModified());
        row.put("_size", file.length());
        if (!row.containsKey("mime_type")) {
            row.put("mime_type", URLConnection.guessContentTypeFromName(file.getName()));
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, row));
    }

    /**
     * The query builder puts the selection in parentheses, as the platform provider does, so a
     * selection such as "1) GROUP BY 1,(2" groups the rows.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = ?";
            selectionArgs = new String[] { uri.getLastPathSegment() };
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // content://media/external/images/media[/id] or content://media/external/video/media[/id]
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && segments.get(1).equals("images")) {
            return "images";
        }
        if (segments.size() >= 3 && segments.get(1).equals("video")) {
            return "video";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
}
