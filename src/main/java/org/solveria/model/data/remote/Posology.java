package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A posology, known by its code.
 */
@ParseClassName("Posology")
public class Posology extends ParseObject {
    public String getCode() {
        return getString("code");
    }
}
