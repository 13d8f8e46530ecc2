/*
 * A ContentProvider backed by one SQLite table of notes. The UriMatcher tells a collection uri
 * from a single-note uri. select and args then add an "_id = ?" condition and put the id first
 * among the arguments, so query, update and delete all share one path. Every write notifies the
 * given uri, and query registers its cursor on that uri, so open cursors see changes.
 */
package org.solveria.model.notes;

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
 * The user's notes (_id, title, text, created in epoch milliseconds), at CONTENT_URI for all notes
 * and CONTENT_URI/_id for one.
 */
public class NotesProvider extends ContentProvider {

	public static final String AUTHORITY = "org.solveria.solveria.notes";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");

	private static final String TABLE = "notes";
	private static final int NOTES = 1;
	private static final int NOTE_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "notes", NOTES);
		// The # wildcard matches only a numeric segment, so notes/7 is NOTE_ID, while notes/abc
		// matches nothing and is rejected by select.
		MATCHER.addURI(AUTHORITY, "notes/#", NOTE_ID);
	}

	private SQLiteOpenHelper helper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// The database file is notes.db at schema version 1; onCreate builds the table the
			// first time the database is opened.
			super(context, "notes.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT keeps an _id from being reused after its row is deleted.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "title TEXT, text TEXT, created INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}

	@Override
	public boolean onCreate() {
		// The helper opens nothing yet; the database is created or opened on the first
		// getReadableDatabase or getWritableDatabase call.
		helper = new Helper(getContext());
		return true;
	}

	/** Narrows the selection to the row whose _id ends the uri, when it has one. */
	private static String select(Uri uri, String selection) {
		switch (MATCHER.match(uri)) {
			case NOTES:
				return selection;
			case NOTE_ID:
				// The caller's selection is wrapped in parentheses so that an OR inside it can't
				// escape the _id condition.
				return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
			default:
				// Any other uri throws, which is the only uri check for query, insert, update and
				// delete.
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	/** The selection arguments, led by the uri's _id when it has one. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		if (MATCHER.match(uri) != NOTE_ID) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		// The id leads because the "_id = ?" placeholder comes first in select's clause. For
		// notes/7 with arguments ["Shop"] and selection "title = ?", the result is ["7", "Shop"]
		// against "_id = ? AND (title = ?)".
		args[0] = String.valueOf(ContentUris.parseId(uri));
		for (int i = 0; i < n; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = helper.getReadableDatabase().query(TABLE, projection, select(uri, selection), args(uri, selectionArgs),
				null, null, sortOrder);
		// Ties the cursor to this uri so that notifyChange on the same uri lets it see later
		// writes.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == NOTE_ID ? "vnd.android.cursor.item/vnd.solveria.note"
				: "vnd.android.cursor.dir/vnd.solveria.note";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The call is made only for its check: an unknown uri throws before anything is written.
		select(uri, null);
		// With "title" as the null-column hack, an empty ContentValues still inserts a row with a
		// null title; insertOrThrow raises an SQLException on failure instead of returning -1.
		long id = helper.getWritableDatabase().insertOrThrow(TABLE, "title", values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// For a single-note uri, at most the row with that _id is deleted, and only if it also
		// meets the caller's selection.
		int n = helper.getWritableDatabase().delete(TABLE, select(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(TABLE, values, select(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
