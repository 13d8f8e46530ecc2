/*
 * Holds the server base URL, which a system property can override, and a fixed country id.
 */
package org.solveria.constants;

public final class Constants {
	public static String SOLVERIA_SERVER_URL = System.getProperty("solveria.server.url", "http://www.medicine-finder.example/mgmt");

	public static final String PREDEF_COUNTRY_ID = "Xzvj9PJkED";
}
