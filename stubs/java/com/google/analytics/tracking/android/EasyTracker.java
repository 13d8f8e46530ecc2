// Stand-in for the analytics tracker the app calls: keeps the set fields and logs each hit instead of sending it.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;
	private final Map<String, String> fields = new HashMap<String, String>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		set(Fields.SCREEN_NAME, activity.getClass().getName());
		send(MapBuilder.createAppView().build());
	}

	public void activityStop(Activity activity) {
		Log.d("Analytics", "stop " + activity.getClass().getName());
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	/**
	 * Only logs the fields merged with the hit, unlike the real tracker, which dispatches the hit
	 * to Google Analytics.
	 */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		Log.d("Analytics", (GoogleAnalytics.dryRun ? "dry run " : "hit ") + all);
	}
}
