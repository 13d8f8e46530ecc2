package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.PosologyNameDao;
import org.solveria.model.data.remote.PosologyName;

import util.log.ServiceLogger;

/**
 * Stores each retrieved posology name as a local PosologyName row inside one transaction and reports
 * the count.
 */
class PosologyNameFindCallback implements FindCallback<PosologyName> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	PosologyNameFindCallback(final SyncProgress syncer,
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
	public void done(final List<PosologyName> resource, final ParseException e) {
		if (e == null) {
			syncer.total.addAndGet(resource.size());
			final PosologyNameDao dstore = Solveria.daoSession
					.getPosologyNameDao();

			syncer.beginDbTransaction();
			for (final PosologyName resourceEntry : resource) {
				// Each name is linked by its posology's objectId, so an entry without a posology
				// pointer is skipped.
				if (resourceEntry.getPosology() == null) continue;
				dstore.insertOrReplace(new org.solveria.model.data.local.PosologyName(
						resourceEntry.getName(), resourceEntry.getLanguage(), resourceEntry
								.getPosology().getObjectId(), resourceEntry.getObjectId(),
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
