package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A symptom, known by its name; its names per language are SymptomNameRemote records.
 */
@ParseClassName("Symptom")
public class Symptom extends ParseObject {
    public String getName() {
        return getString("name");
    }
}
