package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.CategoryNameDao;
import org.solveria.model.data.remote.CategoryName;

import util.log.ServiceLogger;

/**
 * Stores each retrieved category name as a local CategoryName row inside one transaction and reports
 * the count.
 */
class CategoryNameFindCallback implements FindCallback<CategoryName> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	CategoryNameFindCallback(final SyncProgress syncer,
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
	public void done(final List<CategoryName> resource, final ParseException e) {
		if (e == null) {
			syncer.total.addAndGet(resource.size());
			final CategoryNameDao dstore = Solveria.daoSession
					.getCategoryNameDao();

			syncer.beginDbTransaction();
			for (final CategoryName resourceEntry : resource) {
				// Each name is linked by its category's objectId, so an entry without a category
				// pointer is skipped.
				if (resourceEntry.getCategory() == null) continue;
				dstore
						.insertOrReplace(new org.solveria.model.data.local.CategoryName(resourceEntry
								.getName(), resourceEntry.getLanguage(), resourceEntry.getCategory()
								.getObjectId(), resourceEntry.getObjectId(),
								resourceEntry.getCreatedAt(), resourceEntry
										.getUpdatedAt()));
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
