/*
 * A name row with a language code and an owner id. The constructor passes all six values to
 * NameEntity in the same order.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class Brand extends NameEntity {

    public Brand() {
    }

    public Brand(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
