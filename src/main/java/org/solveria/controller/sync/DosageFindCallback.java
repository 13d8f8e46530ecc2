/*
 * Stores retrieved dosages locally, each row holding quantity, unit, the objectIds of its medicine
 * and active ingredient, and its own objectId and timestamps. The batch size is added to
 * SyncProgress.total and logged, the rows are upserted inside one transaction, and the count is
 * then set on the TaskCompletionSource; a ParseException fails the source instead.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.DosageDao;
import org.solveria.model.data.remote.Dosage;

import util.log.ServiceLogger;

class DosageFindCallback implements FindCallback<Dosage> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	DosageFindCallback(final SyncProgress syncer,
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
	public void done(final List<Dosage> resource, final ParseException e) {
		if (e == null) {
			// Counts every retrieved dosage, skipped ones included: with 5 retrieved and 1 lacking
			// its medicine, 4 rows are written but total and the result both grow by 5.
			syncer.total.addAndGet(resource.size());
			ServiceLogger.log("Retrieved " + resource.size()
					+ " dosages");
			final DosageDao dstore = Solveria.daoSession
					.getDosageDao();

			syncer.beginDbTransaction();
			for (final Dosage resourceEntry : resource) {
				// getObjectId is called on the medicine and active ingredient pointers directly,
				// so a dosage without either is skipped.
				if (resourceEntry.getMedicine() == null || resourceEntry.getActiveIngredient() == null) continue;
				dstore
						.insertOrReplace(new org.solveria.model.data.local.Dosage(resourceEntry
								.getQuantity(), resourceEntry.getUnit(), resourceEntry.getMedicine().getObjectId(),
								resourceEntry.getActiveIngredient().getObjectId(),
								resourceEntry.getObjectId(), resourceEntry.getCreatedAt(),
								resourceEntry.getUpdatedAt()));
			}
			syncer.endDbTransaction();

			// Set only after endDbTransaction, so whoever waits on the task resumes once the
			// transaction has ended.
			callback
					.setResult(Long.valueOf(resource.size()));
		} else {
			// On error nothing is stored and total is unchanged.
			callback.setError(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
