/*
 * Aborts the sync once four ticks in a row find syncRunning still false, meaning no runStep call
 * happened in between; each tick clears the flag afterwards.
 */
package org.solveria.controller.services;

import java.util.TimerTask;

class SyncStallWatchdog extends TimerTask {

    final DataSyncService service;
    private long count = 0;

    SyncStallWatchdog(DataSyncService service){
        this.service = service;
    }

    @Override
    public void run() {

        if(service.syncRunning.compareAndSet(false, false))
            count++; else count = 0;

        if (count > 3)
            service.abortSync();

        service.syncRunning.set(false);
    }
}
