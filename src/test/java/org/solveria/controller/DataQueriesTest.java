/*
 * Checks the query helpers against the small fixed data that LocalData loads before each test. It
 * covers country listing and lookup, the symptoms and dosages of one medicine filtered by language
 * tag, and per-language names for country, category, form, usage and posology. It also covers the
 * icon names chosen for pack forms and contraindications. Missing rows and missing translations
 * are expected to come back as null or as empty lists, not as exceptions.
 */
package org.solveria.controller;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solveria.model.data.ActivePrinciple;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Medicine;

@RunWith(RobolectricTestRunner.class)
public class DataQueriesTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test reads the same data and none depends on another.
        LocalData.fill();
    }

    Medicine medicine(String code) {
        return Solveria.daoSession.getMedicineDao().load(code);
    }

    @Test
    public void countries() {
        assertEquals(2, DataQueries.getAllCountries().size());
        // The lookup goes by the country's name column: Germany is stored as "de" with id DE, and
        // "xx" matches no country.
        assertEquals(LocalData.DE, DataQueries.findCountryByName("de").getId());
        assertNull(DataQueries.findCountryByName("xx"));
    }

    @Test
    public void symptomsAndDosagesOfAMedicineInALanguage() {
        List<Brand> symptoms = DataQueries.findSymptomsForMedicine(medicine("IT2"), "it-IT");
        assertEquals(1, symptoms.size());
        assertEquals("Febbre", symptoms.get(0).getName());
        // IT1 has no symptom link in the fixture; only IT2 and DE4 do.
        assertTrue(DataQueries.findSymptomsForMedicine(medicine("IT1"), "it-IT").isEmpty());

        // IT3 has two dosages: its own Paracetamol at 1000 mg and the extra 50 mg Ibuprofen row.
        List<ActivePrinciple> dosages = DataQueries.findDosagesForMedicine(medicine("IT3"), "en-US");
        assertEquals(2, dosages.size());
        assertEquals("Paracetamol", dosages.get(0).name);
        // A delta of 0 demands the exact stored double.
        assertEquals(1000.0, dosages.get(0).dosage, 0);
        assertEquals("mg", dosages.get(0).unit);
        assertEquals("Ibuprofen", dosages.get(1).name);
        // In it-IT only Paracetamolo has a name, so the count drops to 1. A dosage whose
        // ingredient has no name in the language is left out.
        assertEquals(1, DataQueries.findDosagesForMedicine(medicine("IT3"), "it-IT").size());
    }

    @Test
    public void lookupNamesInALanguage() {
        Medicine m = medicine("IT1");
        assertEquals("Italia", LookupHelper.findCountry(LocalData.italy, "it-IT").getName());
        // Germany has no CountryName rows. A null country gives null rather than throwing.
        assertNull(LookupHelper.findCountry(LocalData.germany, "en-US"));
        assertNull(LookupHelper.findCountry(null, "en-US"));
        assertEquals("Painkiller", LookupHelper.findCategory(m.getCategory(), "en-US").getName());
        assertNull(LookupHelper.findCategory(null, "en-US"));
        assertEquals("Tablets", LookupHelper.findForm(m.getFormat(), "en-US").getName());
        // Form f1 has only an en-US name, Tablets.
        assertNull(LookupHelper.findForm(m.getFormat(), "it-IT"));
        // Both lookups are expected to give null for IT1 in en-US.
        assertNull(LookupHelper.findUsage(m.getUsage(), "en-US"));
        assertNull(LookupHelper.findPosology(m.getPosology(), "en-US"));
    }

    @Test
    public void icons() {
        // IT1's form f1 is named "Compresse", which maps to the pills icon; "Sciroppo" maps to
        // drops.
        assertEquals("drawable/pack_pills", LookupHelper.getPackIcon(medicine("IT1").getFormat().getName()));
        assertEquals("drawable/pack_drops", LookupHelper.getPackIcon("Sciroppo"));
        assertNull(LookupHelper.getPackIcon("Unknown"));
        // Contraindications are matched by their Italian words, and each gives a full
        // "drawable/..." resource name.
        assertEquals("drawable/contraindication_driving", LookupHelper.getContraindicationIcon("guida"));
        assertEquals("drawable/contraindication_pregnancy", LookupHelper.getContraindicationIcon("gravidanza"));
        assertNull(LookupHelper.getContraindicationIcon("none"));
    }
}
