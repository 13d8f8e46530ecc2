/*
 * Lists the stored notes under a leading add-note row and opens the detail screen for a tapped
 * row. reloadNotes queries NotesProvider, rebuilds the notes list and the matching row entries,
 * and sets a fresh adapter. It runs when the view is created, when the fragment is hidden or
 * shown, and on back-stack changes. A tap adds a NoteDetailFragment over this list, which is
 * hidden on the back stack.
 */
package org.solveria.view.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.solveria.solveria.R;
import org.solveria.model.notes.Note;
import org.solveria.model.notes.NotesProvider;
import org.solveria.view.adapter.IconDropdownAdapter;

public class NoteListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Row data for the adapter: entry 0 is the add-note row and entry i+1 shows notes.get(i).
	 */
	private ArrayList<HashMap<String, Integer>> entries;
	private IconDropdownAdapter adapter;
	/**
	 * Notes in cursor order; onItemClick maps list positions onto this list by subtracting one.
	 */
	private ArrayList<Note> notes;
	final static String TAG = NoteListFragment.class.getName();

	
	@Override
	public View onCreateView(LayoutInflater ly, ViewGroup vg, Bundle b) {
		Log.d(TAG, "onCreateView");
		return ly.inflate(R.layout.settings_list_view, vg, false);
	}

	public void reloadNotes() {
		notes = new ArrayList<Note>();
		entries = new ArrayList<HashMap<String, Integer>>();
        Cursor c = getActivity().getContentResolver().query(NotesProvider.CONTENT_URI, null, null, null, null);
        // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop adds
        // nothing and only the add-note row remains.
        c.moveToFirst();
        while (!c.isAfterLast()) {
        	Note note = new Note();
    		note.id = c.getInt(c.getColumnIndex("_id"));
    		note.title = c.getString(c.getColumnIndex("title"));
    		note.content = c.getString(c.getColumnIndex("text"));
    		notes.add(note);
    		c.moveToNext();
        }
        c.close();
        entries.clear();
        
        entries.add(new AddNoteItem(this));
    	for (Note n : notes) {
    		entries.add(new NoteItem(this, n));
    	}
    	
    	// A new adapter is built on each reload; getView() must be non-null here, which
    	// BackStackListener checks before calling.
    	adapter = new IconDropdownAdapter(getView().getContext(), R.layout.setting_list_entry_icon, android.R.id.text1, entries);
    	listView.setAdapter(adapter);
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		Log.d(TAG, "onViewCreated");
		super.onViewCreated(v, b);
		
		listView = (ListView)v.findViewById(R.id.settings_list);
        
        // fill list
        reloadNotes();
		
        // set click handler
		listView.setOnItemClickListener(this);
		
		// Lets the list refresh when the detail fragment is popped off the back stack.
		getFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
		Fragment fragment = new NoteDetailFragment();
		Bundle bundle = new Bundle();
		// creation of a new note
		if(pos == 0) {
			bundle.putBoolean("NEW_NOTE", true);
		} else {
			// Row 0 is the add-note entry, so position p maps to notes index p - 1; for example,
			// tapping row 3 opens notes.get(2).
			bundle.putInt("ID", notes.get(pos - 1).id);
		}
		fragment.setArguments(bundle);
		
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		
		// The detail is added into detail_container and this fragment is only hidden, so its view
		// survives and popping the transaction shows it again.
		ft.add(R.id.detail_container, fragment);
		ft.hide(this);
		// The back-stack entry lets the back button or popBackStackImmediate undo both the add and
		// the hide.
		ft.addToBackStack(TAG);
		
		ft.commit();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged");
		// Reloads on both hide and show; the show after leaving the detail screen picks up notes
		// that were saved or deleted.
		reloadNotes();
		super.onHiddenChanged(hidden);
	}

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, TAG);
        easyTracker.send(MapBuilder.createAppView().build());
    }	

}
