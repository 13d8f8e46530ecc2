/*
 * Maps MedicineSymptom to MEDICINE_SYMPTOM, the only table shown with a Long key.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MedicineSymptomDao extends LocalDao<MedicineSymptom, Long> {

    public static final String TABLENAME = "MEDICINE_SYMPTOM";

    public static class Properties {
        /**
         * The key becomes "_id" INTEGER PRIMARY KEY, an alias of SQLite's row id, so inserting
         * with a null id numbers the row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicineId = new Property(1, String.class, "medicineId", false, "MEDICINE_ID");
        public final static Property SymptomId = new Property(2, String.class, "symptomId", false, "SYMPTOM_ID");
    }

    public MedicineSymptomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MedicineSymptom.class);
    }
}
