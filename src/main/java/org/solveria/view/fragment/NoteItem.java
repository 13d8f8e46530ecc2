/*
 * A single-entry map from a note's title to -1, used as one row of the note list after the
 * add-note row.
 */
package org.solveria.view.fragment;

import java.util.HashMap;

import org.solveria.model.notes.Note;

@SuppressWarnings("serial")
class NoteItem extends HashMap<String, Integer> {
	
	private final NoteListFragment noteListFragment;
	private final Note note;

	NoteItem(NoteListFragment noteListFragment, Note n) {
		this.noteListFragment = noteListFragment;
		note = n;
		put(n.title, -1);
	}
}
