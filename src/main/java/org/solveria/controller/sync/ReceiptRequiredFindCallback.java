/*
 * Mirrors the server's receipt-required records, which arrive as DosageRecordRemote objects, into
 * local ReceiptRequiredEntity rows holding the active ingredient's and country's objectIds plus
 * the record's own objectId and timestamps. The batch size goes to SyncProgress.total, rows are
 * upserted inside one transaction, and the TaskCompletionSource is resolved with the count or
 * failed with the ParseException.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.ReceiptRequiredDao;

import util.log.ServiceLogger;

class ReceiptRequiredFindCallback implements
		FindCallback<org.solveria.model.data.remote.DosageRecordRemote> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	ReceiptRequiredFindCallback(final SyncProgress syncer,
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
	public void done(final List<org.solveria.model.data.remote.DosageRecordRemote> resource,
			final ParseException e) {
		if (e == null) {
			// Counted before filtering, so skipped records still count: 4 retrieved with 1 lacking
			// a country yields 3 rows but a total and result of 4.
			syncer.total.addAndGet(resource.size());
			final ReceiptRequiredDao dstore = Solveria.daoSession
					.getReceiptRequiredDao();

			syncer.beginDbTransaction();

			for (final org.solveria.model.data.remote.DosageRecordRemote resourceEntry : resource) {
				// getObjectId is called on the active ingredient and country pointers directly,
				// so a record without either is skipped.
				if (resourceEntry.getActiveIngredient() == null || resourceEntry.getCountry() == null) continue;
				dstore
						.insertOrReplace(new org.solveria.model.data.local.ReceiptRequiredEntity(
								resourceEntry.getActiveIngredient().getObjectId(),
								resourceEntry.getCountry().getObjectId(), resourceEntry
										.getObjectId(), resourceEntry
										.getCreatedAt(),
								resourceEntry.getUpdatedAt()));
			}
			syncer.endDbTransaction();

			// Resolved only after the transaction has been ended.
			callback
					.setResult(Long.valueOf(resource.size()));
		} else {
			// On error nothing is stored and total is unchanged.
			callback.setError(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
