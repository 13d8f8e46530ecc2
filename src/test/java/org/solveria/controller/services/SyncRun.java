package org.solveria.controller.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.solveria.controller.sync.DataSyncResultReceiver;

/**
 * One DataSyncService run as the start screen starts it, keeping what its receiver got as
 * {code, syncStep or -1}.
 */
public class SyncRun {
    public final List<int[]> results = new CopyOnWriteArrayList<>();
    public final DataSyncService service = Robolectric.buildIntentService(DataSyncService.class).create().get();

    public SyncRun start() {
        DataSyncResultReceiver receiver = new DataSyncResultReceiver(null);
        receiver.setListener((code, extra) -> results.add(
                new int[] { code, code == 0 && extra.containsKey("syncStep") ? extra.getInt("syncStep") : -1 }));
        service.onHandleIntent(new Intent().putExtra("receiver", receiver));
        return this;
    }

    public boolean got(int code) {
        for (int[] r : results) {
            if (r[0] == code) return true;
        }
        return false;
    }

    /** Runs the main looper, where Parse delivers each page, until the sync ends with code 1. */
    public SyncRun finish() throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!got(1) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!got(1)) throw new AssertionError("sync did not finish");
        return this;
    }

    /** Starts a sync on the given (already initialised) database and waits for its end. */
    public static SyncRun full() throws InterruptedException {
        return new SyncRun().start().finish();
    }
}
