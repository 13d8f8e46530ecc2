package org.solveria.controller.geolocation.model;

/**
 * One place of the places web service, named as in its JSON.
 */
public class Place {

	public String name;
	public String reference;
	public String formatted_address;
	public String formatted_phone_number;
	public Geometry geometry;

	public static class Geometry {
		public Location location;
	}

	public static class Location {
		public double lat;
		public double lng;
	}
}
