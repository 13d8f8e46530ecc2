/*
 * Reads a last known location once, in the constructor, and does not listen for updates. The GPS
 * provider is tried first. The network provider is tried only when GPS is off or gave no location.
 */
package org.solveria.controller.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known position from the GPS or, failing that, the network provider.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// Thanks to the null check, the first provider that gives a location wins. If
			// getLastKnownLocation returns null, the loop moves on to the network provider.
			if (location == null && manager.isProviderEnabled(provider)) {
				location = manager.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	/**
	 * Call this only after canGetLocation returns true, because location is null otherwise.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
