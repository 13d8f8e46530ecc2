/*
 * Builds a fixed set of test data by inserting rows through the DAOs of the session that
 * Solveria.init opens, so every test that calls fill first sees the same data. The medicine helper
 * inserts a medicine together with one dosage of a single ingredient. The static italy and germany
 * fields let tests pass those Country objects to controllers and lookups.
 */
package org.solveria.controller;

import java.util.Date;

import org.robolectric.RuntimeEnvironment;
import org.solveria.constants.Constants;
import org.solveria.model.data.local.*;

/**
 * Opens the app's database and fills it through the DAOs: Italy (the predefined country) and
 * Germany, three ingredients (one used in Germany only), two forms, one symptom, and medicines whose equivalents fall under
 * several ranks.
 */
public class LocalData {
    /**
     * Italy's id is the predefined country constant, so tests can also load it by
     * Constants.PREDEF_COUNTRY_ID. Germany's id is the plain string DE.
     */
    public static final String IT = Constants.PREDEF_COUNTRY_ID, DE = "de1";
    /**
     * Reassigned on every fill, so they point at the objects inserted by the latest call.
     */
    public static Country italy, germany;

    public static void fill() {
        // Must run first: every DAO used below comes from Solveria.daoSession, which init sets.
        Solveria.init(RuntimeEnvironment.getApplication());
        DaoSession s = Solveria.daoSession;
        // One fixed date serves as every row's created and updated time, so the data is the same
        // on each run.
        Date d = new Date(0);
        italy = new Country("it", IT, d, d);
        germany = new Country("de", DE, d, d);
        s.getCountryDao().insert(italy);
        s.getCountryDao().insert(germany);
        s.getCountryNameDao().insert(new CountryName("Italy", "en-US", IT, "cn1", d, d));
        s.getCountryNameDao().insert(new CountryName("Italia", "it-IT", IT, "cn2", d, d));
        s.getActiveIngredientDao().insert(new ActiveIngredientEntity("PAR", "ai1", d, d));
        s.getActiveIngredientDao().insert(new ActiveIngredientEntity("IBU", "ai2", d, d));
        s.getActiveIngredientNameDao().insert(new ActiveIngredientName("ain1", d, d, "Paracetamol", "en-US", "ai1"));
        s.getActiveIngredientNameDao().insert(new ActiveIngredientName("ain2", d, d, "Paracetamolo", "it-IT", "ai1"));
        s.getActiveIngredientNameDao().insert(new ActiveIngredientName("ain3", d, d, "Ibuprofen", "en-US", "ai2"));
        // Diclofenac has only an en-US name and is used only by the German DE4, so a search for
        // "Dic" from Italy finds nothing.
        s.getActiveIngredientDao().insert(new ActiveIngredientEntity("DIC", "ai3", d, d));
        s.getActiveIngredientNameDao().insert(new ActiveIngredientName("ain4", d, d, "Diclofenac", "en-US", "ai3"));
        s.getFormDao().insert(new Form("Compresse", "f1", d, d));
        s.getFormDao().insert(new Form("Sciroppo", "f2", d, d));
        s.getFormNameDao().insert(new FormName("Tablets", "en-US", "f1", "fn1", d, d));
        s.getCategoryDao().insert(new Category("c1", d, d, "ANALG"));
        s.getCategoryNameDao().insert(new CategoryName("Painkiller", "en-US", "c1", "cn1", d, d));
        s.getSymptomDao().insert(new SymptomEntity("fever", "s1", d, d));
        // The symptom name rows are of type Brand. Fever and Febbre name the same symptom, s1, in
        // two languages.
        s.getSymptomNameDao().insert(new Brand("Fever", "en-US", "s1", "sn1", d, d));
        s.getSymptomNameDao().insert(new Brand("Febbre", "it-IT", "s1", "sn2", d, d));
        // Italian medicines: two use Paracetamol, at 500 and 1000 mg, and one uses Ibuprofen. All
        // three are tablets of form f1.
        medicine("IT1", "m1", "Tachipirina", IT, "f1", "ai1", 500.0);
        medicine("IT2", "m2", "Brufen", IT, "f1", "ai2", 200.0);
        medicine("IT3", "m3", "Paracetamolo Sandoz", IT, "f1", "ai1", 1000.0);
        // Against IT1 (Paracetamol 500 mg, form f1) the German medicines differ step by step: DE1
        // matches in everything, DE3 in all but the dose, DE2 in all but the form, and DE4 uses
        // another ingredient. The match tests expect each of these at a different rank, or at
        // none.
        medicine("DE1", "m4", "Benuron", DE, "f1", "ai1", 500.0);
        medicine("DE2", "m5", "Paracetamol Saft", DE, "f2", "ai1", 500.0);
        medicine("DE3", "m6", "Paracetamol 1000", DE, "f1", "ai1", 1000.0);
        medicine("DE4", "m7", "Fevergo", DE, "f1", "ai3", 400.0);
        // Gives IT3 a second ingredient, so IT3 is the only medicine with two dosages.
        s.getDosageDao().insert(new Dosage(50.0, "mg", "m3", "ai2", "dm3b", d, d));
        // Only Brufen and Fevergo are linked to a symptom, both to s1.
        s.getMedicineSymptomDao().insert(new MedicineSymptom(null, "m2", "s1"));
        s.getMedicineSymptomDao().insert(new MedicineSymptom(null, "m7", "s1"));
    }

    static void medicine(String code, String id, String name, String country, String form, String ingredient,
            double dosage) {
        Date d = new Date(0);
        // Every medicine gets category c1 and the description "About " followed by its name. The
        // country is set afterwards through setCountryId.
        Medicine m = new Medicine("c1", name, "About " + name, form, null, code, true, ingredient, null, id, d, d);
        m.setCountryId(country);
        Solveria.daoSession.getMedicineDao().insert(m);
        // The dosage key is "d" followed by the medicine id, so m1 gets "dm1". This keeps the keys
        // apart from the extra "dm3b" row.
        Solveria.daoSession.getDosageDao().insert(new Dosage(dosage, "mg", id, ingredient, "d" + id, d, d));
    }
}
