/*
 * Saves one page of usage names, each with its language and the remote objectId of its usage, into
 * the local table, then completes the step's task with the page size. On a query exception the
 * task fails and the message is logged.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import org.solveria.controller.Solveria;
import org.solveria.model.data.local.UsageNameDao;
import org.solveria.model.data.local.UsageName;
import org.solveria.model.data.remote.UsageNameRemote;

import util.log.ServiceLogger;

class UsageNameCallback implements FindCallback<UsageNameRemote> {

    final SyncProgress progress;
    final TaskCompletionSource<Long> callback;

    UsageNameCallback(SyncProgress progress, TaskCompletionSource<Long> callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void done(List<UsageNameRemote> entities, ParseException e) {
        if (e == null) {

            // All fetched rows count, skipped ones too, so a page holding only names without a
            // usage still continues the paging.
            progress.total.addAndGet(entities.size());

            UsageNameDao dao = Solveria.daoSession.getUsageNameDao();

            // One transaction covers the page's inserts.
            progress.beginDbTransaction();

            for(UsageNameRemote entity: entities){
                // Each row links to its usage by the usage's remote objectId.
                // A name without its usage is skipped.
                if (entity.getUsage() == null) continue;
                dao.insertOrReplace(new UsageName(entity.getName(),
                        entity.getLanguage(),
                        entity.getUsage().getObjectId(),
                        entity.getObjectId(),
                        entity.getCreatedAt(),
                        entity.getUpdatedAt()));
            }

            progress.endDbTransaction();

            // The result is likewise the fetched count, not the stored one.
            callback.setResult((long)entities.size());

        } else {
            callback.setError(e);
            ServiceLogger.log("Error: " + e.getMessage());
        }
    }
}
