package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A country's name in one language.
 */
@ParseClassName("CountryName")
public class CountryNameRemote extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public CountryRemote getCountry() {
        return (CountryRemote) getParseObject("country");
    }
}
