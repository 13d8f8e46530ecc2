/*
 * Names the favorite table, its content URI under ContractProvider.AUTHORITY and its column names.
 * ContractProvider uses these names to create and address the table.
 */
package org.solveria.model.contract;

import android.net.Uri;

/**
 * Favourite medicines for a country pair, stored by ContractProvider.
 */
public final class FavoriteContract {
	public static final String TABLE = "favorite";
	public static final Uri CONTENT_URI = Uri.parse("content://" + ContractProvider.AUTHORITY + "/" + TABLE);

	public static final String MEDICINE = "medicine";
	public static final String COUNTRY_FROM = "country_from";
	public static final String COUNTRY_TO = "country_to";

	private FavoriteContract() {}
}
