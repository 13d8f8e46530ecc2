package org.solveria.controller.sync;

import callbacks.SyncCallback;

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
	final SyncCallback callback;

	ActiveIngredientNameFindCallback(final SyncProgress syncer,
			final SyncCallback callback) {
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

			syncer.totalCount.addAndGet(resource.size());
			final ActiveIngredientNameDao dstore = Solveria.daoSession
					.getActiveIngredientNameDao();

			syncer.beginTransaction();

			for (final ActiveIngredientName resourceEntry : resource) {
				// Argument order follows the local constructor: objectId and timestamps first,
				// then name, language and the active ingredient's objectId, which must be present.
				dstore
						.c(new org.solveria.model.data.local.ActiveIngredientName(
								resourceEntry.getObjectId(), resourceEntry
										.getCreatedAt(), resourceEntry
										.getUpdatedAt(), resourceEntry.getName(),
								resourceEntry.getLanguage(), resourceEntry.getActiveIngredient()
										.getObjectId()));
			}
			syncer.endTransaction();
			callback
					.onComplete(Long.valueOf(resource.size()));
		} else {
			// On error nothing is stored and totalCount is unchanged.
			callback.onComplete(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
