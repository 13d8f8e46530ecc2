/*
 * Plugs into Android's sync framework through AbstractThreadedSyncAdapter, which runs
 * onPerformSync on its own background thread; the constructor fetches the context's
 * ContentResolver and AccountManager once and keeps them in final fields.
 */
package org.solveria.controller.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter for the application's data.
 * 
 */
public class SolveriaSyncAdapter extends AbstractThreadedSyncAdapter {
	private final AccountManager accountManager;
	private final ContentResolver contentResolver;

	public SolveriaSyncAdapter(final Context context, final boolean autoInitialize) {
		// Hands autoInitialize to the framework base class before the fields are set.
		super(context, autoInitialize);
		contentResolver = context.getContentResolver();
		accountManager = AccountManager.get(context);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult updateStats) {
	}
}
