/*
 * A synced row with a code. The constructor passes code, objectId and both dates to CodeEntity in
 * the same order.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class ActiveIngredientEntity extends CodeEntity {

    public ActiveIngredientEntity() {
    }

    public ActiveIngredientEntity(String code, String objectId, Date createdAt, Date updatedAt) {
        super(code, objectId, createdAt, updatedAt);
    }
}
