/*
 * Tests the offline queue for user feedback. Before each test one feedback message and one problem
 * report are stored as JSON in PreferencesStore. Each test then sends a connectivity broadcast to
 * NetworkChangeReceiver and runs by hand whatever service it started. Items that reach the
 * feedback stub must leave their queue. Items stay queued when the server can't be reached or the
 * item isn't valid JSON. Constants.SOLVERIA_SERVER_URL is a static shared by every test, so tests
 * that point it elsewhere rely on the @After step to put the captured value back.
 */
package org.solveria.controller.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solveria.constants.Constants;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.sync.NetworkChangeReceiver;
import org.solveria.feedback.FeedbackStub;
import org.solveria.model.feedback.FeedbackMessage;
import org.solveria.model.feedback.FeedbackReport;

@RunWith(RobolectricTestRunner.class)
public class PendingDataServiceTest {

	/**
	 * Read when the test instance is built, before any test changes it, so restoreUrl has the real
	 * value to put back.
	 */
	private final String serverUrl = Constants.SOLVERIA_SERVER_URL;
	private final Application app = RuntimeEnvironment.getApplication();
	private final PreferencesStore prefs = new PreferencesStore(app);
	/**
	 * These objects' JSON is both the queued item and the text that the stub is expected to have
	 * received.
	 */
	private final FeedbackMessage feedback = new FeedbackMessage("title", "content", "keyword");
	private final FeedbackReport problem = new FeedbackReport("keyword", "content", "IT", "DE");

	@Before
	public void queueBoth() {
		prefs.addPendingFeedback(feedback.toJson());
		prefs.addPendingProblem(problem.toJson());
	}

	@After
	public void restoreUrl() {
		Constants.SOLVERIA_SERVER_URL = serverUrl;
	}

	/** What NetworkChangeReceiver started, or null. */
	private Intent networkComesBack() {
		// Sends the same broadcast the system sends on a connectivity change; whether a service is
		// started depends on the shadowed active network.
		new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Gives null when the receiver started no service, which is what noNetworkStartsNothing
		// checks.
		return shadowOf(app).getNextStartedService();
	}

	private void runService(Intent intent) {
		// Calling onHandleIntent directly runs the whole send on the test thread, so the queues
		// can be checked as soon as it returns.
		Robolectric.buildIntentService(PendingDataService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void networkBackSendsBothAndEmptiesQueues() throws Exception {
		Intent started = networkComesBack();
		assertEquals(PendingDataService.class.getName(), started.getComponent().getClassName());
		runService(started);
		assertEquals(0, prefs.getPendingFeedbacks().size());
		assertEquals(0, prefs.getPendingProblems().size());
		String received = FeedbackStub.received();
		// The stub records each item prefixed with its kind, which is how feedback and problem
		// entries are told apart.
		assertTrue(received.contains("feedback " + feedback.toJson()));
		assertTrue(received.contains("problem " + problem.toJson()));
	}

	@Test
	public void noNetworkStartsNothing() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the connectivity shadow reports being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(networkComesBack());
	}

	@Test
	public void serverDownKeepsBoth() throws Exception {
		// downUrl picks a port with nothing listening, so every send fails to connect.
		Constants.SOLVERIA_SERVER_URL = FeedbackStub.downUrl();
		runService(networkComesBack());
		assertEquals(Arrays.asList(feedback.toJson()), prefs.getPendingFeedbacks());
		assertEquals(Arrays.asList(problem.toJson()), prefs.getPendingProblems());
	}

	@Test
	public void itemThatIsNotJsonStaysAndOthersGo() {
		// Three items are now queued: this junk feedback entry, the valid feedback and the
		// problem. Only the two valid ones should leave.
		prefs.addPendingFeedback("not json");
		runService(networkComesBack());
		assertEquals(Arrays.asList("not json"), prefs.getPendingFeedbacks());
		assertEquals(0, prefs.getPendingProblems().size());
	}
}
