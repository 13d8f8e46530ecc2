/*
 * Drives the country selection screen: it picks an origin and a destination from their dropdowns,
 * types a query and starts the search. It then checks the started intent, the countries saved in
 * PreferencesStore, and that a newly opened screen shows the saved choice.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.solveria.controller.PreferencesStore;
import org.solveria.solveria.R;
import org.solveria.view.widgets.SearchBox;

@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {

	/**
	 * Opens a dropdown by clicking its box, which must show the list, then clicks each given
	 * position in order. The list must be hidden once the last click is done.
	 */
	private static void choose(CountrySelectionView choice, int box, int list, int... positions) {
		choice.findViewById(box).performClick();
		assertEquals(View.VISIBLE, choice.findViewById(list).getVisibility());
		for (int p : positions)
			((ListView) choice.findViewById(list)).performItemClick(null, p, 0);
		// Only after all clicks is the list checked to be INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, choice.findViewById(list).getVisibility());
	}

	@Test
	public void chosenCountriesAndQueryOpenTheSearchAndTheChoiceIsKept() {
		Screens.data();
		CountrySelectionView choice = Screens.open(CountrySelectionView.class, null);
		// Before anything is chosen, the box shows its placeholder label.
		assertEquals("From", Screens.text(choice, R.id.country_dropdown_countrybox_from));
		choose(choice, R.id.country_dropdown_countrybox_from, R.id.country_dropdown_menu_list_from, 0);
		// Italy, already the origin, can't be the destination too
		choose(choice, R.id.country_dropdown_countrybox_to, R.id.country_dropdown_menu_list_to, 0, 1);
		((SearchBox) choice.findViewById(R.id.country_selection_search)).getTextView().setText("Tach");
		choice.findViewById(R.id.search_bar_button).performClick();

		Intent search = Shadows.shadowOf(choice).getNextStartedActivity();
		// Countries travel in the intent as lowercase codes, not as the names shown in the boxes.
		assertEquals("it de Tach", search.getStringExtra("FROM") + " " + search.getStringExtra("TO") + " "
				+ search.getStringExtra("MEDICINE_SEARCH_QUERY"));
		PreferencesStore prefs = new PreferencesStore(choice);
		// The same codes are saved as origin and destination.
		assertEquals("it de", prefs.getCountryOrigin() + " " + prefs.getCountryDestination());
		// A second screen is opened to check that it restores the saved choice and shows the full
		// country names.
		CountrySelectionView again = Screens.open(CountrySelectionView.class, null);
		assertEquals("Italy Germany", Screens.text(again, R.id.country_dropdown_countrybox_from) + " "
				+ Screens.text(again, R.id.country_dropdown_countrybox_to));
	}
}
