package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A posology's name in one language.
 */
@ParseClassName("PosologyName")
public class PosologyName extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public Posology getPosology() {
        return (Posology) getParseObject("posology");
    }
}
