/*
 * Stores one page of symptom names, each with its language and the remote objectId of its symptom,
 * as Brand entities through the symptom-name DAO. It then resolves the step's task with the page
 * size; a query exception fails the task and is logged.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.SymptomNameDao;
import org.solveria.model.data.remote.SymptomNameRemote;

import util.log.ServiceLogger;

class SymptomNameCallback implements FindCallback<SymptomNameRemote> {

    final SyncProgress progress;
    final TaskCompletionSource<Long> callback;

    SymptomNameCallback(SyncProgress progress, TaskCompletionSource<Long> callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void done(List<SymptomNameRemote> entities, ParseException e) {
        if (e == null) {

            // Counted in full before any skipping, so names without a symptom still keep paging
            // going.
            progress.total.addAndGet(entities.size());

            SymptomNameDao dao = Solveria.daoSession.getSymptomNameDao();

            // One transaction covers every insert of the page.
            progress.beginDbTransaction();

            for(SymptomNameRemote entity: entities){
                // Each row links to its symptom by the symptom's remote objectId.
                // A name without its symptom is skipped.
                if (entity.getSymptom() == null) continue;
                dao.insertOrReplace(new Brand(entity.getName(),
                        entity.getLanguage(),
                        entity.getSymptom().getObjectId(),
                        entity.getObjectId(),
                        entity.getCreatedAt(),
                        entity.getUpdatedAt()));
            }

            progress.endDbTransaction();

            // The result counts fetched rows, whether stored or skipped.
            callback.setResult((long) entities.size());

        } else {
            callback.setError(e);
            ServiceLogger.log("Error: " + e.getMessage());
        }
    }
}
