/*
 * Reads one Dosage record from Parse: an amount and unit, plus pointers to the medicine and the
 * active ingredient.
 */
package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The quantity and unit of one active ingredient in one medicine.
 */
@ParseClassName("Dosage")
public class Dosage extends ParseObject {
    public double getQuantity() {
        // Parse's getDouble gives 0 when the key is absent or not a number, so a zero quantity can
        // also mean that none was set.
        return getDouble("quantity");
    }

    public String getUnit() {
        return getString("unit");
    }

    public Medicine getMedicine() {
        return (Medicine) getParseObject("medicine");
    }

    public ActiveIngredientRemote getActiveIngredient() {
        return (ActiveIngredientRemote) getParseObject("activeIngredient");
    }
}
