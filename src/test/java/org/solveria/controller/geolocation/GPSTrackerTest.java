/*
 * Configures Robolectric's location manager with enabled providers and last known positions, then
 * builds GPSTracker and reads the coordinates it holds. At first only the network provider is on,
 * so its position is expected. Then GPS is switched on with its own fix, and a new tracker must
 * report the GPS coordinates instead.
 */
package org.solveria.controller.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

	@Test
	public void readsTheGpsOrElseTheNetworkPosition() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// GPS is off, so the tracker has only the network fix to read.
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 46.1, 11.1));
		// A new tracker is built after the settings change below; the test relies on construction
		// to take up the current provider state.
		GPSTracker tracker = new GPSTracker(app);
		assertTrue(tracker.canGetLocation());
		// A tolerance of 1e-9 allows only floating-point rounding.
		assertEquals(46.1, tracker.getLatitude(), 1e-9);

		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The network provider stays enabled with its 46.1 fix, so reading 46.5 shows the GPS fix
		// is chosen when both are available.
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 46.5, 11.35));
		tracker = new GPSTracker(app);
		assertEquals(46.5, tracker.getLatitude(), 1e-9);
		// The longitude is checked as well, so both coordinates come from the same GPS fix.
		assertEquals(11.35, tracker.getLongitude(), 1e-9);
	}

	private static Location location(String provider, double lat, double lng) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}
}
