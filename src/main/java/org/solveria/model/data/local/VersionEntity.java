package org.solveria.model.data.local;

import java.util.Date;

/**
 * The version saved for one table (or "APP"), keyed by its name.
 */
public class VersionEntity {
    private String tableName;
    private Date date;
    private String versionName;

    public VersionEntity() {
    }

    public VersionEntity(String tableName, Date date, String versionName) {
        this.tableName = tableName;
        this.date = date;
        this.versionName = versionName;
    }

    public Date getDate() {
        return date;
    }
}
