/*
 * Reloads the note list whenever the fragment back stack changes, so that changes made in the
 * detail screen appear after going back.
 */
package org.solveria.view.fragment;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.util.Log;

class BackStackListener implements OnBackStackChangedListener {

	private final NoteListFragment noteListFragment;

	BackStackListener(NoteListFragment noteListFragment) {
		this.noteListFragment = noteListFragment;
	}

	@Override
	public void onBackStackChanged() {
		Log.i(NoteListFragment.TAG, "back stack changed ");
		// Skipped when the list fragment has no view, because reloadNotes reads getView() and the
		// list view.
		if (noteListFragment.getView() != null) {
			Log.i(NoteListFragment.TAG, "Reloading notes");
			noteListFragment.reloadNotes();
		}
	}

}
