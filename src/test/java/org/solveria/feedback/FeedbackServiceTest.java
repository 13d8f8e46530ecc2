/*
 * Sends a problem report through FeedbackService to the feedback stub on port 8090 and checks that
 * the stub kept it. Also checks that an answer other than 200 makes sendProblem throw. The shared
 * server URL static is restored after each test.
 */
package org.solveria.feedback;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solveria.constants.Constants;
import org.solveria.model.feedback.FeedbackReport;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

	private final String serverUrl = Constants.SOLVERIA_SERVER_URL;

	@After
	public void restoreUrl() {
		Constants.SOLVERIA_SERVER_URL = serverUrl;
	}

	@Test
	public void problemReportReachesTheServer() throws Exception {
		// Non-ASCII content checks that the text survives encoding on its way to the stub and
		// back.
		FeedbackReport report = new FeedbackReport("aspirin", "нет в списке", "IT", "DE");
		new FeedbackService().sendProblem(report);
		assertTrue(FeedbackStub.received().contains("problem " + report.toJson()));
	}

	@Test
	public void answerOtherThan200Throws() {
		// the stub answers 404 outside /mgmt
		Constants.SOLVERIA_SERVER_URL = "http://localhost:8090/elsewhere";
		assertThrows(Exception.class,
				() -> new FeedbackService().sendProblem(new FeedbackReport("k", "c", "IT", "DE")));
	}
}
