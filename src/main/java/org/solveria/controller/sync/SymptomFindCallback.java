package org.solveria.controller.sync;

import callbacks.SyncCallback;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.SymptomDao;
import org.solveria.model.data.remote.Symptom;

import util.log.ServiceLogger;

/**
 * Stores every retrieved symptom as a local SymptomEntity inside one transaction and reports how
 * many arrived.
 */
class SymptomFindCallback implements FindCallback<Symptom> {
	final SyncProgress syncer;
	final SyncCallback callback;

	SymptomFindCallback(final SyncProgress syncer,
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
	public void done(final List<Symptom> resource, final ParseException e) {
		if (e == null) {
			syncer.totalCount.addAndGet(resource.size());
			final SymptomDao dstore = Solveria.daoSession
					.getSymptomDao();

			syncer.beginTransaction();
			for (final Symptom resourceEntry : resource) {
				// The local constructor takes the name first, then objectId and timestamps.
				dstore.c(new org.solveria.model.data.local.SymptomEntity(
						resourceEntry.getName(), resourceEntry.getObjectId(),
						resourceEntry.getCreatedAt(), resourceEntry
								.getUpdatedAt()));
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
