/*
 * Saves one page of usage rows from a background Parse query into the local usage table and
 * completes the step's task with the number of rows fetched; a query exception fails the task and
 * is logged.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.Usage;
import org.solveria.model.data.local.UsageDao;
import org.solveria.model.data.remote.UsageRemote;

import util.log.ServiceLogger;

class UsageCallback implements FindCallback<UsageRemote> {

    final SyncProgress progress;
    final TaskCompletionSource<Long> callback;

    UsageCallback(SyncProgress progress, TaskCompletionSource<Long> callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void done(List<UsageRemote> entities, ParseException e) {
        if (e == null) {

            // The shared total grows by the page size before writing, which is how
            // SyncStepCallback knows whether to ask for another page.
            progress.total.addAndGet(entities.size());

            UsageDao dao = Solveria.daoSession.getUsageDao();

            // The page's inserts share one transaction.
            progress.beginDbTransaction();

            for(UsageRemote entity: entities){
                dao.insertOrReplace(new Usage(entity.getCode(),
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
