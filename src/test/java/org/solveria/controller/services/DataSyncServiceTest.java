/*
 * Drives DataSyncService through SyncRun against the seeded server and checks what it stores
 * locally. It checks each step's report, every table's object ids against the server's, the
 * medicine-symptom links, the version rows, one medicine's fields, incremental re-sync, a resumed
 * sync, and the two watchdogs. Each result is an int pair. SeededServer is both read for expected
 * ids and written to change a record, and the change is undone in a finally block so later tests
 * see the seed again.
 */
package org.solveria.controller.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.solveria.controller.Solveria;
import org.solveria.model.data.local.DaoSession;
import org.solveria.model.data.local.Medicine;
import org.solveria.model.data.local.VersionEntity;

import de.greenrobot.dao.AbstractDao;

/**
 * DataSyncService against the seeded Parse Server (server/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {

    @Before
    public void openDatabase() {
        // Each test starts from an initialised database; the queries below use Solveria.daoSession
        // and Solveria.db.
        Solveria.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Maps server class names to local DAOs. The key and the DAO's table name are all the checks
     * use, to compare object ids table by table.
     */
    private static Map<String, AbstractDao<?, ?>> tablesByClass() {
        DaoSession s = Solveria.daoSession;
        Map<String, AbstractDao<?, ?>> m = new LinkedHashMap<>();
        m.put("ActiveIngredient", s.getActiveIngredientDao());
        m.put("ActiveIngredientName", s.getActiveIngredientNameDao());
        m.put("Category", s.getCategoryDao());
        m.put("CategoryName", s.getCategoryNameDao());
        m.put("Country", s.getCountryDao());
        m.put("CountryName", s.getCountryNameDao());
        m.put("Posology", s.getPosologyDao());
        m.put("PosologyName", s.getPosologyNameDao());
        m.put("Form", s.getFormDao());
        m.put("FormName", s.getFormNameDao());
        m.put("Symptom", s.getSymptomDao());
        m.put("SymptomName", s.getSymptomNameDao());
        m.put("Usage", s.getUsageDao());
        m.put("UsageName", s.getUsageNameDao());
        m.put("Medicine", s.getMedicineDao());
        m.put("Dosage", s.getDosageDao());
        m.put("ReceiptRequired", s.getReceiptRequiredDao());
        return m;
    }

    /**
     * Collects the first column of a raw query into a set, so order and duplicates are ignored;
     * try-with-resources closes the cursor.
     */
    private static Set<String> column(String sql) {
        Set<String> values = new HashSet<>();
        try (Cursor c = Solveria.db.rawQuery(sql, null)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    @Test
    public void fullSyncFillsEveryTableAndReportsEachStep() throws Exception {
        SyncRun run = SyncRun.full();

        List<String> got = new ArrayList<>();
        // Each result pair is written as "first:second" so the whole sequence compares as strings.
        for (int[] r : run.results) got.add(r[0] + ":" + r[1]);
        // One "0:-1" report comes first, then steps 0 through 15 in order.
        List<String> expected = new ArrayList<>(List.of("0:-1"));
        for (int step = 0; step <= 15; step++) expected.add("0:" + step);
        // finishSync reports the end before the last step's own report.
        expected.addAll(List.of("1:-1", "0:16"));
        // Exact list equality, so an extra, missing or reordered report fails the test.
        assertEquals(expected, got);

        for (Map.Entry<String, AbstractDao<?, ?>> t : tablesByClass().entrySet()) {
            // The class name doubles as the failure message, naming the table that differs. Null
            // means no extra filter on the server query.
            assertEquals(t.getKey(), SeededServer.objectIds(t.getKey(), null),
                    column("select object_id from " + t.getValue().getTablename()));
        }
        Set<String> pairs = new HashSet<>();
        for (String med : SeededServer.objectIds("Medicine", null)) {
            // The where clause asks the server for the symptoms related to one medicine through
            // its symptoms relation. It is built by string concatenation with the medicine id.
            for (String sym : SeededServer.objectIds("Symptom", "{\"$relatedTo\":{\"object\":{\"__type\":\"Pointer\","
                    + "\"className\":\"Medicine\",\"objectId\":\"" + med + "\"},\"key\":\"symptoms\"}}")) {
                pairs.add(med + "/" + sym);
            }
        }
        // The local link table must hold exactly the server's relation, as medicine/symptom id
        // pairs.
        assertEquals(pairs, column("select medicine_id || '/' || symptom_id from "
                + Solveria.daoSession.getMedicineSymptomDao().getTablename()));

        // One version row for each of the 17 tables in tablesByClass, plus APP: 18 names in all.
        assertEquals(new HashSet<>(Arrays.asList("APP", "ACTIVE_INGREDIENT", "ACTIVE_INGREDIENT_NAME", "CATEGORY",
                "CATEGORY_NAME", "COUNTRY", "COUNTRY_NAME", "POSOLOGY", "POSOLOGY_NAME", "FORM", "FORM_NAME",
                "SYMPTOM", "SYMPTOM_NAME", "USAGE", "USAGE_NAME", "MEDICINE", "DOSAGE", "RECEIPT_REQUIRED")), column("select table_name from version"));

        // Checks that one medicine's pointers and plain fields were copied: its country, its
        // usage's object id, company and contraindication.
        Medicine m = Solveria.daoSession.getMedicineDao().load("medit00003");
        assertEquals(Set.of("Xzvj9PJkED"), column("select country_id from medicine where code = 'medit00003'"));
        assertEquals("Use0000002", m.getUsage().getObjectId());
        assertEquals("Farmaco SpA", m.getCompany());
        assertEquals("gravidanza", m.getContraindication());
        assertEquals(Set.of("Ing0000004"), column("select active_ingedient_id from dosage where medicine_id = 'MedIT00003'"));
        // Two receipt rules for one ingredient, in two countries, compared as ingredient/country
        // pairs.
        assertEquals(Set.of("Ing0000005/CtryDE0001", "Ing0000005/Xzvj9PJkED"),
                column("select active_ingredient_id || '/' || country_id from receipt_required"));
    }

    @Test
    public void secondSyncFetchesOnlyWhatChanged() throws Exception {
        // The first sync fills the tables and saves their versions, so the second sync can fetch
        // only what changed.
        SyncRun.full();
        // Gone locally but unchanged on the server: a sync that fetched it again would bring it back.
        Solveria.daoSession.getMedicineDao().deleteByKey("medit00002");
        // Renames MedIT00001 on the server, so the second sync has exactly one changed record.
        SeededServer.call("PUT", "/classes/Medicine/MedIT00001", "{\"name\":\"Febralin Neo\"}");
        try {
            SyncRun.full();
        } finally {
            SeededServer.call("PUT", "/classes/Medicine/MedIT00001", "{\"name\":\"Febralin\"}");
        }
        // The new name reached the local row.
        assertEquals("Febralin Neo", Solveria.daoSession.getMedicineDao().load("medit00001").getName());
        assertNull(Solveria.daoSession.getMedicineDao().load("medit00002"));
    }

    @Test
    public void syncStoppedAfterTheDosagesStillFetchesEveryReceiptRecord() throws Exception {
        // A sync that stopped during the last step has saved the dosages' version only.
        Solveria.daoSession.getVersionDao().insert(new VersionEntity("DOSAGE", new Date(), "1.0"));
        SyncRun.full();
        // Every receipt id on the server must be present locally.
        assertEquals(SeededServer.objectIds("ReceiptRequired", null), column("select object_id from receipt_required"));
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds Wi-Fi network info whose detailed and plain states are both CONNECTED or both
        // DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void offlineStartEndsAtOnceAndFourOfflineChecksFailTheSync() {
        setOnline(false);
        // Started offline, the sync records a single result and returns at once.
        SyncRun run = new SyncRun().start();
        assertEquals(1, run.results.size());
        // That single result has 1 as its first value, and no version row was saved, so nothing
        // was synced.
        assertEquals(1, run.results.get(0)[0]);
        assertEquals(0, Solveria.daoSession.getVersionDao().count());

        // The watchdog is run by hand, with each run checking the network once.
        OfflineWatchdog watchdog = new OfflineWatchdog(run.service);
        watchdog.run();
        watchdog.run();
        watchdog.run();
        // Three offline checks come before the online one, so the reset is what keeps the next
        // three from being enough.
        setOnline(true);
        // One check online starts the count again.
        watchdog.run();
        setOnline(false);
        watchdog.run();
        watchdog.run();
        watchdog.run();
        // After the reset, three offline checks in a row do not yet record result 3; the fourth
        // does.
        assertFalse(run.got(3));
        watchdog.run();
        assertTrue(run.got(3));
    }

    @Test
    public void fourTicksWithoutFetchAbortTheSync() {
        SyncRun run = new SyncRun().start();
        // Each run is counted by hand, with no scheduler involved.
        SyncStallWatchdog watchdog = new SyncStallWatchdog(run.service);
        // The first tick sees the fetch that start() began; the main looper is not run, so no
        // other fetch begins.
        watchdog.run();
        watchdog.run();
        watchdog.run();
        watchdog.run();
        // Four runs, the first of which sees the fetch from start(), are not yet enough for result
        // 4; the fifth run records it.
        assertFalse(run.got(4));
        watchdog.run();
        assertTrue(run.got(4));
    }
}
