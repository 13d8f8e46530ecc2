package org.solveria.model.data.local;

import java.util.Date;

public class Form extends CodeEntity {

    public Form() {
    }

    public Form(String code, String objectId, Date createdAt, Date updatedAt) {
        super(code, objectId, createdAt, updatedAt);
    }

    /**
     * A form is synced with one string, its code, which is also its name.
     */
    public String getName() {
        return code;
    }
}
