/*
 * Maps ReceiptRequiredEntity to RECEIPT_REQUIRED. Each row pairs an active ingredient id with a
 * country id.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ReceiptRequiredDao extends LocalDao<ReceiptRequiredEntity, String> {

    public static final String TABLENAME = "RECEIPT_REQUIRED";

    public static class Properties {
        public final static Property ActiveIngredientId = new Property(0, String.class, "activeIngredientId", false, "ACTIVE_INGREDIENT_ID");
        public final static Property CountryId = new Property(1, String.class, "countryId", false, "COUNTRY_ID");
        /**
         * The pair is not part of the key, so finding a row by ingredient and country needs a
         * query on the two id columns.
         */
        public final static Property ObjectId = new Property(2, String.class, "objectId", true, "OBJECT_ID");
        public final static Property CreatedAt = new Property(3, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(4, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public ReceiptRequiredDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ReceiptRequiredEntity.class);
    }
}
