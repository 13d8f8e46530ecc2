package org.solveria.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user recommend the app through any app that shares text.
 */
public class RecommendHelper {

	private final Activity activity;

	public RecommendHelper(Activity activity) {
		this.activity = activity;
	}

	public void share(String subject, String text, String chooserTitle) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, chooserTitle));
	}
}
