/*
 * Sends a problem report off the UI thread. doInBackground builds a FeedbackReport from the owning
 * ProblemFragment's keyword and content fields and its two selected countries. It tries
 * FeedbackService.sendProblem up to maxAttempts times and packs the report, the attempt count and
 * the last error message into an Intent. onPostExecute then stores a failed report as pending JSON
 * in PreferencesStore and, whether or not the send succeeded, passes the Intent to the fragment's
 * showThankYou.
 */
package org.solveria.view.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import org.solveria.controller.PreferencesStore;
import org.solveria.feedback.FeedbackService;
import org.solveria.model.feedback.FeedbackReport;

public class FeedbackSubmitTask extends AsyncTask {

	private final int maxAttempts = 3;
	private final String errorKey = "ERROR";
	private final String feedbackKey = "FEEDBACK";
	private final String attemptsKey = "ATTEMPTS";
	private PreferencesStore pendingStore;
	
	final ProblemFragment owner;
	
	public FeedbackSubmitTask(ProblemFragment owner) {
		this.owner = owner;
		// The store is built from the activity's application context, so the task has to be
		// created while the fragment is attached to an activity.
		this.pendingStore = new PreferencesStore(owner.getActivity().getApplicationContext());
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return submitFeedback((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Intent) result);
	}

	@Override
	protected void onCancelled() {}

	protected Intent submitFeedback(Void... variables) {
		Bundle data = new Bundle();
		FeedbackService service = new FeedbackService();
		FeedbackReport report = new FeedbackReport(owner.keywordField.getText().toString(),
				owner.contentField.getText().toString(),
				owner.fromCountry.toString(),
				owner.toCountry.toString()); 

		data.putSerializable(feedbackKey, report);

	    int attempt = 0;
	    for(; attempt < maxAttempts; attempt++) { 
			try {
				service.sendProblem(report);
				// A success removes any error left by an earlier try, so in handleResult the
				// presence of the error key alone marks failure.
				data.remove(errorKey);				
				break;
			} catch (Exception e) {
				// Each failure overwrites the message, so only the last try's error is kept.
				data.putString(errorKey, e.getMessage());
			}
		}

		// Success on the first try stores 1; failing every try stores maxAttempts.
		data.putInt(attemptsKey, Math.min(attempt + 1, maxAttempts));

		Intent result = new Intent();
		result.putExtras(data);

		return result;
	}

	protected void handleResult(Intent resultData) {
		if(resultData.hasExtra(errorKey)) {
			Log.e(owner.TAG, "submit error: " + resultData.getStringExtra(errorKey));
			Log.e(owner.TAG, "after: " + resultData.getIntExtra(attemptsKey, -1));

			Log.d(owner.TAG, "placing problem into pending elements");
			FeedbackReport pendingReport = (FeedbackReport) resultData.getSerializableExtra(feedbackKey);
			
			// The whole report is saved as pending JSON, as PendingDataService reads it.
			pendingStore.addPendingProblem(pendingReport.toJson());
		}
		else {
			Log.d(owner.TAG, "submit okay with " + resultData.getIntExtra(attemptsKey, -1));
		}

		owner.showThankYou(resultData);
	}
}
