/*
 * Holds the paging state of one sync step and builds the Parse queries for each remote table.
 * DataSyncService sets the bounds through the setters before each step. Every fetch method applies
 * them to a new query, starts it in the background and returns a Bolts task, which the matching
 * find callback completes with the page size. Those callbacks add each page to the shared total
 * and wrap their writes in the transaction helpers here; SyncStepCallback reads the total and
 * advances skip.
 */
package org.solveria.controller.sync;

import bolts.TaskCompletionSource;
import bolts.Task;

import com.parse.ParseQuery;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.solveria.controller.Solveria;
import org.solveria.model.data.remote.ActiveIngredientName;
import org.solveria.model.data.remote.ActiveIngredientRemote;
import org.solveria.model.data.remote.Category;
import org.solveria.model.data.remote.CategoryName;
import org.solveria.model.data.remote.CountryNameRemote;
import org.solveria.model.data.remote.CountryRemote;
import org.solveria.model.data.remote.DosageRecordRemote;
import org.solveria.model.data.remote.Dosage;
import org.solveria.model.data.remote.Form;
import org.solveria.model.data.remote.FormName;
import org.solveria.model.data.remote.Medicine;
import org.solveria.model.data.remote.Posology;
import org.solveria.model.data.remote.PosologyName;
import org.solveria.model.data.remote.Symptom;
import org.solveria.model.data.remote.SymptomNameRemote;
import org.solveria.model.data.remote.UsageNameRemote;
import org.solveria.model.data.remote.UsageRemote;

public class SyncProgress {

    /**
     * Page size; 0 until runStep sets it to 25 at the start of a step.
     */
    private int limit = 0;
    /**
     * Rows to skip in the filtered, ordered result; raised by 25 after each non-empty page.
     */
    private int skip = 0;
    /**
     * Only rows updated strictly after this time are fetched; epoch 0 means all rows.
     */
    private Date lastUpdated = new Date(0);

    /**
     * Rows received so far in the current step, summed over its pages.
     */
    public int getTotal() {
        return this.total.get();
    }

    /**
     * Reset to 0 by runStep when a new step begins, so the first page is compared against 0.
     */
    public void setTotal(int value) {
        this.total.set(value);
    }

    /**
     * Package-visible so the find callbacks in this package can add page sizes with addAndGet.
     */
    AtomicInteger total = new AtomicInteger();

    public SyncProgress(){
        total.set(0);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * Receives the version date loaded for the step, or epoch 0 when the table has none.
     */
    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * The filters read limit, skip and lastUpdated at the moment a fetch starts, and sorting by
     * updatedAt keeps pages in update-time order. Example: with lastUpdated at epoch 0, limit 25
     * and skip 50, the query returns rows 51 to 75 by update time.
     */
    private void applyQueryFilters(ParseQuery query){

        query.whereExists("objectId");
        query.setLimit(limit);
        query.setSkip(skip);
        query.orderByAscending("updatedAt");
        // Strictly greater, so a row whose updatedAt equals the saved version date is not fetched
        // again.
        query.whereGreaterThan("updatedAt", lastUpdated);
    }

    /**
     * Must be paired with endDbTransaction; the callbacks call it before their inserts.
     */
    final void beginDbTransaction() {
        Solveria.db.beginTransaction();
    }

    /**
     * Marks the transaction successful before ending it, so the page's inserts are committed
     * rather than rolled back.
     */
    final void endDbTransaction() {
        Solveria.db.setTransactionSuccessful();
        Solveria.db.endTransaction();
    }

    /**
     * Every fetch method follows this shape: findInBackground returns at once, and the returned
     * task stays pending until the callback calls setResult with the page size or setError with
     * the query exception.
     */
    public Task<Long> fetchActiveIngredients() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<ActiveIngredientRemote> query = ParseQuery.getQuery(ActiveIngredientRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new ActiveIngredientCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchActiveIngredientNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<ActiveIngredientName> query = ParseQuery.getQuery(ActiveIngredientName.class);
        applyQueryFilters(query);
        query.findInBackground(new ActiveIngredientNameFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchCategories() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<Category> query = ParseQuery.getQuery(Category.class);
        applyQueryFilters(query);
        query.findInBackground(new CategoryFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchCategoryNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<CategoryName> query = ParseQuery.getQuery(CategoryName.class);
        applyQueryFilters(query);
        query.findInBackground(new CategoryNameFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchForms() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<Form> query = ParseQuery.getQuery(Form.class);
        applyQueryFilters(query);
        query.findInBackground(new FormFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchFormNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<FormName> query = ParseQuery.getQuery(FormName.class);
        applyQueryFilters(query);
        query.findInBackground(new FormNameFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchPosologies() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<Posology> query = ParseQuery.getQuery(Posology.class);
        applyQueryFilters(query);
        query.findInBackground(new PosologyFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchPosologyNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<PosologyName> query = ParseQuery.getQuery(PosologyName.class);
        applyQueryFilters(query);
        query.findInBackground(new PosologyNameFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchSymptoms() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<Symptom> query = ParseQuery.getQuery(Symptom.class);
        applyQueryFilters(query);
        query.findInBackground(new SymptomFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchSymptomNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<SymptomNameRemote> query = ParseQuery.getQuery(SymptomNameRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new SymptomNameCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchUsages() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<UsageRemote> query = ParseQuery.getQuery(UsageRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new UsageCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchUsageNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<UsageNameRemote> query = ParseQuery.getQuery(UsageNameRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new UsageNameCallback(this, callback));
        return callback.getTask();
    }

    /**
     * Called for step 4, before fetchCountryNames at step 5, whose rows refer to countries by
     * objectId.
     */
    public Task<Long> fetchCountries() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<CountryRemote> query = ParseQuery.getQuery(CountryRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new CountryCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchCountryNames() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<CountryNameRemote> query = ParseQuery.getQuery(CountryNameRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new CountryNameCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchMedicines() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<Medicine> query = ParseQuery.getQuery(Medicine.class);
        applyQueryFilters(query);
        query.findInBackground(new MedicineFindCallback(this, callback));
        return callback.getTask();
    }

    public Task<Long> fetchDosages() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<Dosage> query = ParseQuery.getQuery(Dosage.class);
        applyQueryFilters(query);
        query.findInBackground(new DosageFindCallback(this, callback));
        return callback.getTask();
    }

    /**
     * Last step: when a page of it adds no rows, SyncStepCallback calls finishSync.
     */
    public Task<Long> fetchDosageRecords() {

        TaskCompletionSource<Long> callback = new TaskCompletionSource<>();
        ParseQuery<DosageRecordRemote> query = ParseQuery.getQuery(DosageRecordRemote.class);
        applyQueryFilters(query);
        query.findInBackground(new ReceiptRequiredFindCallback(this, callback));
        return callback.getTask();
    }
}
