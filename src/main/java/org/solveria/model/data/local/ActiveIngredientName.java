/*
 * A name row. The constructor takes objectId and the dates first, then reorders them after name,
 * langCode and ownerId for NameEntity.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class ActiveIngredientName extends NameEntity {

    public ActiveIngredientName() {
    }

    public ActiveIngredientName(String objectId, Date createdAt, Date updatedAt, String name, String langCode, String ownerId) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
