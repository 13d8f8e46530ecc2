package org.solveria.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;

import org.solveria.controller.geolocation.GooglePlaces;

/**
 * Searches places off the UI thread; arguments are types, latitude and longitude, in that order,
 * with coordinates as decimal strings.
 */
class PlacesSearchTask extends AsyncTask<String, Void, String> {

	final MapView mapView;
	
	PlacesSearchTask(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	protected String doInBackground(String... args) {
		return searchNearbyPlaces(args);
	}

	@Override
	protected void onPostExecute(String result) {
		showPlacesResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Showing progress dialog before sending http request
		mapView.progressDialog = new ProgressDialog(mapView);
		mapView.progressDialog.setMessage(Html.fromHtml("<b>Searching</b><br/>Loading Places..."));
		mapView.progressDialog.setIndeterminate(false);
		mapView.progressDialog.setCancelable(false);
		mapView.progressDialog.show();
	}
	
	/**
	 * A parse or search failure is printed and leaves mapView.placesList null. The return value
	 * is always null.
	 */
	protected String searchNearbyPlaces(String... args) {
		mapView.googlePlaces = new GooglePlaces();
		try {
			String types = args[0];
			// Radius in meters
			double radius = 5000;
			double lat = Double.parseDouble(args[1]);
			double lng = Double.parseDouble(args[2]);

			mapView.placesList = mapView.googlePlaces.search(lat, lng, radius, types);

		} catch (Exception e) {
			e.printStackTrace();
			// no result of an earlier search is shown for this one
			mapView.placesList = null;
		}
		return null;
	}

	protected void showPlacesResult(String file_url) {

		mapView.progressDialog.dismiss();
		// onPostExecute already runs on the UI thread, so the handler runs right away.
		mapView.runOnUiThread(new PlacesSearchResultHandler(this));
	}
}
