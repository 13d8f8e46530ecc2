/*
 * Maps the VERSION table for greenDAO, where each row records the date and version name saved for
 * one table name.
 */
package org.solveria.model.data.local;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VersionDao extends LocalDao<VersionEntity, String> {

    public static final String TABLENAME = "VERSION";

    public static class Properties {
        /**
         * The table name is the primary key, so each table name has at most one version row.
         */
        public final static Property TableName = new Property(0, String.class, "tableName", true, "TABLE_NAME");
        public final static Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public final static Property VersionName = new Property(2, String.class, "versionName", false, "VERSION_NAME");
    }

    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VersionEntity.class);
    }
}
