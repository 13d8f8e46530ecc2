/*
 * Copies the server's category records into the local category table, one row per Category holding
 * its objectId, timestamps and code, written with insertOrReplace so a row with the same key is
 * replaced. The shared SyncProgress total grows by the batch size, the writes run between
 * beginDbTransaction and endDbTransaction, and only then is the TaskCompletionSource given the
 * count.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.CategoryDao;
import org.solveria.model.data.remote.Category;

import util.log.ServiceLogger;

class CategoryFindCallback implements FindCallback<Category> {
	/**
	 * Progress object shared with the other sync callbacks; its total counter and its transaction
	 * calls are used here.
	 */
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	CategoryFindCallback(final SyncProgress syncer,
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
	public void done(final List<Category> resource, final ParseException e) {
		if (e == null) {
			syncer.total.addAndGet(resource.size());
			final CategoryDao dstore = Solveria.daoSession
					.getCategoryDao();

			syncer.beginDbTransaction();
			for (final Category resourceEntry : resource) {
				dstore
						.insertOrReplace(new org.solveria.model.data.local.Category(
								resourceEntry.getObjectId(), resourceEntry
										.getCreatedAt(), resourceEntry
										.getUpdatedAt(), resourceEntry.getCode()));
			}
			syncer.endDbTransaction();
			// Reports the same count that was added to total.
			callback
					.setResult(Long.valueOf(resource.size()));
		} else {
			// On error nothing is stored and total is unchanged.
			callback.setError(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
