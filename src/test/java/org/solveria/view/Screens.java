package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.solveria.controller.LocalData;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.Solveria;
import org.solveria.model.data.local.CountryName;
import org.solveria.model.data.local.FormName;
import org.solveria.model.data.local.ReceiptRequiredEntity;
import org.solveria.solveria.R;
import org.solveria.view.widgets.SearchBox;

/**
 * Runs the screens as the app starts them: opens what an activity started and runs the main looper
 * while background work finishes.
 */
final class Screens {

	/** LocalData with a name for every form and for Germany. */
	static void data() {
		LocalData.fill();
		Solveria.daoSession.getFormNameDao().insert(new FormName("Syrup", "en-US", "f2", "fn2", new Date(0), new Date(0)));
		Solveria.daoSession.getCountryNameDao().insert(new CountryName("Germany", "en-US", LocalData.DE, "cn3", new Date(0), new Date(0)));
	}

	/** data() with Italy → Germany kept as the chosen pair. */
	static void fill() {
		data();
		PreferencesStore prefs = new PreferencesStore(RuntimeEnvironment.getApplication());
		prefs.setCountryOrigin("it");
		prefs.setCountryDestination("de");
	}

	/** Ibuprofen needs a prescription in Germany. */
	static void ibuprofenNeedsPrescription() {
		Solveria.daoSession.getReceiptRequiredDao().insert(new ReceiptRequiredEntity("ai2", LocalData.DE, "r1", new Date(0), new Date(0)));
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the activity that from started last, checking that it is a screen. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The search page for query, opened from the country choice, with its results loaded. */
	static MedicineListView search(String query) throws InterruptedException {
		CountrySelectionView choice = open(CountrySelectionView.class, null);
		((SearchBox) choice.findViewById(R.id.country_selection_search)).getTextView().setText(query);
		choice.findViewById(R.id.search_bar_button).performClick();
		return loaded(next(choice, MedicineListView.class));
	}

	static String text(Activity screen, int box) {
		return ((android.widget.TextView) screen.findViewById(box).findViewById(R.id.country_box_text)).getText().toString();
	}

	static MedicineListView loaded(MedicineListView page) throws InterruptedException {
		until(() -> page.findViewById(R.id.list_loading).getVisibility() != android.view.View.VISIBLE);
		return page;
	}
}
