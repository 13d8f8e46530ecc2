/*
 * Retries sending feedback messages and problem reports that were stored as JSON in preferences,
 * for instance when NetworkChangeReceiver starts it after the network returns. Each stored item is
 * parsed and sent with up to three tries. It is removed from the store only once a send succeeds,
 * so failures stay queued for the next run.
 */
package org.solveria.controller.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.solveria.controller.PreferencesStore;
import org.solveria.feedback.FeedbackService;
import org.solveria.model.feedback.FeedbackMessage;
import org.solveria.model.feedback.FeedbackReport;

public class PendingDataService extends IntentService{

    private static String TAG = PendingDataService.class.toString();
    /**
     * Tries per item, counting the first one.
     */
    private final int MAX_ATTEMPTS = 3;

    /**
     * Returns true on the first send that does not throw; each exception is logged and uses one
     * try, so after three the item counts as failed.
     */
    private boolean submitFeedback(FeedbackMessage feedbackMessage){
        boolean result = false;
        FeedbackService feedbackService = new FeedbackService();
        int attempt = 0;
        boolean failed = false;

        while (attempt < MAX_ATTEMPTS){
            try {
                feedbackService.sendFeedback(feedbackMessage);
                failed = false;
                break;
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                failed = true;
                attempt++;
            }
        }

        if(failed) {
            Log.e(TAG, "submit error after " + attempt + " attempts");
            Log.d(TAG, "feedback left into pending elements");
        }else {
            // attempt is the zero-based index of the successful try, so a send that works the
            // first time logs 1.
            Log.d(TAG, "submit okay with " + ++attempt + " attempts");
            result = true;
        }

        return result;
    }

    /**
     * Same retry loop as submitFeedback, for problem reports.
     */
    private boolean submitProblem(FeedbackReport feedbackReport){
        boolean result = false;
        FeedbackService feedbackService = new FeedbackService();
        int attempt = 0;
        boolean failed = false;

        while (attempt < MAX_ATTEMPTS){
            try {
                feedbackService.sendProblem(feedbackReport);
                failed = false;
                break;
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                failed = true;
                attempt++;
            }
        }

        if(failed) {
            Log.e(TAG, "submit error after " + attempt + " attempts");
            Log.d(TAG, "problem left into pending elements");
        }else {
            Log.d(TAG, "submit okay with " + ++attempt + " attempts");
            result = true;
        }

        return result;
    }

    public PendingDataService(){
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Context context = getApplicationContext();
        PreferencesStore prefs = new PreferencesStore(context);

        // Both lists hold one JSON string per item; all feedbacks are handled before any problem.
        ArrayList<String> pendingFeedbacks = prefs.getPendingFeedbacks();
        ArrayList<String> pendingProblems = prefs.getPendingProblems();

        Log.d(TAG,"feedbacks to be sumbitted: " + pendingFeedbacks);
        for (String json : pendingFeedbacks) {
            try {
                FeedbackMessage feedbackMessage = new FeedbackMessage(json);
                if(submitFeedback(feedbackMessage)) {
                    // Removal goes by the parsed id, so an item stays stored whenever its send
                    // failed.
                    prefs.removePendingFeedback(feedbackMessage.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG,"problems to be sumbitted: " + pendingProblems);
        for (String json : pendingProblems) {
            try {
                FeedbackReport feedbackReport = new FeedbackReport(json);
                if(submitProblem(feedbackReport)) {
                    prefs.removePendingProblem(feedbackReport.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
