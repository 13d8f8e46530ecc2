/*
 * Writes one page of country rows from a background Parse query into the local country table and
 * resolves the step's task with the row count; a query exception fails the task instead and is
 * logged.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.CountryDao;
import org.solveria.model.data.remote.CountryRemote;

import util.log.ServiceLogger;

class CountryCallback implements FindCallback<CountryRemote> {

    final SyncProgress progress;
    final TaskCompletionSource<Long> callback;

    CountryCallback(SyncProgress progress, TaskCompletionSource<Long> callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void done(List<CountryRemote> entities, ParseException e) {
        if (e == null) {

            // Adding the page size to the shared total is what lets SyncStepCallback see that rows
            // arrived and request the next page.
            progress.total.addAndGet(entities.size());

            CountryDao dao = Solveria.daoSession.getCountryDao();

            // The inserts share one transaction, committed by endDbTransaction.
            progress.beginDbTransaction();

            for(CountryRemote entity: entities){
                dao.insertOrReplace(new Country(entity.getCode(),
                        entity.getObjectId(),
                        entity.getCreatedAt(),
                        entity.getUpdatedAt()));
            }

            progress.endDbTransaction();

            callback.setResult((long) entities.size());

        } else {
            callback.setError(e);
            ServiceLogger.log("Error: " + e.getMessage());
        }
    }
}
