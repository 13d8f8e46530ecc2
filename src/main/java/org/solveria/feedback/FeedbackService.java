/*
 * Posts feedback and problem reports as JSON to the configured server. Both send methods build a
 * new client per call, serialize the argument with toJson, POST it, require HTTP 200 and log the
 * response. Any exception, checked or not, is rethrown unchecked through sneakyThrow, so callers
 * must handle failures that no throws clause declares.
 */
package org.solveria.feedback;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.solveria.constants.Constants;
import org.solveria.model.feedback.FeedbackMessage;
import org.solveria.model.feedback.FeedbackReport;

public class FeedbackService
{
	/**
	 * Blocks on the network call. The target is the feedback.php path under SOLVERIA_SERVER_URL,
	 * which is read on each call, so a change to it takes effect on the next send.
	 */
	public void sendFeedback(FeedbackMessage args)
	{
		try {
			HttpClient client = new DefaultHttpClient();
			
            HttpPost request = new HttpPost(Constants.SOLVERIA_SERVER_URL + "/php/feedback.php");
            
            request.setHeader("Content-type", "application/json");
            request.setHeader("Accept", "application/json");
            
            String body = args.toJson();
            StringEntity entity = new StringEntity(body, "UTF-8");
            request.setEntity(entity);
            
            HttpResponse resp = client.execute(request);
            
            StatusLine status =  resp.getStatusLine(); 
            
            int code = status.getStatusCode();
            
            Log.d("feedback", "" + status);
            Log.d("feedback", "" + resp.getParams());
            
            if (code != 200) {
            	Log.e("feedback", "Failed to send feedback");
            	// This bare Exception is caught below and rethrown to the caller, so a non-200
            	// reply surfaces as a java.lang.Exception with no message.
            	throw new Exception();
            }
            
            // The body is read only to be logged; the method returns nothing.
            String sresp = EntityUtils.toString(resp.getEntity());
            
            Log.d("feedback", sresp);
            
        }
        catch (Throwable t) {
        	throw sneakyThrow(t);
        }

	}
	
	/**
	 * Same flow as sendFeedback, to the problem.php path; its logs use both the "problem" and
	 * "feedback" tags.
	 */
	public void sendProblem(FeedbackReport args)
	{
		try {
			HttpClient client = new DefaultHttpClient();
			
            HttpPost request = new HttpPost(Constants.SOLVERIA_SERVER_URL + "/php/problem.php");
            
            request.setHeader("Content-type", "application/json");
            request.setHeader("Accept", "application/json");
            
            String body = args.toJson();
            StringEntity entity = new StringEntity(body, "UTF-8");
            request.setEntity(entity);
            
            HttpResponse resp = client.execute(request);
            
            StatusLine status =  resp.getStatusLine(); 
            
            int code = status.getStatusCode();
            
            Log.d("problem", "" + status);
            Log.d("problem", "" + resp.getParams());
            
            if (code != 200) {
            	Log.e("feedback", "Failed to send feedback");
            	throw new Exception();
            }
            
            String sresp = EntityUtils.toString(resp.getEntity());
            
            Log.d("feedback", sresp);
            
        }
        catch (Throwable t) {
        	throw sneakyThrow(t);
        }

	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable>
    RuntimeException sneakyThrow(Throwable t) throws T {
        // Generic casts are unchecked after erasure, so the original throwable is thrown
        // unchanged; the RuntimeException return type lets callers write throw, though the method
        // never returns.
        throw (T)t;
    }

}
