package org.solveria.view;

import android.os.AsyncTask;

import org.solveria.controller.geolocation.GooglePlaces;
import org.solveria.controller.geolocation.model.PlaceDetails;

/**
 * Fetches details for the single place reference in args[0] and passes the outcome to
 * PlaceDetailsResultHandler.
 */
class PlaceDetailsTask extends AsyncTask<String, Void, String> {

	final MapView mapView;
	PlaceDetails placeDetails;
	
	PlaceDetailsTask(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	protected String doInBackground(String... args) {
		return fetchPlaceDetails(args);
	}

	@Override
	protected void onPostExecute(String result) {
		showPlaceDetails(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected String fetchPlaceDetails(String... args) {
		String reference = args[0];

		// creating Places class object
		mapView.googlePlaces = new GooglePlaces();

		// A failure is only printed. Each task keeps its own details and hands them to
		// mapView.placeDetails just before its handler runs.
		try {
			// Fetching the place details by its reference
			placeDetails = mapView.googlePlaces.getPlaceDetails(reference);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	protected void showPlaceDetails(String result) {
		mapView.placeDetails = placeDetails;
		mapView.runOnUiThread(new PlaceDetailsResultHandler(this));
	}
}
