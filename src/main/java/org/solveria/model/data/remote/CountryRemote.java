package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A country, known by its code.
 */
@ParseClassName("Country")
public class CountryRemote extends ParseObject {
    public String getCode() {
        return getString("code");
    }
}
