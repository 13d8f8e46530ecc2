/*
 * Tests the medicine search and equivalents pages on data loaded by Screens.fill. Rows are read as
 * pipe-joined texts built straight from the list adapter. The tests cover search results, the
 * empty and error views, suggestions while typing, equivalents with match rank, and the history
 * and favourite rows written through the content providers.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solveria.controller.Solveria;
import org.solveria.model.contract.FavoriteContract;
import org.solveria.model.contract.HistoryContract;
import org.solveria.solveria.R;
import org.solveria.view.widgets.SearchBox;

@RunWith(RobolectricTestRunner.class)
public class MedicineListTest {

	@Before
	public void fill() {
		// Every test starts from the same filled data.
		Screens.fill();
	}

	private static ExpandableListView list(MedicineListView page) {
		return (ExpandableListView) page.findViewById(android.R.id.list);
	}

	/** The texts of a row, as shown. */
	private static String row(MedicineListView page, int group) {
		// The row view is built straight from the adapter with no layout pass, so it reflects what
		// the adapter binds.
		View row = list(page).getExpandableListAdapter().getGroupView(group, false, null, list(page));
		String text = "";
		for (int id : new int[] { R.id.medicine_name, R.id.medicine_active_principle, R.id.medicine_category,
				R.id.medicine_format_text, R.id.medicine_match_text }) {
			TextView t = (TextView) row.findViewById(id);
			// Each of the five fields adds one "|", and a hidden view counts as empty. For
			// example, a search row reads "Tachipirina|Paracetamol 500 mg|Painkiller|Tablets||"
			// because the match text is hidden there.
			text += (t.getVisibility() == View.VISIBLE ? t.getText() : "") + "|";
		}
		return text;
	}

	private static String emptyTitle(MedicineListView page) {
		// The title is read only after the empty view is checked to be visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.medicine_list_empty).getVisibility());
		return ((TextView) page.findViewById(R.id.medicine_error_title)).getText().toString();
	}

	@Test
	public void searchListsMatchesWithDosageCategoryAndForm() throws Exception {
		MedicineListView page = Screens.search("Tach");
		assertEquals(1, list(page).getExpandableListAdapter().getGroupCount());
		// A search row shows ingredient with dosage, category and form, but no match rank.
		assertEquals("Tachipirina|Paracetamol 500 mg|Painkiller|Tablets||", row(page, 0));
		View row = list(page).getExpandableListAdapter().getGroupView(0, false, null, list(page));
		assertTrue(((ImageView) row.findViewById(R.id.medicine_info_format_icon)).getDrawable() != null);
		assertEquals(View.GONE, page.findViewById(R.id.medicine_list_empty).getVisibility());
	}

	@Test
	public void categoryAndFormWithoutANameInTheLanguageShowEmpty() throws Exception {
		// Solveria.language is a shared static, so it is captured and put back in finally.
		String language = Solveria.language;
		Solveria.language = "it-IT";
		try {
			// In Italian, the ingredient has its own name, while the category and form have none
			// and come out empty.
			assertEquals("Tachipirina|Paracetamolo 500 mg||||", row(Screens.search("Tach"), 0));
		} finally {
			Solveria.language = language;
		}
	}

	@Test
	public void searchWithNoneShowsTheEmptyView() throws Exception {
		// "Zzz" matches nothing, so the empty view is shown with its no-result title.
		assertEquals("No result", emptyTitle(Screens.search("Zzz")));
	}

	@Test
	public void emptyQueryListsEveryOriginMedicine() throws Exception {
		MedicineListView page = Screens.search("");
		// An empty query lists all three medicines from the origin country.
		assertEquals(3, list(page).getExpandableListAdapter().getGroupCount());
		assertTrue(row(page, 0).startsWith("Brufen|"));
	}

	@Test
	public void typingSuggestsMedicinesAndIngredients() throws Exception {
		MedicineListView page = Screens.search("Tach");
		((SearchBox) page.findViewById(R.id.skyline_upper_widgets_search_bar)).getTextView().setText("Para");
		// Suggestions come from the adapter attached to the search box's text view after typing
		// "Para".
		ListAdapter suggestions = ((SearchBox) page.findViewById(R.id.skyline_upper_widgets_search_bar)).getTextView().getAdapter();
		String all = "";
		for (int i = 0; i < suggestions.getCount(); i++)
			all += suggestions.getItem(i) + "|";
		// Both a medicine name and an ingredient name must be suggested. The joined list is the
		// failure message.
		assertTrue(all, all.contains("Paracetamolo Sandoz|") && all.contains("Paracetamol|"));
	}

	/** Taps the first row of the search page for query and opens the equivalents page it starts. */
	private static MedicineListView equivalents(String query) throws Exception {
		// Clicking the first row starts the equivalents page, which is then opened and awaited
		// through Screens.
		MedicineListView search = Screens.search(query);
		list(search).performItemClick(null, 0, 0);
		return Screens.loaded(Screens.next(search, MedicineListView.class));
	}

	@Test
	public void equivalentsShowTheirRank() throws Exception {
		MedicineListView page = equivalents("Tach");
		// Equivalents come with their match rank: the exact match at 100%, then the 1000 mg
		// product at 86%.
		assertEquals("Benuron|Paracetamol 500 mg|Painkiller|Tablets|100% match|", row(page, 0));
		assertEquals("Paracetamol 1000|Paracetamol 1000 mg|Painkiller|Tablets|86% match|", row(page, 1));
		assertEquals(View.GONE, page.findViewById(R.id.medicine_list_empty).getVisibility());
	}

	@Test
	public void noEquivalentShowsNoMatch() throws Exception {
		// Brufen has no equivalent in the destination, so the empty view shows "No match found".
		assertEquals("No match found", emptyTitle(equivalents("Bru")));
	}

	@Test
	public void prescriptionInTheDestinationIsShown() throws Exception {
		// After ibuprofen is marked as needing a prescription in the destination, the same search
		// shows a prescription message instead.
		Screens.ibuprofenNeedsPrescription();
		assertEquals("Prescription required", emptyTitle(equivalents("Bru")));
	}

	@Test
	public void errorButtonsOpenFeedbackAndProblemSettings() throws Exception {
		MedicineListView page = Screens.search("Zzz");
		page.findViewById(R.id.medicine_error_feedback).performClick();
		// The feedback button asks settings for fragment 1, and the problem button for fragment 2.
		assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("FRAGMENT_TO_START", -1));
		page.findViewById(R.id.medicine_error_problem).performClick();
		assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("FRAGMENT_TO_START", -1));
	}

	private static int rows(MedicineListView page, Uri uri, String medicine) {
		// The origin and destination are fixed to 'it' and 'de' to match the filled data.
		// try-with-resources closes the cursor.
		try (Cursor c = page.getContentResolver().query(uri, null, "medicine = ? and country_from = 'it' and country_to = 'de'",
				new String[] { medicine }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void choosingAMedicineWritesAHistoryRow() throws Exception {
		MedicineListView page = Screens.search("Tach");
		list(page).performItemClick(null, 0, 0);
		// Choosing Tachipirina records one history row for medicine IT1.
		assertEquals(1, rows(page, HistoryContract.CONTENT_URI, "IT1"));
	}

	@Test
	public void favouriteButtonTogglesTheFavourite() throws Exception {
		MedicineListView page = equivalents("Tach");
		// Clicking an equivalent expands it, and its first child view holds the favourite button.
		list(page).performItemClick(null, 0, 0);
		assertTrue(list(page).isGroupExpanded(0));
		View favourite = list(page).getExpandableListAdapter().getChildView(0, 0, true, null, list(page))
				.findViewById(R.id.detail_favorite);
		favourite.performClick();
		// The first tap adds a favourite row for DE1, and the second tap removes it again.
		assertEquals(1, rows(page, FavoriteContract.CONTENT_URI, "DE1"));
		favourite.performClick();
		assertEquals(0, rows(page, FavoriteContract.CONTENT_URI, "DE1"));
	}
}
