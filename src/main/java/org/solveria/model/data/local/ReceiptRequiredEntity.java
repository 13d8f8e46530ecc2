package org.solveria.model.data.local;

import java.util.Date;

/**
 * Ties an active ingredient to a country where it needs a prescription.
 */
public class ReceiptRequiredEntity extends SyncedEntity {
    private String activeIngredientId;
    private String countryId;

    public ReceiptRequiredEntity() {
    }

    public ReceiptRequiredEntity(String activeIngredientId, String countryId, String objectId, Date createdAt,
            Date updatedAt) {
        super(objectId, createdAt, updatedAt);
        this.activeIngredientId = activeIngredientId;
        this.countryId = countryId;
    }
}
