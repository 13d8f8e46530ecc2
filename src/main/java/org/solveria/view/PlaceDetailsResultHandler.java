/*
 * Runs on the UI thread after one PlaceDetailsTask finishes and turns the fetched place details
 * into a map marker. It reads the details from the shared mapView.placeDetails field, which
 * PlaceDetailsTask.showPlaceDetails sets right before posting this handler. That call comes from
 * onPostExecute on the UI thread, so runOnUiThread runs the handler at once, before another
 * details task can overwrite the field. A status other than OK is only logged.
 */
package org.solveria.view;

import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.solveria.solveria.R;

class PlaceDetailsResultHandler implements Runnable {

	final PlaceDetailsTask detailsTask;
	
	PlaceDetailsResultHandler(PlaceDetailsTask detailsTask) {
		this.detailsTask = detailsTask;
	}

	@Override
	public void run() {
		// Null when this task's details fetch failed.
		if (detailsTask.mapView.placeDetails == null) {
			Log.e(MapView.TAG, "Places Error: Sorry error occured.");
			return;
		}
		
		String status = detailsTask.mapView.placeDetails.status;

		if (status.equals("OK")) {
			if (detailsTask.mapView.placeDetails.result == null) {
				return;
			}

			// Logs name, address, phone, latitude and longitude run together with no separators.
			Log.d("Place ", detailsTask.mapView.placeDetails.result.name
					+ detailsTask.mapView.placeDetails.result.formatted_address
					+ detailsTask.mapView.placeDetails.result.formatted_phone_number
					+ Double.toString(detailsTask.mapView.placeDetails.result.geometry.location.lat)
					+ Double.toString(detailsTask.mapView.placeDetails.result.geometry.location.lng));

			// add place on map
			detailsTask.mapView.map.addMarker(new MarkerOptions()
					.position(
							new LatLng(detailsTask.mapView.placeDetails.result.geometry.location.lat,
									detailsTask.mapView.placeDetails.result.geometry.location.lng))
					.title(detailsTask.mapView.placeDetails.result.name)
					.snippet(detailsTask.mapView.placeDetails.result.formatted_phone_number + "\n"
							+ detailsTask.mapView.placeDetails.result.formatted_address)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_place)));
		} else if (status.equals("ZERO_RESULTS")) {
			// Each error status is only logged, with no alert, whereas PlacesSearchResultHandler
			// shows a dialog for the same statuses.
			Log.e(MapView.TAG, "Near Places: Sorry no place found.");
		} else if (status.equals("UNKNOWN_ERROR")) {
			Log.e(MapView.TAG, "Places Error: Sorry unknown error occured.");
		} else if (status.equals("OVER_QUERY_LIMIT")) {
			Log.e(MapView.TAG, "Places Error: Sorry query limit to google places is reached");
		} else if (status.equals("REQUEST_DENIED")) {
			Log.e(MapView.TAG, "Places Error: Sorry error occured. Request is denied");
		} else if (status.equals("INVALID_REQUEST")) {
			Log.e(MapView.TAG, "Places Error: Sorry error occured. Invalid Request");
		} else {
			// Any unrecognized status falls through to this generic error log.
			Log.e(MapView.TAG, "Places Error: Sorry error occured.");
		}
	}
}
