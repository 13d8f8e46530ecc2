/*
 * Robolectric tests that drive the notes screen through its list and its note editor. `labels`
 * reads the row labels of the list, and `tap` clicks a row, idles the main looper and optionally
 * types a title. Leaving the editor by popping the fragment back stack returns to the list, which
 * is the view that `labels` reads. One test checks that a note typed before recreation comes back
 * in the editor and is listed once. The other adds, edits, submits and deletes a note.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.solveria.feedback.FeedbackStub;
import org.solveria.solveria.R;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** The labels of the notes page: the add entry, then the titles. */
	private static ArrayList<String> labels(MySolveriaView notes) {
		ListView list = (ListView) notes.findViewById(R.id.settings_list);
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			labels.add(((Map<String, Integer>) list.getItemAtPosition(i)).keySet().iterator().next());
		return labels;
	}

	private static void tap(MySolveriaView notes, int position, String title) {
		((ListView) notes.findViewById(R.id.settings_list)).performItemClick(null, position, 0);
		// Runs the pending main-looper work so the editor opened by the click is in place before
		// its title field is looked up.
		SettingsTest.idle();
		// A null title only opens the row, as the delete step does.
		if (title != null)
			((EditText) notes.findViewById(R.id.note_title)).setText(title);
	}

	@Test
	public void newNoteIsKeptOnceWhenTheScreenIsRecreated() {
		ActivityController<MySolveriaView> notes = Robolectric.buildActivity(MySolveriaView.class).setup();
		tap(notes.get(), 0, "Pharmacy");
		notes.recreate();
		SettingsTest.idle();
		// The title typed before `recreate` must come back in the rebuilt editor.
		assertEquals("Pharmacy", ((EditText) notes.get().findViewById(R.id.note_title)).getText().toString());
		notes.get().getSupportFragmentManager().popBackStackImmediate();
		// Exactly one Pharmacy row: a note saved both before and after recreation would be listed
		// twice.
		assertEquals("[Add a new note, Pharmacy]", labels(notes.get()).toString());
	}

	@Test
	public void noteIsAddedEditedSubmittedAndDeleted() throws Exception {
		// `Screens.open` builds the activity through `setup`, so it is created, started and
		// resumed.
		MySolveriaView notes = Screens.open(MySolveriaView.class, null);
		tap(notes, 0, "Pharmacy");
		((EditText) notes.findViewById(R.id.note_content)).setText("open till 8");
		notes.getSupportFragmentManager().popBackStackImmediate();
		// The note shows in the list as soon as the editor is left by back, with no save button
		// pressed.
		assertEquals("[Add a new note, Pharmacy]", labels(notes).toString());

		// The nanoTime suffix makes the title unique, so the later check on the received text
		// matches only this submission.
		tap(notes, 1, "Pharmacy " + System.nanoTime());
		String title = ((EditText) notes.findViewById(R.id.note_title)).getText().toString();
		notes.findViewById(R.id.note_submit).performClick();
		// `Screens.until` idles the main looper and sleeps 10 ms up to 1000 times, about ten
		// seconds, and then asserts the condition.
		Screens.until(() -> {
			try {
				return FeedbackStub.received().contains("\"title\":\"" + title + "\",\"content\":\"open till 8\"");
			} catch (Exception e) {
				// `BooleanSupplier` cannot throw checked exceptions, so a failure reading the
				// received text is rethrown as an `AssertionError` that fails the test.
				throw new AssertionError(e);
			}
		});
		notes.getSupportFragmentManager().popBackStackImmediate();
		// Row 1 is the note saved earlier, now renamed, and it is still the only note.
		assertEquals("[Add a new note, " + title + "]", labels(notes).toString());

		tap(notes, 1, null);
		notes.findViewById(R.id.note_delete).performClick();
		// The list is read straight after the click, with no back-stack pop or idle, so deleting
		// must leave the updated list showing.
		assertEquals("[Add a new note]", labels(notes).toString());
	}
}
