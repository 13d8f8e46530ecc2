/*
 * Counts consecutive offline checks for DataSyncService; any check that finds a network resets the
 * count, and the fourth offline check in a row calls failSync.
 */
package org.solveria.controller.services;

import java.util.TimerTask;

import org.solveria.controller.sync.NetworkUtils;

class OfflineWatchdog extends TimerTask {

    final DataSyncService service;
    private long count = 0;

    OfflineWatchdog(DataSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if(NetworkUtils.isNetworkAvailable(service.getApplicationContext()))
            count = 0; else count++;

        if (count > 3)
            service.failSync();
    }
}
