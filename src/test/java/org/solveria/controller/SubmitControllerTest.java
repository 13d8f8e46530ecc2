/*
 * Submits one feedback note through SubmitController, then reads the queue of pending feedbacks
 * from PreferencesStore. This is done once with the stub server reachable and once with the server
 * URL pointed at an address that is down. The background task runs inline, and the main looper is
 * drained, so the result handling has finished before the queue is read.
 */
package org.solveria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.solveria.constants.Constants;
import org.solveria.feedback.FeedbackStub;

@RunWith(RobolectricTestRunner.class)
public class SubmitControllerTest {

	private final String serverUrl = Constants.SOLVERIA_SERVER_URL;
	/**
	 * A random title per run lets the test find its own note among everything the stub server has
	 * received.
	 */
	private final String title = "note " + UUID.randomUUID();
	private Activity activity;

	@Before
	public void setUp() {
		// run the background part at once, on this thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void restoreUrl() {
		// SOLVERIA_SERVER_URL is a writable static, so it is put back after each test. Otherwise
		// one test's down URL would carry over into the next.
		Constants.SOLVERIA_SERVER_URL = serverUrl;
	}

	private ArrayList<String> submitAndGetQueue() {
		new SubmitController(activity).submit(title, "take two a day", title);
		// Drains posted main-thread work, such as the task's completion step, before the queue is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		return new PreferencesStore(activity).getPendingFeedbacks();
	}

	@Test
	public void sentFeedbackIsHeldByTheServer() throws Exception {
		assertEquals(0, submitAndGetQueue().size());
		assertTrue(FeedbackStub.received().contains(title));
	}

	@Test
	public void unsentFeedbackIsQueued() throws Exception {
		// Pointing at the stub's down address makes the send fail, so the note should land in the
		// queue.
		Constants.SOLVERIA_SERVER_URL = FeedbackStub.downUrl();
		ArrayList<String> queue = submitAndGetQueue();
		assertEquals(1, queue.size());
		assertTrue(queue.get(0).contains(title));
	}
}
