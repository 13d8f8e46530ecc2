package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * An active ingredient's name in one language.
 */
@ParseClassName("ActiveIngredientName")
public class ActiveIngredientName extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public ActiveIngredientRemote getActiveIngredient() {
        return (ActiveIngredientRemote) getParseObject("activeIngredient");
    }
}
