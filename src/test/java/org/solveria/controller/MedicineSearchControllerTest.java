/*
 * Exercises MedicineSearchController over the LocalData fixture, in en-US with Italy as the
 * origin. The test class is its own SearchCallback, and each callback stores its arguments in
 * fields. After a call, the test compares the return value with what the callback received and
 * reads the reported status. The tests cover free-text search, equivalents grouped by rank, the
 * prescription and no-match statuses, and the three suggestion lists that searchAll fills.
 */
package org.solveria.controller;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solveria.controller.status.SearchStatus;
import org.solveria.controller.callbacks.SearchCallback;
import org.solveria.model.data.local.ActiveIngredientName;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.Medicine;
import org.solveria.model.data.local.ReceiptRequiredEntity;

@RunWith(RobolectricTestRunner.class)
public class MedicineSearchControllerTest implements SearchCallback {
    /**
     * Written only by the callbacks below, and overwritten by each later callback within the same
     * test.
     */
    List<Medicine> medicines, resultMedicines;
    List<ActiveIngredientName> ingredients;
    List<Brand> symptoms;
    SearchStatus status;
    LinkedHashMap<Integer, List<Medicine>> groups;

    @Before
    public void setUp() {
        LocalData.fill();
    }

    /**
     * Origin and language are always Italy and en-US; only the destination changes.
     */
    MedicineSearchController controller(Country to) {
        return new MedicineSearchController(this, "en-US", LocalData.italy, to);
    }

    /**
     * Keeps the list's order, so assertions on names also check the order of results.
     */
    static List<String> names(List<Medicine> list) {
        List<String> names = new ArrayList<>();
        for (Medicine m : list)
            names.add(m.getName());
        return names;
    }

    @Test
    public void searchMedicinesJoinsNameIngredientAndSymptomMatchesOfTheOriginCountry() {
        // Paracetamolo Sandoz matches by name and by ingredient, and comes once; the German
        // Paracetamol medicines are left out.
        List<Medicine> found = controller(LocalData.germany).searchMedicines("Para");
        // The expected order is Paracetamolo Sandoz, then Tachipirina. Tachipirina matches only
        // through its ingredient Paracetamolo.
        assertEquals(Arrays.asList("Paracetamolo Sandoz", "Tachipirina"), names(found));
        // The returned list must equal the one passed to onMedicineResults.
        assertEquals(found, resultMedicines);
        assertEquals(SearchStatus.SEARCH_OK, status);

        // Fevergo is German; Brufen comes through its symptom Fever.
        assertEquals(Arrays.asList("Brufen"), names(controller(LocalData.germany).searchMedicines("fe")));

        // No match gives an empty list, not null, together with SEARCH_NOT_FOUND.
        assertTrue(controller(LocalData.germany).searchMedicines("zzz").isEmpty());
        assertEquals(SearchStatus.SEARCH_NOT_FOUND, status);
    }

    @Test
    public void matchMedicinesKeepsEachMedicineUnderItsHighestRank() {
        // The reference medicine is IT1, Paracetamol 500 mg tablets.
        Medicine ref = Solveria.daoSession.getMedicineDao().load("IT1");
        LinkedHashMap<Integer, List<Medicine>> result = controller(LocalData.germany).matchMedicines(ref);
        // assertSame: the returned map is the very object given to onGroupedMedicines.
        assertSame(result, groups);
        assertEquals(SearchStatus.MATCH_OK, status);
        // Every rank is a key, in descending order, even when its list is empty. keySet of a
        // LinkedHashMap keeps insertion order, so the order is checked too.
        assertEquals(Arrays.asList(100, 86, 71, 57, 43, 29, 14), new ArrayList<>(result.keySet()));
        // Benuron matches IT1 in ingredient, dose and form; Paracetamol 1000 differs in dose and
        // Paracetamol Saft in form. Fevergo, with another ingredient, is under no rank.
        assertEquals(Arrays.asList("Benuron"), names(result.get(100)));
        assertEquals(Arrays.asList("Paracetamol 1000"), names(result.get(86)));
        assertEquals(Arrays.asList("Paracetamol Saft"), names(result.get(71)));
        for (int rank : new int[] { 57, 43, 29, 14 })
            assertTrue(result.get(rank).isEmpty());
    }

    @Test
    public void matchMedicinesReportsPrescriptionAndNoMatch() {
        Medicine ref = Solveria.daoSession.getMedicineDao().load("IT1");
        // A receipt rule for Paracetamol in Germany changes the reported status. The groups
        // themselves are not checked here.
        Solveria.daoSession.getReceiptRequiredDao().insert(new ReceiptRequiredEntity("ai1", LocalData.DE, "r1", null, null));
        controller(LocalData.germany).matchMedicines(ref);
        assertEquals(SearchStatus.MATCH_PRESCRIPTION_REQUIRED, status);

        // The prescription rule is per destination country, and France has no medicines.
        controller(new Country("fr", "fr1", null, null)).matchMedicines(ref);
        // The French Country object is built in memory only and is never inserted.
        assertEquals(SearchStatus.MATCH_NOT_FOUND, status);
    }

    @Test
    public void searchAllFillsTheThreeSuggestionLists() {
        // searchAll fills the caller's three lists in place and also reports through onResults.
        List<Medicine> m = new ArrayList<>();
        List<ActiveIngredientName> i = new ArrayList<>();
        List<Brand> s = new ArrayList<>();
        controller(LocalData.germany).searchAll("Par", m, i, s);
        // Tachipirina, which searchMedicines found through its ingredient, is not in this list.
        // Only Paracetamolo Sandoz matches "Par" by name.
        assertEquals(Arrays.asList("Paracetamolo Sandoz"), names(m));
        // Paracetamol is in two Italian medicines, and is suggested once.
        assertEquals(1, i.size());
        assertEquals("Paracetamol", i.get(0).getName());
        assertTrue(s.isEmpty());
        // assertEquals compares contents, so this holds whether onResults got m itself or a copy
        // of it.
        assertEquals(m, medicines);

        // Diclofenac is only in a German medicine; Fever is a symptom name in en-US.
        m.clear();
        // s is not cleared, so the Fever check below relies on the "Par" search having left it
        // empty.
        i.clear();
        controller(LocalData.germany).searchAll("Fe", m, i, s);
        assertTrue(m.isEmpty());
        assertEquals("Fever", s.get(0).getName());
        // The callback's symptom list holds exactly the one Fever entry.
        assertEquals(1, symptoms.size());
        controller(LocalData.germany).searchAll("Dic", m, i, s);
        // i was cleared before the "Fe" search, so it stays empty only if neither that search nor
        // "Dic" added an ingredient.
        assertTrue(i.isEmpty());
    }

    @Override
    public void onResults(List<Medicine> medicines, List<ActiveIngredientName> ingredients, List<Brand> symptoms) {
        // Kept as given, so the tests can compare them with their own lists.
        this.medicines = medicines;
        this.ingredients = ingredients;
        this.symptoms = symptoms;
    }

    @Override
    public void onMedicineResults(List<Medicine> result, SearchStatus status) {
        this.resultMedicines = result;
        this.status = status;
    }

    @Override
    public void onGroupedMedicines(LinkedHashMap<Integer, List<Medicine>> list, SearchStatus status) {
        this.groups = list;
        this.status = status;
    }
}
