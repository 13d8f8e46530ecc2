package org.solveria.model.data.local;

import java.util.Date;

/**
 * A synced row whose only own value is its code.
 */
public abstract class CodeEntity extends SyncedEntity {
    protected String code;

    CodeEntity() {
    }

    CodeEntity(String code, String objectId, Date createdAt, Date updatedAt) {
        super(objectId, createdAt, updatedAt);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
