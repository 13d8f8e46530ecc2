/*
 * Maps PosologyName to POSOLOGY_NAME, one row per posology and language, keyed by object id.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PosologyNameDao extends LocalDao<PosologyName, String> {

    public static final String TABLENAME = "POSOLOGY_NAME";

    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property LangCode = new Property(1, String.class, "langCode", false, "LANG_CODE");
        /**
         * ownerId is the field name LocalDao reflects on, while POSOLOGY_ID is the column. A
         * posology's names are the rows whose POSOLOGY_ID equals its object id.
         */
        public final static Property PosologyId = new Property(2, String.class, "ownerId", false, "POSOLOGY_ID");
        public final static Property ObjectId = new Property(3, String.class, "objectId", true, "OBJECT_ID");
        public final static Property CreatedAt = new Property(4, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public PosologyNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PosologyName.class);
    }
}
