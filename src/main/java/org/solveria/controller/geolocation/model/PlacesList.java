package org.solveria.controller.geolocation.model;

import java.util.List;

/**
 * A nearby search answer: the service's status word and the places found.
 */
public class PlacesList {

	public String status;
	public List<Place> results;
}
