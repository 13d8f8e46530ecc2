/*
 * Robolectric tests of the start flow of `SplashscreenView`. On first start the splash starts
 * `DataSyncService`, then asks for the disclosure with request code 1 and, once it is accepted,
 * starts `CountrySelectionView` and finishes. Robolectric only records started services and
 * activities, so the tests run the service and open the disclosure themselves. `answerDisclosure`
 * hands the disclosure's result back to the splash. The first test needs a seeded server; the
 * others call `onResult` directly.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.services.DataSyncService;
import org.solveria.solveria.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Opens the disclosure that splash asked for, taps button and hands its result back to splash. */
	private static DisclosureView answerDisclosure(SplashscreenView splash, int button) {
		ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
		// Request code 1 marks the disclosure request.
		assertEquals(1, asked.requestCode);
		DisclosureView disclosure = Screens.open(DisclosureView.class, asked.intent);
		disclosure.findViewById(button).performClick();
		// Both buttons must finish the disclosure, which is what sets the result read below.
		assertTrue(disclosure.isFinishing());
		// Delivers the result to the splash's result callback, as the system would when the
		// disclosure closes.
		shadowOf(splash).receiveResult(asked.intent, shadowOf(disclosure).getResultCode(), shadowOf(disclosure).getResultIntent());
		return disclosure;
	}

	/** Needs the seeded Parse Server (server/start.sh). */
	@Test
	public void firstStartSyncsThenAcceptedDisclosureLeadsToCountryChoice() throws Exception {
		SplashscreenView splash = Screens.open(SplashscreenView.class, null);
		// The started service is only recorded, so it is taken from the shadow and built and run
		// below.
		Screens.until(() -> shadowOf(splash).peekNextStartedService() != null);
		Intent sync = shadowOf(splash).getNextStartedService();
		// `onStartCommand` of an `IntentService` hands the intent to its worker thread, so the
		// sync runs in the background while the next wait idles the main looper.
		Robolectric.buildIntentService(DataSyncService.class, sync).create().get().onStartCommand(sync, 0, 1);
		Screens.until(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
		// Progress above zero shows the sync reported progress to the splash.
		assertTrue(((ProgressBar) splash.findViewById(R.id.dataSyncProgressBar)).getProgress() > 0);

		answerDisclosure(splash, R.id.disclosure_accept);
		assertTrue(new PreferencesStore(splash).isDisclosure());
		CountrySelectionView choice = Screens.next(splash, CountrySelectionView.class);
		assertEquals(2, ((ListView) choice.findViewById(R.id.country_dropdown_menu_list_from)).getCount());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void declinedDisclosureClosesTheApp() {
		ActivityController<SplashscreenView> start = Robolectric.buildActivity(SplashscreenView.class).setup();
		SplashscreenView splash = start.get();
		// Calls the splash callback directly with code 1 and an empty bundle, leading to the
		// disclosure request read by `answerDisclosure`.
		splash.onResult(1, Bundle.EMPTY);
		// the disclosure covers the splash, which starts again when it closes
		start.pause().stop().restart();
		// Declining returns a result intent with `CLOSE_APP` set to true.
		assertTrue(shadowOf(answerDisclosure(splash, R.id.disclosure_decline)).getResultIntent().getBooleanExtra("CLOSE_APP", false));
		// nothing started after the disclosure
		assertEquals(DisclosureView.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A decline leaves the stored disclosure flag false.
		assertFalse(new PreferencesStore(splash).isDisclosure());
	}

	@Test
	public void acceptedDisclosureIsNotAskedAgain() {
		SplashscreenView splash = Screens.open(SplashscreenView.class, null);
		// The flag is set after the splash is open, so the splash must read it when `onResult` is
		// called.
		new PreferencesStore(splash).setDisclosure(true);
		splash.onResult(4, Bundle.EMPTY);
		assertEquals(CountrySelectionView.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
