// Stand-in for the analytics hit builder the app calls: builds a hit as a map of field names to values.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder set(String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set(Fields.HIT_TYPE, "appview");
	}

	public static MapBuilder createTiming(String category, Long intervalInMilliseconds, String name, String label) {
		return new MapBuilder().set(Fields.HIT_TYPE, "timing").set("&utc", category)
				.set("&utt", intervalInMilliseconds == null ? null : intervalInMilliseconds.toString())
				.set("&utv", name).set("&utl", label);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
