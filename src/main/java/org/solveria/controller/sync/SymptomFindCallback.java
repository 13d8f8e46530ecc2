/*
 * Mirrors the server's symptom records into local SymptomEntity rows holding name, objectId and
 * timestamps, upserted by insertOrReplace so a row with the same key is replaced.
 * SyncProgress.total grows by the batch size, the writes run inside one transaction, and the
 * TaskCompletionSource is then resolved with the count, or failed with the ParseException.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.SymptomDao;
import org.solveria.model.data.remote.Symptom;

import util.log.ServiceLogger;

class SymptomFindCallback implements FindCallback<Symptom> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	SymptomFindCallback(final SyncProgress syncer,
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
	public void done(final List<Symptom> resource, final ParseException e) {
		if (e == null) {
			// Incremented before the transaction opens; an empty list adds 0 and resolves the task
			// with 0.
			syncer.total.addAndGet(resource.size());
			final SymptomDao dstore = Solveria.daoSession
					.getSymptomDao();

			syncer.beginDbTransaction();
			for (final Symptom resourceEntry : resource) {
				dstore.insertOrReplace(new org.solveria.model.data.local.SymptomEntity(
						resourceEntry.getName(), resourceEntry.getObjectId(),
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
