/*
 * Tests the map screen against the places stub. Shadowed location providers set the user's
 * position, and AsyncTasks run inline so each search's markers are posted before the next step.
 * The markers, camera and click listener are read from the MapView's map field. The tests check
 * the start position, the GPS and connection dialogs, listener removal, hospital and pharmacy
 * searches, and moving the user marker by tapping.
 */
package org.solveria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.solveria.solveria.R;

import java.util.ArrayList;
import java.util.List;

/** Needs the places stub on solveria.places.url (java stubs/PlacesServer.java). */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	/**
	 * The position the map falls back to when there is no location. The second half of the first
	 * test shows it being used.
	 */
	static final double LAT = 46.49516677856445, LNG = 11.354103088378906;

	Application app;
	/**
	 * The shadow lets a test enable providers, set the last known location and count location
	 * listeners.
	 */
	ShadowLocationManager locations;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// background work runs when started, so each task's result is posted before the next task starts
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the map with that GPS position, or with no location when none is given. */
	MapView open(double... gps) {
		// GPS is enabled only when a position is given, and the network provider is always off, so
		// no other location source can be used.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gps.length > 0);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		if (gps.length > 0) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(gps[0]);
			location.setLongitude(gps[1]);
			locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}
		// setup runs the activity through create, start and resume, so location requests and
		// dialogs happen before it returns.
		return Robolectric.buildActivity(MapView.class).setup().get();
	}

	static List<String> markers(MapView view) {
		List<String> list = new ArrayList<String>();
		for (Marker m : view.map.markers) {
			// Each marker becomes "title | snippet @lat,lng". For places, the snippet holds the
			// phone number and the address on two lines.
			list.add(m.getTitle() + " | " + m.getSnippet() + " @" + m.getPosition().latitude + "," + m.getPosition().longitude);
		}
		return list;
	}

	void search(MapView view, int button) {
		view.findViewById(button).performClick();
		// The click posts its result to the main looper, so idling shows the new markers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensAtGpsPositionOrAtFallbackWithGpsDialog() {
		MapView view = open(46.6, 11.2);
		assertEquals("[You are here | Your position @46.6,11.2]", markers(view).toString());
		assertEquals(46.6, view.map.cameraTarget.latitude, 0);
		// Zoom 10 is the level the map opens at when it centres on the user.
		assertEquals(10, view.map.cameraZoom, 0);
		// With GPS on, no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		view = open();
		// Without GPS, the user marker sits at LAT, LNG and a GPS Status dialog is shown.
		assertEquals("[You are here | Your position @" + LAT + "," + LNG + "]", markers(view).toString());
		assertEquals(LNG, view.map.cameraTarget.longitude, 0);
		assertEquals("GPS Status", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void closedMapGetsNoMoreGpsUpdates() {
		open(LAT, LNG);
		assertEquals(1, locations.getLocationUpdateListeners().size());
		// A second map goes through its whole lifecycle. The count is still 1 afterwards, so that
		// map removed the listener it had added.
		Robolectric.buildActivity(MapView.class).setup().pause().stop().destroy();
		assertEquals(1, locations.getLocationUpdateListeners().size());
	}

	@Test
	public void offlineShowsConnectionDialog() {
		// A null active network makes the screen report being offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MapView view = open(LAT, LNG);
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The connection dialog comes with the activity finishing.
		assertTrue(view.isFinishing());
	}

	@Test
	public void hospitalsThenPharmaciesWithinFiveKilometres() {
		MapView view = open(LAT, LNG);
		search(view, R.id.map_hospital);
		// Only the two hospitals near LAT, LNG are listed, each with phone and address.
		assertEquals("[Central Hospital | 0471 100100\nHospital Street 1 @46.5,11.34, "
				+ "Valley Clinic | 0471 200200\nValley Road 12 @46.47,11.32]", markers(view).toString());
		// The pressed search button is marked as selected.
		assertTrue(view.findViewById(R.id.map_hospital).isSelected());
		assertFalse(view.findViewById(R.id.map_pharmacy).isSelected());

		search(view, R.id.map_pharmacy);
		assertEquals("[Town Pharmacy | 0471 400400\nMarket Square 4 @46.498,11.356, "
				+ "Station Pharmacy | 0471 500500\nStation Street 9 @46.49,11.34]", markers(view).toString());
		// Switching to pharmacies replaces the hospital markers and moves the selection to the
		// pharmacy button.
		assertFalse(view.findViewById(R.id.map_hospital).isSelected());
		assertTrue(view.findViewById(R.id.map_pharmacy).isSelected());
	}

	@Test
	public void tapMovesUserMarkerAndNextSearchCentresThere() {
		MapView view = open(LAT, LNG);
		// A tap moves the user marker to the tapped point, and the next search is centred there.
		view.map.onMapClickListener.onMapClick(new LatLng(46.555, 11.415));
		assertEquals("[You are here | Your position @46.555,11.415]", markers(view).toString());
		search(view, R.id.map_hospital);
		// Around the tapped point, only this hospital is found.
		assertEquals("[Mountain Hospital | 0471 300300\nPass Road 3 @46.56,11.42]", markers(view).toString());

		// Far from every stub place, so the pharmacy search finds nothing.
		view.map.onMapClickListener.onMapClick(new LatLng(47.5, 12.5));
		search(view, R.id.map_pharmacy);
		// An empty result clears the markers and shows the "no places" dialog.
		assertTrue(view.map.markers.isEmpty());
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Near Places", alert.getTitle());
		assertEquals("Sorry no places found.", alert.getMessage());
	}
}
