package org.solveria.controller.services;

import bolts.Continuation;
import bolts.Task;

import org.solveria.controller.sync.SyncProgress;

/**
 * Decides what follows each page fetch: another page of the same step, the next step, or the end
 * of the sync.
 */
class SyncStepCallback implements Continuation {

    final DataSyncService service;
    final int step;
    final int prevTotal;
    final SyncProgress progress;

    SyncStepCallback(DataSyncService service, int step, int prevTotal, SyncProgress progress){
        this.service = service;
        this.step = step;
        this.prevTotal = prevTotal;
        this.progress = progress;
    }

    @Override
    public Object then(Task task) {
        return onTaskCompleted(task);
    }

    public Void onTaskCompleted(Task<Long> task) {

        if (task.isCancelled()) {
            // cancelled: nothing to do
        } else if (task.isFaulted()) {
            task.getError();
            // a failed page ends the sync at once, as the stall watchdog would later
            service.abortSync();
        } else {
            // total grows by each page's size, so a change means this page returned records. For
            // example, 60 records are fetched at skip 0, 25 and 50 (25, 25 and 10 records), and
            // the empty page at skip 75 ends the step.
            if (prevTotal != progress.getTotal()) {
                // more records may follow: fetch the next page of the same step
                progress.setSkip(progress.getSkip() + 25);
                service.runStep(progress, this.step, this.step);
            } else {
                // 16 is the last step number handled by runStep.
                if (this.step >= 16)
                    service.finishSync();
                else
                    service.runStep(progress, this.step + 1, this.step);

                // This runs after the next step has already been started, or after finishSync.
                service.onStepCompleted(step);
            }
        }

        return null;
    }
}
