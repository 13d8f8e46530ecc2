package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Ties an active ingredient to a country where medicines holding it need a prescription.
 */
@ParseClassName("ReceiptRequired")
public class DosageRecordRemote extends ParseObject {
    public ActiveIngredientRemote getActiveIngredient() {
        return (ActiveIngredientRemote) getParseObject("activeIngredient");
    }

    public CountryRemote getCountry() {
        return (CountryRemote) getParseObject("country");
    }
}
