/*
 * Tests how SyncProgress handles failing or partial pages against the seeded Parse Server. A test
 * closes a class's find permission and reopens it in a finally block, so later tests can still
 * read that class. Each fetch returns a bolts Task that Parse completes through the main looper,
 * so await keeps idling that looper until the task is done. The checks cover the fault passed on,
 * the running total and what ends up in the local database.
 */
package org.solveria.controller.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.parse.ParseException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solveria.controller.Solveria;
import org.solveria.controller.services.SeededServer;
import org.solveria.model.data.remote.UsageNameRemote;

import java.util.Arrays;

/**
 * Pages that fail on the seeded Parse Server: its class-level permissions are closed for the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncProgressTest {
    /**
     * A fresh SyncProgress per test, so totals never carry over between tests.
     */
    SyncProgress progress = new SyncProgress();

    @Before
    public void setUp() {
        Solveria.init(RuntimeEnvironment.getApplication());
        // Set before any fetch runs in every test.
        progress.setLimit(25);
    }

    /**
     * Idles the main looper where Parse posts its results, sleeping 10 ms between rounds so
     * background work can progress. It gives up after 60 seconds.
     */
    static <T> Task<T> await(Task<T> task) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!task.isCompleted() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A task still running after the deadline fails the test here and is never returned
        // unfinished.
        assertTrue("page not done", task.isCompleted());
        return task;
    }

    @Test
    public void failedPagePassesItsErrorOnAndStoresNothing() throws Exception {
        SeededServer.setFindOpen("Dosage", false);
        try {
            Task<Long> task = await(progress.fetchDosages());
            assertTrue(task.isFaulted());
            assertTrue(task.getError() instanceof ParseException);
        } finally {
            // Reopened before the assertions below, so a failing assertion can't leave Dosage
            // closed for other tests.
            SeededServer.setFindOpen("Dosage", true);
        }
        // A faulted page adds nothing to the total and writes no Dosage rows.
        assertEquals(0, progress.getTotal());
        assertEquals(0, Solveria.daoSession.getDosageDao().count());
    }

    @Test
    public void nameWithoutItsUsageIsSkippedAndThePageIsCommitted() {
        // The record has only a name and no usage it belongs to.
        UsageNameRemote orphan = new UsageNameRemote();
        orphan.put("name", "oral");
        TaskCompletionSource<Long> page = new TaskCompletionSource<>();
        // The callback is driven directly with a one-item page and no error, so no server is
        // involved.
        new UsageNameCallback(progress, page).done(Arrays.asList(orphan), null);
        // The page's transaction must be closed even when its only row is skipped.
        assertFalse(Solveria.db.inTransaction());
        // The page still completes with a count of 1, so the skipped record is counted as handled.
        assertEquals(Long.valueOf(1), page.getTask().getResult());
        assertEquals(0, Solveria.daoSession.getUsageNameDao().count());
    }

    @Test
    public void failedSymptomPageOfAMedicineFaultsTheMedicinePageOnce() throws Exception {
        // Each medicine's symptom callback completes the page's source after the error: the
        // later completions must not throw.
        SeededServer.setFindOpen("Symptom", false);
        try {
            Task<Long> task = await(progress.fetchMedicines());
            assertTrue(task.isFaulted());
        } finally {
            SeededServer.setFindOpen("Symptom", true);
        }
        // None of the medicine page's symptom links are stored once a symptom page has failed.
        assertEquals(0, Solveria.daoSession.getMedicineSymptomDao().count());
    }
}
