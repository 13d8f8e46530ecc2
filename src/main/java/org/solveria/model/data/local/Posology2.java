package org.solveria.model.data.local;

import java.util.Date;

public class Posology2 extends NameEntity {

    public Posology2() {
    }

    public Posology2(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
