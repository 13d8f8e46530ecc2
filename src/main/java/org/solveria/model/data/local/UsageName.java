/*
 * A usage's name in one language; the name, language code and owning usage id go to NameEntity.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class UsageName extends NameEntity {

    public UsageName() {
    }

    public UsageName(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
