package org.solveria.model.contract;

import android.net.Uri;

/**
 * Medicines selected in a search, with the country pair and when (epoch milliseconds), stored by
 * ContractProvider.
 */
public final class HistoryContract {
	public static final String TABLE = "history";
	public static final Uri CONTENT_URI = Uri.parse("content://" + ContractProvider.AUTHORITY + "/" + TABLE);

	public static final String MEDICINE = "medicine";
	public static final String COUNTRY_FROM = "country_from";
	public static final String COUNTRY_TO = "country_to";
	public static final String CREATED = "created";

	private HistoryContract() {}
}
