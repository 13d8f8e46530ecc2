/*
 * Stores one page of country names, each with its language and the remote objectId of its country,
 * then resolves the step's task with the page size. On a query exception the task fails and the
 * message is logged.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.CountryName;
import org.solveria.model.data.local.CountryNameDao;
import org.solveria.model.data.remote.CountryNameRemote;

import util.log.ServiceLogger;

class CountryNameCallback implements FindCallback<CountryNameRemote> {

    final SyncProgress progress;
    final TaskCompletionSource<Long> callback;

    CountryNameCallback(SyncProgress progress, TaskCompletionSource<Long> callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void done(List<CountryNameRemote> entities, ParseException e) {
        if (e == null) {

            // The full page size counts, skipped names included, so a page of only orphan names
            // still adds to the total and paging goes on.
            progress.total.addAndGet(entities.size());

            CountryNameDao dao = Solveria.daoSession.getCountryNameDao();

            // Inserts run inside one SyncProgress transaction.
            progress.beginDbTransaction();

            for(CountryNameRemote entity: entities){
                // Each row links to its country by the country's remote objectId.
                // A name without its country is skipped.
                if (entity.getCountry() == null) continue;
                dao.insertOrReplace(new CountryName(entity.getName(),
                        entity.getLanguage(),
                        entity.getCountry().getObjectId(),
                        entity.getObjectId(),
                        entity.getCreatedAt(),
                        entity.getUpdatedAt()));
            }

            progress.endDbTransaction();

            // The result is also the fetched count rather than the number of rows stored.
            callback.setResult((long) entities.size());

        } else {
            callback.setError(e);
            ServiceLogger.log("Error: " + e.getMessage());
        }
    }
}
