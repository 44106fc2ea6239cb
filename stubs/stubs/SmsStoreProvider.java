package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stands for the phone's SMS store: the Telephony provider under the authority "sms". One SQLite
 * table of messages (thread_id, address, body, date, read, type, status) and one of threads (one
 * per address). Answers content://sms/conversations queries (the caller's projection over the
 * messages joined with "groups": one row per thread, its latest message, msg_count), any other
 * content://sms/... query over all messages (projection, selection, order as given), inserts of
 * messages (the thread found or made from the address) and deletes of
 * content://sms/conversations/&lt;thread id&gt;. Like the phone's store, its cursors watch content://sms
 * and its inserts and deletes notify it.
 */
public class SmsStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "sms";
    private static final Uri SMS = Uri.parse("content://sms");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                + " address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0, type INTEGER,"
                + " status INTEGER DEFAULT -1)");
        return true;
    }

    private static boolean conversations(Uri uri) {
        return "conversations".equals(uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor;
        if (!conversations(uri))
            cursor = db.query("sms", projection, selection, selectionArgs, null, null, sortOrder);
        else
            cursor = conversationsQuery(projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), SMS);
        return cursor;
    }

    private Cursor conversationsQuery(String[] projection, String selection, String[] selectionArgs,
                                      String sortOrder) {
        String sql = "SELECT " + TextUtils.join(", ", projection) + " FROM sms, (SELECT thread_id AS"
                + " group_thread_id, MAX(date) AS group_date, COUNT(*) AS msg_count FROM sms GROUP BY"
                + " thread_id) AS groups WHERE sms.thread_id = groups.group_thread_id AND sms.date ="
                + " groups.group_date";
        if (selection != null)
            sql += " AND (" + selection + ")";
        if (sortOrder != null)
            sql += " ORDER BY " + sortOrder;
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String address = values.getAsString("address");
        ContentValues thread = new ContentValues();
        thread.put("address", address);
        db.insertWithOnConflict("threads", null, thread, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues row = new ContentValues(values);
        Cursor c = db.rawQuery("SELECT _id FROM threads WHERE address = ?", new String[]{address});
        c.moveToFirst();
        row.put("thread_id", c.getLong(0));
        c.close();
        Uri inserted = ContentUris.withAppendedId(SMS, db.insert("sms", null, row));
        getContext().getContentResolver().notifyChange(SMS, null);
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!conversations(uri) || uri.getPathSegments().size() < 2)
            return 0;
        int deleted = db.delete("sms", "thread_id = ?", new String[]{uri.getLastPathSegment()});
        getContext().getContentResolver().notifyChange(SMS, null);
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
