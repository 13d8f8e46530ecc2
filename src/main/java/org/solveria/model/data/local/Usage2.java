package org.solveria.model.data.local;

import java.util.Date;

public class Usage2 extends NameEntity {

    public Usage2() {
    }

    public Usage2(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
