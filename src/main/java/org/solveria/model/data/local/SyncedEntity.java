package org.solveria.model.data.local;

import java.util.Date;

/**
 * A row synced from the backend, keyed by the remote object id.
 */
public abstract class SyncedEntity {
    protected String objectId;
    protected Date createdAt;
    protected Date updatedAt;

    SyncedEntity() {
    }

    SyncedEntity(String objectId, Date createdAt, Date updatedAt) {
        this.objectId = objectId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
