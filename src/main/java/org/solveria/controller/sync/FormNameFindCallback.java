/*
 * Mirrors localized form names into the local table, each row carrying name, language, the parent
 * form's objectId and its own objectId and timestamps. The batch size goes to SyncProgress.total,
 * the upserts run in one transaction and the count resolves the TaskCompletionSource; a
 * ParseException fails it instead.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.FormNameDao;
import org.solveria.model.data.remote.FormName;

import util.log.ServiceLogger;

class FormNameFindCallback implements FindCallback<FormName> {
	final SyncProgress syncer;
	final TaskCompletionSource<Long> callback;

	FormNameFindCallback(final SyncProgress syncer,
			final TaskCompletionSource<Long> callback) {
		this.syncer = syncer;
		this.callback = callback;
	}

	@Override
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.parse.FindCallback#done(java.util.List, com.parse.ParseException)
	 */
	public void done(final List<FormName> resource, final ParseException e) {
		if (e == null) {
			// Uses the full list size, so entries skipped for a missing form still count: 3
			// retrieved with 1 formless gives 2 rows and a result of 3.
			syncer.total.addAndGet(resource.size());
			final FormNameDao dstore = Solveria.daoSession
					.getFormNameDao();

			syncer.beginDbTransaction();
			for (final FormName resourceEntry : resource) {
				// Each name is linked by its form's objectId, so an entry without a form pointer
				// is skipped.
				if (resourceEntry.getForm() == null) continue;
				dstore
						.insertOrReplace(new org.solveria.model.data.local.FormName(
								resourceEntry.getName(), resourceEntry.getLanguage(),
								resourceEntry.getForm().getObjectId(),
								resourceEntry.getObjectId(), resourceEntry
										.getCreatedAt(), resourceEntry
										.getUpdatedAt()));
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
