/*
 * Stores one page of active-ingredient rows from a background Parse query and completes the step's
 * task with the page size. On a query exception it fails the task instead and logs the message.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.ActiveIngredientDao;
import org.solveria.model.data.local.ActiveIngredientEntity;
import org.solveria.model.data.remote.ActiveIngredientRemote;

import util.log.ServiceLogger;

class ActiveIngredientCallback implements FindCallback<ActiveIngredientRemote> {

    final SyncProgress progress;
    final TaskCompletionSource<Long> callback;

    ActiveIngredientCallback(SyncProgress progress, TaskCompletionSource<Long> callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void done(List<ActiveIngredientRemote> entities, ParseException e) {
        if (e == null) {

            // Counted before the writes; SyncStepCallback compares this shared total with its
            // earlier value, so an empty page, which adds 0, ends the step.
            progress.total.addAndGet(entities.size());

            ActiveIngredientDao dao = Solveria.daoSession.getActiveIngredientDao();

            // All rows of the page are written in one transaction, opened and committed through
            // SyncProgress.
            progress.beginDbTransaction();

            for(ActiveIngredientRemote entity: entities){
                dao.insertOrReplace(new ActiveIngredientEntity(entity.getCode(),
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
