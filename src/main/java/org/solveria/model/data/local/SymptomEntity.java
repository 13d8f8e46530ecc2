/*
 * A synced symptom row that holds a name, along with the object id and timestamps that
 * SyncedEntity keeps.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class SymptomEntity extends SyncedEntity {
    private String name;

    public SymptomEntity() {
    }

    public SymptomEntity(String name, String objectId, Date createdAt, Date updatedAt) {
        super(objectId, createdAt, updatedAt);
        this.name = name;
    }
}
