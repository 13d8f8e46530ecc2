package org.solveria.view;

import android.os.AsyncTask;

import org.solveria.controller.geolocation.GooglePlaces;

/**
 * Fetches details for the single place reference in args[0] and passes the outcome to
 * PlaceDetailsResultHandler.
 */
class PlaceDetailsTask extends AsyncTask<String, Void, String> {

	final MapView mapView;
	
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

		// A failure is only printed. Every details task writes the same mapView.placeDetails, so
		// the handler shows whatever value is stored when it runs.
		try {
			// Fetching the place details by its reference
			mapView.placeDetails = mapView.googlePlaces.getPlaceDetails(reference);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	protected void showPlaceDetails(String result) {
		mapView.runOnUiThread(new PlaceDetailsResultHandler(this));
	}
}
