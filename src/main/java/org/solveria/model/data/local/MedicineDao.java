/*
 * Maps Medicine to the MEDICINE table with sixteen columns, keyed by code, where the other DAOs
 * shown use an object id or a row id. It also hooks entity attachment, so a medicine loaded or
 * inserted through it carries the session its relation getters need.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MedicineDao extends LocalDao<Medicine, String> {

    public static final String TABLENAME = "MEDICINE";

    public static class Properties {
        /**
         * The code is TEXT PRIMARY KEY, so a plain insert of a second medicine with the same code
         * fails, while insertOrReplace overwrites the existing row.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property CategoryId = new Property(4, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property FormId = new Property(5, String.class, "formId", false, "FORM_ID");
        public final static Property PosologyId = new Property(6, String.class, "posologyId", false, "POSOLOGY_ID");
        /**
         * Stored as INTEGER 1 or 0; any nonzero value reads back as true.
         */
        public final static Property Active = new Property(7, Boolean.class, "active", false, "ACTIVE");
        public final static Property ActiveIngredientId = new Property(8, String.class, "activeIngredientId", false, "ACTIVE_INGREDIENT_ID");
        public final static Property DosageId = new Property(9, String.class, "dosageId", false, "DOSAGE_ID");
        /**
         * Country and usage ids have setters only and are not filled by Medicine's constructor.
         */
        public final static Property CountryId = new Property(10, String.class, "countryId", false, "COUNTRY_ID");
        public final static Property UsageId = new Property(11, String.class, "usageId", false, "USAGE_ID");
        public final static Property Company = new Property(12, String.class, "company", false, "COMPANY");
        public final static Property Contraindication = new Property(13, String.class, "contraindication", false, "CONTRAINDICATION");
        public final static Property CreatedAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public MedicineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Medicine.class);
    }
    @Override
    protected void attachEntity(Medicine entity) {
        // greenDAO calls this after a row is read into an entity or an entity is inserted. The
        // base call runs first, then the session is set.
        super.attachEntity(entity);
        entity.__setDaoSession((DaoSession) getSession());
    }
}
