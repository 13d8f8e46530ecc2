/*
 * Shows and edits one note stored through NotesProvider. onViewCreated either inserts an empty row
 * and records its new id in the fragment arguments, or reads the row named by the ID argument. It
 * then fills the title, content and creation-date widgets and wires the submit and delete buttons.
 * saveNote writes the widget text back to that row; it runs on every pause and before submit or
 * delete, so it relies on onViewCreated having set note and the widgets.
 */
package org.solveria.view.fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Date;

import org.solveria.solveria.R;
import org.solveria.model.notes.Note;
import org.solveria.model.notes.NotesProvider;

public class NoteDetailFragment extends Fragment {
	
	/**
	 * Package-visible so the submit and delete listeners can read its id, title and content; null
	 * until onViewCreated runs.
	 */
	Note note;
	private EditText titleField;
	private EditText contentField;
	private TextView createdView;

	private static final String TAG = NoteDetailFragment.class.getName();
	
	@Override
	public View onCreateView(LayoutInflater ly, ViewGroup vg, Bundle b) {
		Log.d(TAG, "se non funziona giuro che ghe spacco la faccia");
		return ly.inflate(R.layout.note_detail, vg, false);
	}

	final void saveNote() {
		// get values
		note.title = titleField.getText().toString();
		note.content = contentField.getText().toString();
		
		// set values
		ContentValues values = new ContentValues();
		values.put("title", note.title);
		values.put("text", note.content);
		// The creation date is stored as epoch milliseconds, the same long that onViewCreated
		// turns back into a Date.
		values.put("created", note.created.getTime());
		
		// update note
		ContentResolver cc = getActivity().getContentResolver();
		// The row URI is the provider base URI with the note id appended, so the update touches
		// only this note.
		Uri noteuri = ContentUris.withAppendedId(NotesProvider.CONTENT_URI, note.id);
		cc.update(noteuri, values, null, null);
	}
	
    @Override
	public void onViewCreated(View view, Bundle b) {
		super.onViewCreated(view, b);

		// Create a new note if requested, otherwise load it from db
		note = new Note();
		// getArguments() must be non-null here; NoteListFragment always sets either NEW_NOTE or
		// ID.
		if (getArguments().getBoolean("NEW_NOTE")) {
			
			// do write
			ContentResolver cc = getActivity().getContentResolver();
			// Inserting empty values creates the row first, so the note gets an id before any text
			// is typed.
			Uri uri = cc.insert(NotesProvider.CONTENT_URI, new ContentValues());
			
			// get id from uri
			note.id = Integer.parseInt(uri.getLastPathSegment());

			// set creation date
			note.created = new Date();

			// A view created again (back stack, rotation) loads this row instead of adding one.
			getArguments().putBoolean("NEW_NOTE", false);
			getArguments().putInt("ID", note.id);

		} else {
			// get id
			note.id = getArguments().getInt("ID");

			// do query
			ContentResolver cc = getActivity().getContentResolver();
			Uri noteuri = ContentUris.withAppendedId(NotesProvider.CONTENT_URI, note.id);
			Cursor cursor = cc.query(noteuri, null, null, null, null);
			
			cursor.moveToFirst();
			
			// load content from db
			note.title = cursor.getString(cursor.getColumnIndex("title"));
			note.content = cursor.getString(cursor.getColumnIndex("text"));
			// Read back as epoch milliseconds, the form saveNote writes.
			note.created = new Date(cursor.getLong(cursor.getColumnIndex("created")));
			
			cursor.close();
		}
		
		// load our widgets
        titleField = (EditText) view.findViewById(R.id.note_title);
        contentField = (EditText) view.findViewById(R.id.note_content);
        createdView = (TextView) view.findViewById(R.id.note_created);
		
        // put content in widgets
		titleField.setText(note.title);
	    contentField.setText(note.content);
	    // Uses the date format from the device's locale settings, so only the day is shown,
	    // without the time.
	    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(view.getContext());
	    String dataString = dateFormat.format(note.created);
		createdView.setText(dataString);
		
		// set listeners
		view.findViewById(R.id.note_submit).setOnClickListener(new NoteSubmitListener(this));
		view.findViewById(R.id.note_delete).setOnClickListener(new NoteDeleteListener(this));
	}
	
    @Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged");
		super.onHiddenChanged(hidden);
	}
	
    @Override
    public void onPause() {
    	Log.d(TAG, "saving note");
    	// Saving on pause keeps edits whenever the screen loses focus, including when the user
    	// goes back to the list.
    	saveNote();
    	super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view to Google Analytics under this class's name each time the fragment
        // starts.
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, TAG);
        easyTracker.send(MapBuilder.createAppView().build());
    }	

}
