/*
 * Runs a full sync, then drives MedicineSearchController in en-US, from the predefined origin
 * country to the country with id CtryDE0001. It checks free-text results, the rank groups of
 * equivalents for one medicine, and the prescription status for another. The class is its own
 * callback and keeps only the last reported status. Names are sorted before they are compared, so
 * the order in which rows come back does not matter.
 */
package org.solveria.controller;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solveria.constants.Constants;
import org.solveria.controller.status.SearchStatus;
import org.solveria.controller.callbacks.SearchCallback;
import org.solveria.controller.services.SyncRun;
import org.solveria.model.data.local.ActiveIngredientName;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Medicine;

/**
 * Search and equivalents on what a sync brought from the seeded Parse Server (server/seed.js).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncedSearchTest implements SearchCallback {
    SearchStatus status;

    static List<String> names(List<Medicine> list) {
        List<String> names = new ArrayList<>();
        for (Medicine m : list) names.add(m.getName());
        // Sorting makes each comparison independent of query order, unlike the names helper in the
        // fixture-based test.
        Collections.sort(names);
        return names;
    }

    @Test
    public void searchAndEquivalentsOnSyncedData() throws Exception {
        Solveria.init(RuntimeEnvironment.getApplication());
        // Fetches every table into the freshly opened database before any search runs.
        SyncRun.full();
        // The two countries are loaded by id after the sync, so they exist only if the sync stored
        // them.
        MedicineSearchController c = new MedicineSearchController(this, "en-US",
                Solveria.daoSession.getCountryDao().load(Constants.PREDEF_COUNTRY_ID),
                Solveria.daoSession.getCountryDao().load("CtryDE0001"));

        // By ingredient, by symptom and by name; German medicines are left out.
        assertEquals(List.of("Codamol", "Febralin"), names(c.searchMedicines("Paracet")));
        // Several medicines can share one symptom, so "Head" yields three results.
        assertEquals(List.of("Codamol", "Febralin", "Ibalgin"), names(c.searchMedicines("Head")));
        assertEquals(List.of("Tossinal"), names(c.searchMedicines("Toss")));

        // Holds the sorted names per rank. Map.equals ignores key order, so the check below is on
        // contents alone.
        Map<Integer, List<String>> groups = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<Medicine>> g : c.matchMedicines(
                Solveria.daoSession.getMedicineDao().load("medit00001")).entrySet()) {
            groups.put(g.getKey(), names(g.getValue()));
        }
        // Rank 29 is present with an empty list: a rank with no equivalents still appears as a
        // key. Rank 71 holds two medicines.
        assertEquals(Map.of(100, List.of("Paraxin 500"), 86, List.of("Paraxin 1000"),
                71, List.of("Codipar", "Paraxin Plus"), 57, List.of("Paraxin Saft"), 43, List.of("Paraxin Forte"),
                29, List.of(), 14, List.of("Paraxin Grippe")), groups);
        // This status comes from the onGroupedMedicines call for medit00001.
        assertEquals(SearchStatus.MATCH_OK, status);

        // Codeine needs a prescription in Germany.
        c.matchMedicines(Solveria.daoSession.getMedicineDao().load("medit00004"));
        // The same controller is reused, and this second match overwrites the status.
        assertEquals(SearchStatus.MATCH_PRESCRIPTION_REQUIRED, status);
    }

    @Override
    public void onResults(List<Medicine> medicines, List<ActiveIngredientName> ingredients, List<Brand> symptoms) {
    }

    @Override
    public void onMedicineResults(List<Medicine> result, SearchStatus status) {
        this.status = status;
    }

    @Override
    public void onGroupedMedicines(LinkedHashMap<Integer, List<Medicine>> list, SearchStatus status) {
        this.status = status;
    }
}
