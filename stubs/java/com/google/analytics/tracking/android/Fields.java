// Stand-in for the analytics field names the app and the other stand-ins use.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
	static final String HIT_TYPE = "&t";
}
