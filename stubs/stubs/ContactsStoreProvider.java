package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands for the phone's contacts store: the ContactsContract provider under the authority
 * "com.android.contacts". One SQLite table of phone rows (display_name, data1 = the number,
 * sort_key). Answers CommonDataKinds.Phone.CONTENT_URI queries (projection, selection, sort order
 * as given; sort_key defaults to the name as on a non-Chinese phone), PhoneLookup queries
 * (content://com.android.contacts/phone_lookup/&lt;number&gt;, matched on the number's digits) and
 * inserts of new phone rows (ContentValues with display_name, data1 and optionally sort_key).
 */
public class ContactsStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " data1 TEXT, digits TEXT, sort_key TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if ("phone_lookup".equals(uri.getPathSegments().get(0)))
            return db.query("phones", projection, "digits = ?",
                    new String[]{digits(uri.getLastPathSegment())}, null, null, null);
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("sort_key"))
            row.put("sort_key", row.getAsString("display_name"));
        row.put("digits", digits(row.getAsString("data1")));
        return ContentUris.withAppendedId(uri, db.insert("phones", null, row));
    }

    private static String digits(String number) {
        return number == null ? null : number.replaceAll("[^0-9+]", "");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
