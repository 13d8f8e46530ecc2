/*
 * A posology holds only CodeEntity's code and sync fields, which PosologyDao stores.
 */
package org.solveria.model.data.local;

import java.util.Date;

public class Posology extends CodeEntity {

    public Posology() {
    }

    public Posology(String code, String objectId, Date createdAt, Date updatedAt) {
        super(code, objectId, createdAt, updatedAt);
    }
}
