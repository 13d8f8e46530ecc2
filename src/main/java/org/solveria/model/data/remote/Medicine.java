/*
 * A typed view over a Parse Medicine record. Text fields come through getString, the active flag
 * through getBoolean, and each linked record through getParseObject cast to its remote class. The
 * symptoms are a ParseRelation rather than a list.
 */
package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseRelation;

/**
 * A medicine sold in one country, with pointers to its category, form, posology, usage, main
 * active ingredient and main dosage, and a relation to the symptoms it treats.
 */
@ParseClassName("Medicine")
public class Medicine extends ParseObject {
    public String getCode() {
        return getString("code");
    }

    public String getName() {
        return getString("name");
    }

    public String getDescription() {
        return getString("description");
    }

    public boolean isActive() {
        // Parse's getBoolean gives false when the key is absent, so a medicine without the flag
        // counts as inactive.
        return getBoolean("active");
    }

    public String getCompany() {
        return getString("company");
    }

    public String getContraindication() {
        return getString("contraindication");
    }

    public CountryRemote getCountry() {
        // A pointer holds only its object id until the query includes it or it is fetched, so
        // reading its code before that is not possible.
        return (CountryRemote) getParseObject("country");
    }

    public Category getCategory() {
        return (Category) getParseObject("category");
    }

    public Form getForm() {
        return (Form) getParseObject("form");
    }

    public Posology getPosology() {
        return (Posology) getParseObject("posology");
    }

    public UsageRemote getUsage() {
        return (UsageRemote) getParseObject("usage");
    }

    public ActiveIngredientRemote getActiveIngredient() {
        return (ActiveIngredientRemote) getParseObject("activeIngredient");
    }

    public Dosage getDosage() {
        return (Dosage) getParseObject("dosage");
    }

    public ParseRelation<Symptom> getSymptoms() {
        // No symptoms are loaded here; the caller must run the relation's query to get them.
        return getRelation("symptoms");
    }
}
