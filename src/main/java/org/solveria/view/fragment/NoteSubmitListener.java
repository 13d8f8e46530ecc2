/*
 * Submit button handler of the note detail screen: it saves the edited note, then hands its title
 * and content to SubmitController.
 */
package org.solveria.view.fragment;

import android.view.View;

import org.solveria.controller.SubmitController;

class NoteSubmitListener implements View.OnClickListener {

	private final NoteDetailFragment noteDetailFragment;

	NoteSubmitListener(NoteDetailFragment noteDetailFragment) {
		this.noteDetailFragment = noteDetailFragment;
	}

	@Override
	public void onClick(View v) {
		noteDetailFragment.saveNote();
		SubmitController controller = new SubmitController(noteDetailFragment.getActivity());
		// The note title is passed as both the first and the third argument.
		controller.submit(noteDetailFragment.note.title, noteDetailFragment.note.content, noteDetailFragment.note.title);  
	}

}
