package org.solveria.model.data.local;

import java.util.Date;

public class Category2 extends NameEntity {

    public Category2() {
    }

    public Category2(String name, String langCode, String ownerId, String objectId, Date createdAt, Date updatedAt) {
        super(name, langCode, ownerId, objectId, createdAt, updatedAt);
    }
}
