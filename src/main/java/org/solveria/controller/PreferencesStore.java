package org.solveria.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's stored choices: disclosure accepted, origin/destination countries, search history, and
 * the feedbacks and problem reports (JSON strings with an "id") waiting to be sent.
 */
public class PreferencesStore {

	private static final String NAME = "solveria";
	private static final String DISCLOSURE = "disclosure";
	private static final String COUNTRY_ORIGIN = "country_origin";
	private static final String COUNTRY_DESTINATION = "country_destination";
	private static final String SEARCH_HISTORY = "search_history";
	private static final String PENDING_FEEDBACKS = "pending_feedbacks";
	private static final String PENDING_PROBLEMS = "pending_problems";

	private final SharedPreferences prefs;

	public PreferencesStore(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean isDisclosure() {
		return prefs.getBoolean(DISCLOSURE, false);
	}

	public void setDisclosure(boolean accepted) {
		prefs.edit().putBoolean(DISCLOSURE, accepted).commit();
	}

	public String getCountryOrigin() {
		return prefs.getString(COUNTRY_ORIGIN, null);
	}

	public void setCountryOrigin(String country) {
		prefs.edit().putString(COUNTRY_ORIGIN, country).commit();
	}

	public String getCountryDestination() {
		return prefs.getString(COUNTRY_DESTINATION, null);
	}

	public void setCountryDestination(String country) {
		prefs.edit().putString(COUNTRY_DESTINATION, country).commit();
	}

	public synchronized void addSearchHistory(String query) {
		ArrayList<String> history = getList(SEARCH_HISTORY);
		history.add(query);
		putList(SEARCH_HISTORY, history);
	}

	public ArrayList<String> getPendingFeedbacks() {
		return getList(PENDING_FEEDBACKS);
	}

	public synchronized void addPendingFeedback(String json) {
		ArrayList<String> items = getList(PENDING_FEEDBACKS);
		items.add(json);
		putList(PENDING_FEEDBACKS, items);
	}

	public synchronized void removePendingFeedback(String id) {
		removeById(PENDING_FEEDBACKS, id);
	}

	public ArrayList<String> getPendingProblems() {
		return getList(PENDING_PROBLEMS);
	}

	public synchronized void addPendingProblem(String json) {
		ArrayList<String> items = getList(PENDING_PROBLEMS);
		items.add(json);
		putList(PENDING_PROBLEMS, items);
	}

	public synchronized void removePendingProblem(String id) {
		removeById(PENDING_PROBLEMS, id);
	}

	/** Drops the items whose JSON has this "id"; items that are not JSON stay. */
	private void removeById(String key, String id) {
		ArrayList<String> kept = new ArrayList<String>();
		for (String item : getList(key)) {
			try {
				if (id.equals(new JSONObject(item).optString("id"))) {
					continue;
				}
			} catch (JSONException e) {
				// not JSON: keep it
			}
			kept.add(item);
		}
		putList(key, kept);
	}

	private ArrayList<String> getList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.isNull(i) ? null : array.getString(i));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private void putList(String key, ArrayList<String> list) {
		prefs.edit().putString(key, new JSONArray(list).toString()).commit();
	}
}
