package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A pharmaceutical form; its code is what LookupHelper.getPackIcon matches.
 */
@ParseClassName("Form")
public class Form extends ParseObject {
    public String getCode() {
        return getString("code");
    }
}
