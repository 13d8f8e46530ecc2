package org.solveria.controller.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.solveria.controller.sync.SolveriaSyncAdapter;

/**
 * A Bound Service to handle synchronization requests.
 * It returns the binder of the sync adapter.
 */
public class MySolveriaSyncService extends Service{

    // Storage for an instance of the sync adapter
    private static final Object lock = new Object();
    /**
     * Static, so every instance of this service hands out the binder of the same adapter.
     */
    private static SolveriaSyncAdapter syncAdapter = null;

    @Override
    public void onCreate(){
        // The lock keeps the adapter from being built twice if creation overlaps.
        synchronized(lock) {
            if(syncAdapter == null) {
                syncAdapter = new SolveriaSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent){
        // onCreate always runs before onBind, so the adapter exists here.
        return syncAdapter.getSyncAdapterBinder();
    }
}
