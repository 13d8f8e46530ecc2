/*
 * A ContentProvider over one SQLite file, contract.db, holding a favorite table and a history
 * table. Every call goes through table, which turns the URI into a table name. An unknown URI
 * throws IllegalArgumentException before any SQL runs. Each write notifies the URI's observers,
 * and each cursor is registered on its URI, so cursor-backed lists reload after a change.
 */
package org.solveria.model.contract;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the rows of FavoriteContract and HistoryContract, one table each.
 */
public class ContractProvider extends ContentProvider {

	public static final String AUTHORITY = "org.solveria.solveria.contract";

	/**
	 * Codes 1 and 2 are the two table URIs. Any other path, including a table URI with an id
	 * appended, gives NO_MATCH and is rejected.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, FavoriteContract.TABLE, 1);
		MATCHER.addURI(AUTHORITY, HistoryContract.TABLE, 2);
	}

	private SQLiteOpenHelper helper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Schema version 1. onUpgrade is empty, so raising this number alone changes no
			// tables.
			super(context, "contract.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is the AUTOINCREMENT key, and insert returns its value appended to the URI.
			db.execSQL("CREATE TABLE " + FavoriteContract.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FavoriteContract.MEDICINE + " TEXT, " + FavoriteContract.COUNTRY_FROM + " TEXT, "
					+ FavoriteContract.COUNTRY_TO + " TEXT)");
			db.execSQL("CREATE TABLE " + HistoryContract.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ HistoryContract.MEDICINE + " TEXT, " + HistoryContract.COUNTRY_FROM + " TEXT, "
					+ HistoryContract.COUNTRY_TO + " TEXT, " + HistoryContract.CREATED + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		// The helper opens the database on the first query or write, not here.
		return true;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
			case 1:
				return FavoriteContract.TABLE;
			case 2:
				return HistoryContract.TABLE;
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No GROUP BY or HAVING is used. selection, its arguments and sortOrder go straight to
		// SQLite.
		Cursor c = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.solveria." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertOrThrow throws on failure instead of returning -1, so the returned URI ends in a
		// real row id, such as favorite/7.
		long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row in the table. The count comes from SQLite.
		int n = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
