/*
 * Robolectric tests of `SettingsView`: each list row opens its page, the `FRAGMENT_TO_START` extra
 * opens the feedback or problem page directly, pausing or recreating keeps one list and one page,
 * and a language choice is applied and stored. Fragment changes run on the main looper, so every
 * lookup of the shown fragment goes through `idle`. `idle`, `shown` and `page` are also used by
 * the notes and feedback tests. `Solveria.language` is static, so its value before the test is
 * restored afterwards.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.Solveria;
import org.solveria.solveria.R;
import org.solveria.view.fragment.*;
import org.solveria.view.widgets.CountryBox;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Read per test instance, before the language test changes it.
	 */
	private final String language = Solveria.language;

	@Before
	public void fill() {
		Screens.fill();
	}

	@After
	public void restoreLanguage() {
		Solveria.language = language;
	}

	static void idle() {
		// Runs every task queued on Robolectric's main looper, including pending fragment
		// transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(SettingsView settings) {
		idle();
		// `detail_container` holds whichever fragment is showing, the list or a page.
		return settings.getSupportFragmentManager().findFragmentById(R.id.detail_container);
	}

	/** The settings page that a tap on row position of the settings list opens. */
	static Fragment page(SettingsView settings, int position) {
		((ListView) settings.findViewById(R.id.settings_list)).performItemClick(null, position, 0);
		return shown(settings);
	}

	@Test
	public void eachRowOpensItsPageAndBackReturnsToTheList() {
		SettingsView settings = Screens.open(SettingsView.class, null);
		// The array order is the row order of the settings list, so index i is the row position
		// tapped.
		Class<?>[] pages = { AboutFragment.class, FeedbackFragment.class, ProblemFragment.class,
				InfoDisclosureFragment.class, PrivacyFragment.class, SoftwareInfoFragment.class, LanguageFragment.class };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], page(settings, i).getClass());
			// Popping the single back-stack entry returns to `SettingsListFragment`, so the next
			// row is tapped on the list.
			settings.getSupportFragmentManager().popBackStackImmediate();
			assertEquals(SettingsListFragment.class, shown(settings).getClass());
		}
	}

	@Test
	public void softwarePageShowsTheVersion() {
		SettingsView settings = Screens.open(SettingsView.class, null);
		// Row 5 opens `SoftwareInfoFragment`, per the row order above.
		page(settings, 5);
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void fragmentToStartOpensFeedbackOrProblem() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SettingsView.class);
		// The same `Intent` is reused; `putExtra` replaces the value and returns that intent, so
		// the second open gets page 2.
		assertEquals(FeedbackFragment.class, shown(Screens.open(SettingsView.class, start.putExtra("FRAGMENT_TO_START", 1))).getClass());
		assertEquals(ProblemFragment.class, shown(Screens.open(SettingsView.class, start.putExtra("FRAGMENT_TO_START", 2))).getClass());
	}

	@Test
	public void recreatedOrResumedSettingsKeepOneListAndOnePage() {
		ActivityController<SettingsView> settings = Robolectric.buildActivity(SettingsView.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsView.class).putExtra("FRAGMENT_TO_START", 1)).setup();
		idle();
		// A pause and resume must not push the page a second time.
		settings.pause().resume();
		idle();
		// One entry: the page from the extra, stacked over the list.
		assertEquals(1, settings.get().getSupportFragmentManager().getBackStackEntryCount());
		settings.recreate();
		idle();
		assertEquals(1, settings.get().getSupportFragmentManager().getBackStackEntryCount());
		// Exactly two child views in the container; a fragment added again after recreation would
		// raise the count.
		assertEquals(2, ((ViewGroup) settings.get().findViewById(R.id.detail_container)).getChildCount());
	}

	@Test
	public void languageChoiceNamesCountriesInItAndIsKept() {
		SettingsView settings = Screens.open(SettingsView.class, null);
		// Row 6 is `LanguageFragment`; its own list is searched inside its view, not the
		// activity's settings list.
		ListView languages = (ListView) page(settings, 6).getView().findViewById(R.id.settings_list);
		assertEquals("Italian (Italy)", languages.getItemAtPosition(1));
		languages.performItemClick(null, 1, 0);
		// The tap sets both the static current language and the stored preference.
		assertEquals("it-IT", Solveria.language);
		assertEquals("it-IT", new PreferencesStore(settings).getLanguage());
		CountrySelectionView choice = Screens.open(CountrySelectionView.class, null);
		// Origin "it" was stored by `Screens.fill`; the from box must now name it in Italian.
		assertEquals("Italia", ((TextView) ((CountryBox) choice.findViewById(R.id.country_dropdown_countrybox_from))
				.findViewById(R.id.country_box_text)).getText().toString());
	}
}
