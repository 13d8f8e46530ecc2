package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.ActiveIngredientNameDao;
import org.solveria.model.data.remote.ActiveIngredientName;

import util.log.ServiceLogger;

/**
 * Stores each retrieved active ingredient name inside one transaction on the shared SyncProgress
 * and reports the count.
 */
class ActiveIngredientNameFindCallback implements
		FindCallback<ActiveIngredientName> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	ActiveIngredientNameFindCallback(final SyncProgress syncer,
			final TaskCompletionSource<Long> callback) {
		this.syncer = syncer;
		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.parse.FindCallback#done(java.util.List, com.parse.ParseException)
	 */
	@Override
	public void done(final List<ActiveIngredientName> resource,
			final ParseException e) {
		if (e == null) {

			syncer.total.addAndGet(resource.size());
			final ActiveIngredientNameDao dstore = Solveria.daoSession
					.getActiveIngredientNameDao();

			syncer.beginDbTransaction();

			for (final ActiveIngredientName resourceEntry : resource) {
				// Argument order follows the local constructor: objectId and timestamps first,
				// then name, language and the active ingredient's objectId. An entry without its
				// active ingredient is skipped.
				if (resourceEntry.getActiveIngredient() == null) continue;
				dstore
						.insertOrReplace(new org.solveria.model.data.local.ActiveIngredientName(
								resourceEntry.getObjectId(), resourceEntry
										.getCreatedAt(), resourceEntry
										.getUpdatedAt(), resourceEntry.getName(),
								resourceEntry.getLanguage(), resourceEntry.getActiveIngredient()
										.getObjectId()));
			}
			syncer.endDbTransaction();
			callback
					.setResult(Long.valueOf(resource.size()));
		} else {
			// On error nothing is stored and total is unchanged.
			callback.setError(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
