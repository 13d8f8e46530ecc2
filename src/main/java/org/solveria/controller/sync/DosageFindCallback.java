package org.solveria.controller.sync;

import callbacks.SyncCallback;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.DosageDao;
import org.solveria.model.data.remote.Dosage;

import util.log.ServiceLogger;

/**
 * Stores every retrieved dosage inside one transaction on the shared SyncProgress and reports how
 * many arrived.
 */
class DosageFindCallback implements FindCallback<Dosage> {
	final SyncProgress syncer;
	final SyncCallback callback;

	DosageFindCallback(final SyncProgress syncer,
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
	public void done(final List<Dosage> resource, final ParseException e) {
		if (e == null) {
			syncer.totalCount.addAndGet(resource.size());
			ServiceLogger.log("Retrieved " + resource.size()
					+ " dosages");
			final DosageDao dstore = Solveria.daoSession
					.getDosageDao();

			syncer.beginTransaction();
			for (final Dosage resourceEntry : resource) {
				// Each dosage must carry its medicine and posology pointers, since getObjectId is
				// called on them directly.
				dstore
						.c(new org.solveria.model.data.local.Dosage(resourceEntry
								.getQuantity(), resourceEntry.getUnit(), resourceEntry.getMedicine().getObjectId(),
								resourceEntry.getPosology().getObjectId(),
								resourceEntry.getObjectId(), resourceEntry.getCreatedAt(),
								resourceEntry.getUpdatedAt()));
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
