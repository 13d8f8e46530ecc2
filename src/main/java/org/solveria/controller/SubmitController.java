/*
 * Sends one feedback message from an AsyncTask. The background thread tries the send up to
 * maxAttempts times in a row, with no pause between tries. If every try throws, onPostExecute runs
 * on the UI thread and stores the message's JSON among the pending feedbacks of PreferencesStore.
 */
package org.solveria.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.solveria.feedback.FeedbackService;
import org.solveria.model.feedback.FeedbackMessage;

/**
 * Sends a feedback message off the UI thread; after maxAttempts failed tries the message is queued
 * for PendingDataService.
 */
public class SubmitController {

	private static final String TAG = SubmitController.class.getName();
	private final int maxAttempts = 3;
	private final PreferencesStore pendingStore;

	public SubmitController(Activity activity) {
		this.pendingStore = new PreferencesStore(activity.getApplicationContext());
	}

	public void submit(String title, String content, String keyword) {
		new SubmitTask().execute(new FeedbackMessage(title, content, keyword));
	}

	private class SubmitTask extends AsyncTask<FeedbackMessage, Void, Boolean> {

		/**
		 * Set in doInBackground so that onPostExecute can queue the same message.
		 */
		private FeedbackMessage message;

		@Override
		protected Boolean doInBackground(FeedbackMessage... params) {
			message = params[0];
			FeedbackService service = new FeedbackService();
			// With maxAttempts 3, attempts 0, 1 and 2 run. The first send that does not throw ends
			// the task with true.
			for (int attempt = 0; attempt < maxAttempts; attempt++) {
				try {
					service.sendFeedback(message);
					return true;
				} catch (Exception e) {
					Log.e(TAG, "submit error: " + e);
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			if (!sent) {
				Log.d(TAG, "placing feedback into pending elements");
				pendingStore.addPendingFeedback(message.toJson());
			}
		}
	}
}
