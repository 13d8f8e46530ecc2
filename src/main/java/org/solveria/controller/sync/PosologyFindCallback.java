/*
 * Mirrors the server's posology records into the local posology table, one row per Posology with
 * its code, objectId and timestamps, upserted with insertOrReplace. The batch size is added to
 * SyncProgress.total, the rows are written inside one transaction, and the TaskCompletionSource is
 * then resolved with that count, or failed with the ParseException.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.PosologyDao;
import org.solveria.model.data.remote.Posology;

import util.log.ServiceLogger;

class PosologyFindCallback implements FindCallback<Posology> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	PosologyFindCallback(final SyncProgress syncer,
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
	public void done(final List<Posology> resource, final ParseException e) {
		if (e == null) {
			syncer.total.addAndGet(resource.size());
			final PosologyDao dstore = Solveria.daoSession
					.getPosologyDao();

			syncer.beginDbTransaction();
			for (final Posology resourceEntry : resource) {
				dstore.insertOrReplace(new org.solveria.model.data.local.Posology(
						resourceEntry.getCode(), resourceEntry.getObjectId(),
						resourceEntry.getCreatedAt(), resourceEntry
								.getUpdatedAt()));
			}
			syncer.endDbTransaction();
			// Reports the full list size, 0 for an empty result, once the transaction has been
			// ended.
			callback
					.setResult(Long.valueOf(resource.size()));
		} else {
			// On error nothing is stored and total is unchanged.
			callback.setError(e);
			ServiceLogger.log("Error: " + e.getMessage());
		}
	}

}
