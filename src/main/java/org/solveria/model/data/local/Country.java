package org.solveria.model.data.local;

import java.util.Date;

public class Country extends CodeEntity {

    public Country() {
    }

    public Country(String code, String objectId, Date createdAt, Date updatedAt) {
        super(code, objectId, createdAt, updatedAt);
    }

    /**
     * A country is synced with one string, its code, which is also its name.
     */
    public String getName() {
        return code;
    }

    /**
     * The code, which the problem report and the stored country choice use.
     */
    @Override
    public String toString() {
        return code;
    }
}
