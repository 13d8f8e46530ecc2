/*
 * Begins a sync with a new SyncProgress at step 0; previous step -1 makes runStep load the version
 * date and reset paging.
 */
package org.solveria.controller.services;

import org.solveria.controller.sync.SyncProgress;

class StartSyncRunnable implements Runnable {

    final DataSyncService service;

    StartSyncRunnable(DataSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SyncProgress progress = new SyncProgress();
        service.runStep(progress, 0, -1);
    }
}
