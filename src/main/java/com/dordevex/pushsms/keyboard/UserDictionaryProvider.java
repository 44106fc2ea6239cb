package com.dordevex.pushsms.keyboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The user dictionary behind UserDictionaryContract.CONTENT_URI: one row for each word and the word
 * before it, with how often that pair was used.
 */
public class UserDictionaryProvider extends ContentProvider {

	static final String TABLE = "words";

	SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "user_dictionary.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + UserDictionaryContract.WORD + " TEXT, "
						+ UserDictionaryContract.PREVIOUS_WORD + " TEXT, " + UserDictionaryContract.FREQUENCY + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/**
	 * Answers one row a word: its word and its uses after every word matching the selection added
	 * up, most used first. The projection and sort order are not used.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String frequency = UserDictionaryContract.FREQUENCY;
		return helper.getReadableDatabase().query(TABLE,
				new String[] { UserDictionaryContract.WORD, "SUM(" + frequency + ") AS " + frequency },
				selection, selectionArgs, UserDictionaryContract.WORD, null,
				frequency + " DESC, " + UserDictionaryContract.WORD);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		helper.getWritableDatabase().insert(TABLE, null, values);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
