/*
 * A single-entry map from the localized add-new-note label to the add icon, used as the first row
 * of the note list.
 */
package org.solveria.view.fragment;

import java.util.HashMap;

import org.solveria.solveria.R;

@SuppressWarnings("serial")
class AddNoteItem extends HashMap<String, Integer> {

	private final NoteListFragment noteListFragment;

	AddNoteItem(NoteListFragment noteListFragment) {
		this.noteListFragment = noteListFragment;
		put(this.noteListFragment.getString(R.string.add_new_note), R.drawable.add);
		
	}
}
