package org.solveria.controller.geolocation.model;

/**
 * A place details answer: the service's status word and the place.
 */
public class PlaceDetails {

	public String status;
	public Place result;
}
