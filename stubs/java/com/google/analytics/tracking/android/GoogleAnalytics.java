// Stand-in for the analytics settings the app calls: holds the dry-run flag that EasyTracker logs with.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	static volatile boolean dryRun;
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void setDryRun(boolean dryRun) {
		GoogleAnalytics.dryRun = dryRun;
	}
}
