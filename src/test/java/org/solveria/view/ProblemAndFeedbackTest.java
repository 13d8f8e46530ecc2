/*
 * Robolectric tests of the feedback and problem pages of `SettingsView`, each opened directly
 * through the `FRAGMENT_TO_START` extra. Before each test `Screens.fill` seeds local data and
 * stores Italy as origin and Germany as destination, which problem reports must carry as
 * `"from":"it"` and `"to":"de"`. A keyword unique to each test instance lets the assertions find
 * this run's message in `FeedbackStub.received()`. One test points the static server URL at a down
 * address, and the `@After` method puts the captured URL back so later tests are not affected.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solveria.constants.Constants;
import org.solveria.controller.PreferencesStore;
import org.solveria.feedback.FeedbackStub;
import org.solveria.solveria.R;

/** The problem and feedback pages against the feedback stub (stubs/FeedbackServer.java, running). */
@RunWith(RobolectricTestRunner.class)
public class ProblemAndFeedbackTest {

	/**
	 * Captured when JUnit creates the instance, before any test body changes the static field.
	 */
	private final String serverUrl = Constants.SOLVERIA_SERVER_URL;
	/**
	 * nanoTime makes the keyword unique per test, so substring checks cannot match an earlier
	 * message.
	 */
	private final String keyword = "kw" + System.nanoTime();

	@Before
	public void fill() {
		Screens.fill();
	}

	@After
	public void restoreUrl() {
		Constants.SOLVERIA_SERVER_URL = serverUrl;
	}

	/** Settings opened on page (1 feedback, 2 problem) with the two fields filled and sent. */
	private static SettingsView send(int page, int keywordField, int contentField, int submit, String keyword, String content) {
		SettingsView settings = Screens.open(SettingsView.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsView.class).putExtra("FRAGMENT_TO_START", page));
		// Idles the main looper so the page fragment is attached before its fields are looked up.
		SettingsTest.shown(settings);
		((EditText) settings.findViewById(keywordField)).setText(keyword);
		((EditText) settings.findViewById(contentField)).setText(content);
		settings.findViewById(submit).performClick();
		return settings;
	}

	private static SettingsView report(String keyword, String content) throws Exception {
		SettingsView settings = send(2, R.id.problem_keyword, R.id.problem_content, R.id.problem_submit, keyword, content);
		// An empty keyword is refused on the page, so the thank-you view never appears; waiting
		// for it would fail after about ten seconds of polling.
		if (keyword.length() > 0)
			Screens.until(() -> settings.findViewById(R.id.thank_you).getVisibility() == View.VISIBLE);
		return settings;
	}

	@Test
	public void problemReportIsSentWithBothCountries() throws Exception {
		report(keyword, "not found");
		// The match is on exact text, so the field order keyword, content, from, to is part of
		// what is checked.
		assertTrue(FeedbackStub.received().contains("\"keyword\":\"" + keyword + "\",\"content\":\"not found\",\"from\":\"it\",\"to\":\"de\""));
	}

	@Test
	public void problemReportWithoutKeywordIsRefused() throws Exception {
		SettingsView settings = report("", "not found");
		assertEquals("Field required", ((EditText) settings.findViewById(R.id.problem_keyword)).getError().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.problem_form).getVisibility());
	}

	@Test
	public void problemReportIsQueuedAsJsonWhenTheServerIsDown() throws Exception {
		// `report` still waits for the thank-you view here, so the page must show it even when
		// sending fails.
		Constants.SOLVERIA_SERVER_URL = FeedbackStub.downUrl();
		SettingsView settings = report(keyword, "not found");
		// Takes the first queued report; the test expects it to be the one just made.
		String queued = new PreferencesStore(settings).getPendingProblems().get(0);
		// The queued text is the failure message, so a failing run shows what was stored.
		assertTrue(queued, queued.contains("\"keyword\":\"" + keyword + "\"") && queued.contains("\"from\":\"it\""));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		send(1, R.id.feedback_keyword, R.id.feedback_content, R.id.feedback_submit, keyword, "works well");
		Screens.until(() -> {
			try {
				// Feedback JSON puts content before keyword, the reverse of the problem report
				// order above.
				return FeedbackStub.received().contains("\"content\":\"works well\",\"keyword\":\"" + keyword + "\"");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
