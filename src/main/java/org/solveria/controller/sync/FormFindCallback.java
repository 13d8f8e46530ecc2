/*
 * Mirrors the server's form records into the local form table, one row per Form with its code,
 * objectId and timestamps, upserted by insertOrReplace. SyncProgress.total grows by the batch
 * size, the writes sit inside one begin and end transaction pair, and the TaskCompletionSource
 * then receives the same count.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.FormDao;
import org.solveria.model.data.remote.Form;

import util.log.ServiceLogger;

class FormFindCallback implements FindCallback<Form> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	FormFindCallback(final SyncProgress syncer,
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
	public void done(final List<Form> resource, final ParseException e) {
		if (e == null) {
			// Added before any row is written; an empty list adds zero and still resolves the task
			// with 0.
			syncer.total.addAndGet(resource.size());
			final FormDao dstore = Solveria.daoSession
					.getFormDao();

			syncer.beginDbTransaction();
			for (final Form resourceEntry : resource) {
				dstore.insertOrReplace(new org.solveria.model.data.local.Form(
						resourceEntry.getCode(), resourceEntry.getObjectId(),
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
