/*
 * A usage row known by its code, with its object id and timestamps passed up to CodeEntity.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class Usage extends CodeEntity {

    public Usage() {
    }

    public Usage(String code, String objectId, Date createdAt, Date updatedAt) {
        super(code, objectId, createdAt, updatedAt);
    }
}
