/*
 * Builds request URLs under PLACES_URL, fetches them with HttpURLConnection and copies the JSON
 * replies into PlacesList, PlaceDetails and Place objects. search and getPlaceDetails both read
 * the body through get, then copy each result with place. A missing results or result member
 * leaves that field null. A missing status throws JSONException.
 */
package org.solveria.controller.geolocation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solveria.controller.geolocation.model.Place;
import org.solveria.controller.geolocation.model.PlaceDetails;
import org.solveria.controller.geolocation.model.PlacesList;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Client of the places web service: nearby search and place details, read from its JSON.
 * The base URL is the system property solveria.places.url.
 */
public class GooglePlaces {

	/**
	 * Read once when the class loads, so setting the property later has no effect.
	 */
	private static final String PLACES_URL = System.getProperty("solveria.places.url",
			"https://maps.googleapis.com/maps/api/place");

	public PlacesList search(double latitude, double longitude, double radius, String types) throws Exception {
		// The doubles are written as Java prints them. For example, 48.85, 2.35 and 500.0 give
		// location=48.85,2.35&radius=500.0. Only types is URL-encoded.
		JSONObject json = get("/nearbysearch/json?location=" + latitude + "," + longitude + "&radius=" + radius
				+ "&types=" + URLEncoder.encode(types, "UTF-8"));
		PlacesList list = new PlacesList();
		list.status = json.getString("status");
		JSONArray results = json.optJSONArray("results");
		if (results != null) {
			list.results = new ArrayList<Place>();
			for (int i = 0; i < results.length(); i++) {
				list.results.add(place(results.getJSONObject(i)));
			}
		}
		return list;
	}

	public PlaceDetails getPlaceDetails(String reference) throws Exception {
		JSONObject json = get("/details/json?reference=" + URLEncoder.encode(reference, "UTF-8"));
		PlaceDetails details = new PlaceDetails();
		details.status = json.getString("status");
		JSONObject result = json.optJSONObject("result");
		if (result != null) {
			details.result = place(result);
		}
		return details;
	}

	private static Place place(JSONObject json) {
		Place place = new Place();
		// optString with a null fallback leaves missing fields as null, not as empty strings.
		place.name = json.optString("name", null);
		place.reference = json.optString("reference", null);
		place.formatted_address = json.optString("formatted_address", null);
		place.formatted_phone_number = json.optString("formatted_phone_number", null);
		JSONObject geometry = json.optJSONObject("geometry");
		if (geometry != null) {
			JSONObject location = geometry.optJSONObject("location");
			place.geometry = new Place.Geometry();
			place.geometry.location = new Place.Location();
			// optDouble gives NaN when lat or lng is missing.
			place.geometry.location.lat = location.optDouble("lat");
			place.geometry.location.lng = location.optDouble("lng");
		}
		return place;
	}

	private static JSONObject get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(PLACES_URL + path).openConnection();
		try {
			// The \A delimiter makes next() return the whole stream as one token, which is parsed
			// in one go. The finally block disconnects whether parsing succeeds or throws.
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			connection.disconnect();
		}
	}
}
