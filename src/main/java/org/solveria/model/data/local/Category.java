/*
 * A code row. The constructor takes objectId and the dates first, then passes code first to
 * CodeEntity.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class Category extends CodeEntity {

    public Category() {
    }

    public Category(String objectId, Date createdAt, Date updatedAt, String code) {
        super(code, objectId, createdAt, updatedAt);
    }
}
