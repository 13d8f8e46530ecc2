package org.solveria.controller.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.solveria.controller.geolocation.model.Place;
import org.solveria.controller.geolocation.model.PlaceDetails;
import org.solveria.controller.geolocation.model.PlacesList;

import java.util.ArrayList;
import java.util.List;

/** Needs the places stub on solveria.places.url (java stubs/PlacesServer.java). */
public class GooglePlacesTest {

	@Test
	public void searchKeepsPlacesOfTheTypeWithinTheRadius() throws Exception {
		PlacesList list = new GooglePlaces().search(46.49516677856445, 11.354103088378906, 5000, "pharmacy");
		assertEquals("OK", list.status);
		List<String> names = new ArrayList<String>();
		for (Place p : list.results) {
			names.add(p.name + "/" + p.reference);
		}
		assertEquals("[Town Pharmacy/pharm-town, Station Pharmacy/pharm-station]", names.toString());

		assertEquals("ZERO_RESULTS", new GooglePlaces().search(47.5, 12.5, 5000, "hospital").status);
	}

	@Test
	public void detailsByReference() throws Exception {
		PlaceDetails details = new GooglePlaces().getPlaceDetails("hosp-valley");
		assertEquals("OK", details.status);
		assertEquals("Valley Clinic", details.result.name);
		assertEquals("Valley Road 12", details.result.formatted_address);
		assertEquals("0471 200200", details.result.formatted_phone_number);
		assertEquals(46.47, details.result.geometry.location.lat, 1e-9);
		assertEquals(11.32, details.result.geometry.location.lng, 1e-9);

		PlaceDetails unknown = new GooglePlaces().getPlaceDetails("no-such-place");
		assertEquals("NOT_FOUND", unknown.status);
		assertNull(unknown.result);
	}
}
