/*
 * Downloads reference data into the local database as a chain of 17 numbered steps, one remote
 * table per step, fetched in pages of 25. onHandleIntent checks the network and runs step 0. After
 * each page, SyncStepCallback calls runStep again for the next page or the next step, and
 * onStepCompleted saves that table's version. Two timers start with the service object: one aborts
 * the run when steps stall, the other fails it when the network stays down. Each outcome reaches
 * the caller's ResultReceiver as an integer code.
 */
package org.solveria.controller.services;

import bolts.Task;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.solveria.controller.Solveria;
import org.solveria.controller.sync.NetworkUtils;
import org.solveria.controller.sync.SyncProgress;
import org.solveria.model.data.local.VersionEntity;

public class DataSyncService extends IntentService {

    /**
     * Finish, abort and fail all send this same bundle, so each carries the last step that
     * onStepCompleted wrote into it.
     */
    private Bundle resultExtras;
    private ResultReceiver resultReceiver = null;

    /**
     * Set by each runStep call and cleared by SyncStallWatchdog on every tick.
     */
    AtomicBoolean syncRunning = new AtomicBoolean(false);

    private Runnable syncStarter = new StartSyncRunnable(this);

    /**
     * Daemon timers; both start counting when the service object is constructed, not when the sync
     * starts.
     */
    private Timer pollTimer = new Timer(true);
    private TimerTask pollTask = new SyncStallWatchdog(this);

    private Timer connectivityTimer = new Timer(true);
    private TimerTask connectivityTask = new OfflineWatchdog(this);

    public DataSyncService() {
        super(DataSyncService.class.getName());
        //every 20 seconds
        pollTimer.schedule(pollTask, 20000, 20000);
        // First check after 1 second, then every 3 seconds, so four offline checks in a row, about
        // 12 seconds, fail the sync.
        connectivityTimer.schedule(connectivityTask, 1000, 3000);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        resultExtras = new Bundle();
        // The caller must supply a ResultReceiver under the "receiver" extra; every later report
        // goes through it.
        resultReceiver = workIntent.getParcelableExtra("receiver");

        if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
            // Code 0 means the sync has started; code 1 below means offline, which is the same
            // code finishSync sends on completion.
            resultReceiver.send(0, Bundle.EMPTY);
            syncStarter.run();
        }else{
            resultReceiver.send(1, resultExtras);
        }
    }

    /**
     * A differing prevStep marks a new table: its saved version date becomes the lower bound
     * (epoch 0 when there is none, so all rows come), and paging restarts at skip 0. Equal steps
     * keep the skip that SyncStepCallback advanced. Example with 60 new rows: pages bring 25, 25,
     * 10, then 0, and only that empty page moves on to the next step.
     */
    void runStep(SyncProgress progress, int step, int prevStep) {

        this.syncRunning.set(true);

        if (step != prevStep){

            VersionEntity stepVersion = Solveria.daoSession.getVersionDao().load(getTableName(step));

            if(stepVersion != null && stepVersion.getDate() != null){
                progress.setLastUpdated(stepVersion.getDate());
            }else{
                progress.setLastUpdated(new Date(0));
            }

            progress.setTotal(0);
            progress.setLimit(25);
            progress.setSkip(0);
        }

        Task<Long> task = null;

        // Keep this switch and getTableName in the same step order; a step outside 0 to 16 leaves
        // task null.
        switch(step){
            case 0:
                task = progress.fetchActiveIngredients();
                break;
            case 1:
                task = progress.fetchActiveIngredientNames();
                break;
            case 2:
                task = progress.fetchCategories();
                break;
            case 3:
                task = progress.fetchCategoryNames();
                break;
            case 4:
                task = progress.fetchCountries();
                break;
            case 5:
                task = progress.fetchCountryNames();
                break;
            case 6:
                task = progress.fetchPosologies();
                break;
            case 7:
                task = progress.fetchPosologyNames();
                break;
            case 8:
                task = progress.fetchForms();
                break;
            case 9:
                task = progress.fetchFormNames();
                break;
            case 10:
                task = progress.fetchSymptoms();
                break;
            case 11:
                task = progress.fetchSymptomNames();
                break;
            case 12:
                task = progress.fetchUsages();
                break;
            case 13:
                task = progress.fetchUsageNames();
                break;
            case 14:
                task = progress.fetchMedicines();
                break;
            case 15:
                task = progress.fetchDosages();
                break;
            case 16:
                task = progress.fetchDosageRecords();
                break;
        }

        attachStepCallback(progress, task, step);
    }

    /**
     * SyncStepCallback compares against the total read right after the fetch starts; with a null
     * task nothing is attached, and only the stall watchdog ends the run.
     */
    private void attachStepCallback(SyncProgress progress, Task<Long> task, int step) {

        if(task != null && progress != null){

            int prevTotal = progress.getTotal();
            task.continueWith(new SyncStepCallback(this, step, prevTotal, progress));

        }
    }

    private void saveAppVersion() {
        Solveria.daoSession.getVersionDao().insertOrReplace(new VersionEntity("APP", Solveria.getInstance().getAppVersionDate(), Solveria.getInstance().getVersionName()));
    }

    /**
     * Gives the key of the step's row in the version table, which runStep reads and
     * saveStepVersion writes; unknown steps give "?".
     */
    private String getTableName(int step) {
        String tableName = "?";

        switch(step){
            case 0:
                tableName = "ACTIVE_INGREDIENT";
                break;
            case 1:
                tableName = "ACTIVE_INGREDIENT_NAME";
                break;
            case 2:
                tableName = "CATEGORY";
                break;
            case 3:
                tableName = "CATEGORY_NAME";
                break;
            case 4:
                tableName = "COUNTRY";
                break;
            case 5:
                tableName = "COUNTRY_NAME";
                break;
            case 6:
                tableName = "POSOLOGY";
                break;
            case 7:
                tableName = "POSOLOGY_NAME";
                break;
            case 8:
                tableName = "FORM";
                break;
            case 9:
                tableName = "FORM_NAME";
                break;
            case 10:
                tableName = "SYMPTOM";
                break;
            case 11:
                tableName = "SYMPTOM_NAME";
                break;
            case 12:
                tableName = "USAGE";
                break;
            case 13:
                tableName = "USAGE_NAME";
                break;
            case 14:
                tableName = "MEDICINE";
                break;
            case 15:
                tableName = "DOSAGE";
                break;
            case 16:
                tableName = "RECEIPT_REQUIRED";
                break;
        }

        return tableName;
    }

    /**
     * On the next run, runStep reads this date back as the updatedAt lower bound for the step.
     */
    private void saveStepVersion(int step) {
        Solveria.daoSession.getVersionDao().insertOrReplace(new VersionEntity(getTableName(step), Solveria.getInstance().getDataVersionDate(), Solveria.getInstance().getVersionName()));
    }

    final void finishSync() {

        // All three endings write the app version row, cancel both timers, report, then stop.
        saveAppVersion();

        cancelTimers();

        resultReceiver.send(1, resultExtras);

        stopSelf();
    }

    // no sync progress for too long
    final void abortSync() {

        saveAppVersion();

        cancelTimers();

        // Also reached when a page fetch fails, since SyncStepCallback calls abortSync on a
        // faulted task.
        resultReceiver.send(4, resultExtras);

        stopSelf();
    }

    // network connection lost
    final void failSync() {

        saveAppVersion();

        cancelTimers();

        resultReceiver.send(3, resultExtras);

        stopSelf();
    }

    private void cancelTimers() {

        if(connectivityTimer != null)
            connectivityTimer.cancel();

        if(pollTimer != null)
            pollTimer.cancel();
    }

    /**
     * Called after the next step has already started, or for step 16 after finishSync, so that
     * last code 0 report follows the code 1 finish.
     */
    final void onStepCompleted(int step) {

        saveStepVersion(step);

        resultExtras.putInt("syncStep", step);
        resultReceiver.send(0, resultExtras);
    }
}
