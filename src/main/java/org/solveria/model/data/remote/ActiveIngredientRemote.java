package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * An active ingredient, known by its code.
 */
@ParseClassName("ActiveIngredient")
public class ActiveIngredientRemote extends ParseObject {
    public String getCode() {
        return getString("code");
    }
}
