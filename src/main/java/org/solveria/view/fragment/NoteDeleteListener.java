/*
 * Click handler for the delete button of the note detail screen: it saves the note, deletes its
 * row through the content provider, then pops back to the list.
 */
package org.solveria.view.fragment;

import android.content.ContentResolver;
import android.view.View;

import org.solveria.model.notes.NotesProvider;

class NoteDeleteListener implements View.OnClickListener {

	private final NoteDetailFragment noteDetailFragment;

	NoteDeleteListener(NoteDetailFragment noteDetailFragment) {
		this.noteDetailFragment = noteDetailFragment;
	}

	@Override
	public void onClick(View v) {

		noteDetailFragment.saveNote();
		ContentResolver cc = noteDetailFragment.getActivity().getContentResolver();
		cc.delete(NotesProvider.CONTENT_URI, "_id = ?", new String[] {noteDetailFragment.note.id.toString()});
		// Popping at once undoes the transaction that hid the list, so the list is shown again and
		// its listeners reload it without the deleted row.
		noteDetailFragment.getFragmentManager().popBackStackImmediate();
	}

}
