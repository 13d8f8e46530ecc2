package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A form's name in one language.
 */
@ParseClassName("FormName")
public class FormName extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public Form getForm() {
        return (Form) getParseObject("form");
    }
}
