/*
 * Maps Dosage to the DOSAGE table. LocalDao binds and reads each property through the Dosage field
 * of the same name, at the column position given by the property's ordinal.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DosageDao extends LocalDao<Dosage, String> {

    public static final String TABLENAME = "DOSAGE";

    public static class Properties {
        /**
         * A Double becomes a REAL column in createTable, and a null amount reads back as null.
         */
        public final static Property Dosage = new Property(0, Double.class, "dosage", false, "DOSAGE");
        public final static Property Unit = new Property(1, String.class, "unit", false, "UNIT");
        public final static Property MedicineId = new Property(2, String.class, "medicineId", false, "MEDICINE_ID");
        public final static Property ActiveIngredientId = new Property(3, String.class, "activeIngredientId", false, "ACTIVE_INGEDIENT_ID");
        /**
         * objectId is the key, so load and delete take the object id string. LocalDao does not
         * overwrite it with SQLite's row id after insert.
         */
        public final static Property ObjectId = new Property(4, String.class, "objectId", true, "OBJECT_ID");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public DosageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Dosage.class);
    }
}
