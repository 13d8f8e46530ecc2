/*
 * Join row linking one medicine id to one symptom id. A null id lets SQLite assign the row id on
 * insert, and LocalDao writes it back.
 */
package org.solveria.model.data.local;

public class MedicineSymptom {
    private Long id;
    private String medicineId;
    private String symptomId;

    public MedicineSymptom() {
    }

    public MedicineSymptom(Long id, String medicineId, String symptomId) {
        this.id = id;
        this.medicineId = medicineId;
        this.symptomId = symptomId;
    }
}
