/*
 * Tests the slide-in main menu on a search results page and the menu on the settings screen.
 * Clicks on its buttons are checked through the activities they start.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solveria.solveria.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Clicks the button and returns the class name of the activity it started. This fails with a
	 * NullPointerException if nothing was started.
	 */
	private static String opened(MedicineListView page, int button) {
		page.findViewById(button).performClick();
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuButtonOpensMenuAndEachScreen() throws Exception {
		Screens.fill();
		MedicineListView page = Screens.search("Tach");
		View menu = page.findViewById(R.id.main_menu);
		page.findViewById(R.id.status_bar_menu_button).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Opening the menu shifts the skyline to the right.
		assertTrue(page.findViewById(R.id.medicine_list_skyline).getTranslationX() > 0);

		page.findViewById(R.id.menu_recommend_button).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, so the shared text is read from
		// the inner intent.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(page.getString(R.string.recommend_content), send.getStringExtra(Intent.EXTRA_TEXT));

		assertEquals(MySolveriaView.class.getName(), opened(page, R.id.menu_mymedygo_button));
		assertEquals(MapView.class.getName(), opened(page, R.id.menu_geo_button));
		assertEquals(SettingsView.class.getName(), opened(page, R.id.menu_settings_button));

		page.findViewById(R.id.status_bar_menu_button).performClick();
		// A second tap on the same button hides the menu as GONE, not INVISIBLE.
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void settingsMenuSearchesAgainAndClosesItself() {
		SettingsView settings = Screens.open(SettingsView.class, null);
		settings.findViewById(R.id.menu_search_button).performClick();
		Intent search = shadowOf(settings).getNextStartedActivity();
		assertEquals(MedicineListView.class.getName(), search.getComponent().getClassName());
		// Masking keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		settings.findViewById(R.id.menu_settings_button).performClick();
		// Pressing the settings entry while already on settings closes the screen instead of
		// opening it again.
		assertTrue(settings.isFinishing());
	}
}
