package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A symptom's name in one language.
 */
@ParseClassName("SymptomName")
public class SymptomNameRemote extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public Symptom getSymptom() {
        return (Symptom) getParseObject("symptom");
    }
}
