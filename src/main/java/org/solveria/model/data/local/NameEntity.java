package org.solveria.model.data.local;

import java.util.Date;

/**
 * A synced name in one language for the row whose object id is ownerId.
 */
public abstract class NameEntity extends SyncedEntity {
    protected String name;
    protected String langCode;
    protected String ownerId;

    NameEntity() {
    }

    NameEntity(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(objectId, createdAt, updatedAt);
        this.name = name;
        this.langCode = langCode;
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public String getLangCode() {
        return langCode;
    }
}
