/*
 * Status values that come with search and match results.
 */
package org.solveria.controller.status;

public enum SearchStatus {
	SEARCH_OK, SEARCH_NOT_FOUND, MATCH_OK, MATCH_NOT_FOUND, MATCH_PRESCRIPTION_REQUIRED
}
