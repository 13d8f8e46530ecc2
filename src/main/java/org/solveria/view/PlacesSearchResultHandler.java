/*
 * Runs on the UI thread after a PlacesSearchTask and reports the nearby-places result stored in
 * mapView.placesList. A null list, meaning the search failed, and a ZERO_RESULTS status both show
 * the same no-places alert. Other error statuses show a matching error alert. On OK it starts one
 * PlaceDetailsTask per returned place, and each task fetches and marks its place independently.
 */
package org.solveria.view;

import android.util.Log;

import org.solveria.controller.geolocation.model.Place;

class PlacesSearchResultHandler implements Runnable {

	final PlacesSearchTask searchTask;
	
	PlacesSearchResultHandler(PlacesSearchTask searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public void run() {
		if (searchTask.mapView.placesList == null) {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Near Places", "Sorry no places found.", false);
			return;
		}

		String status = searchTask.mapView.placesList.status;

		if (status.equals("OK")) {// Successfully got places details
			// An OK status with no results list ends quietly, with neither an alert nor markers.
			if (searchTask.mapView.placesList.results == null) {
				return;
			}
			
			for (Place p : searchTask.mapView.placesList.results) {
				Log.d(MapView.TAG, p.name);
				// Each place's reference goes as args[0] to its own details task, so three places
				// start three tasks.
				new PlaceDetailsTask(searchTask.mapView).execute(p.reference);
			}
		} else if (status.equals("ZERO_RESULTS")) {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Near Places", "Sorry no places found.", false);
		} else if (status.equals("UNKNOWN_ERROR")) {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Places Error", "Sorry unknown error occured.", false);
		} else if (status.equals("OVER_QUERY_LIMIT")) {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Places Error", "Sorry query limit to google places is reached", false);
		} else if (status.equals("REQUEST_DENIED")) {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Places Error", "Sorry error occured. Request is denied",
					false);
		} else if (status.equals("INVALID_REQUEST")) {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Places Error", "Sorry error occured. Invalid Request",
					false);
		} else {
			searchTask.mapView.dialogHelper.showAlert(searchTask.mapView, "Places Error", "Sorry error occured.", false);
		}
	}
}
