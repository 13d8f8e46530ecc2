/*
 * Dosage row that pairs a nullable Double amount and a unit with the string ids of one medicine
 * and one active ingredient. LocalDao fills it by reflection through the no-arg constructor,
 * matching the DosageDao property names to these field names.
 */
package org.solveria.model.data.local;

import java.util.Date;

/**
 * How much of one active ingredient a medicine holds.
 */
public class Dosage extends SyncedEntity {
    private Double dosage;
    private String unit;
    private String medicineId;
    private String activeIngredientId;

    public Dosage() {
    }

    public Dosage(Double dosage, String unit, String medicineId, String activeIngredientId, String objectId,
            Date createdAt, Date updatedAt) {
        super(objectId, createdAt, updatedAt);
        this.dosage = dosage;
        this.unit = unit;
        this.medicineId = medicineId;
        this.activeIngredientId = activeIngredientId;
    }
}
