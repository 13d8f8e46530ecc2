/*
 * greenDAO DAO for the ACTIVE_INGREDIENT table of ActiveIngredientEntity rows, keyed by a String.
 * Properties give the column ordinals and names. Only objectId is flagged as the primary key,
 * while code and the two dates are plain columns. The class adds nothing beyond its constructor.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ActiveIngredientDao extends LocalDao<ActiveIngredientEntity, String> {

    public static final String TABLENAME = "ACTIVE_INGREDIENT";

    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property ObjectId = new Property(1, String.class, "objectId", true, "OBJECT_ID");
        public final static Property CreatedAt = new Property(2, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(3, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public ActiveIngredientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ActiveIngredientEntity.class);
    }
}
