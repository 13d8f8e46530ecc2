/*
 * A name in one language with the owning row's id. All six values go to NameEntity in the same
 * order.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class CategoryName extends NameEntity {

    public CategoryName() {
    }

    public CategoryName(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
