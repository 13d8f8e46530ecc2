package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A medicine category, known by its code.
 */
@ParseClassName("Category")
public class Category extends ParseObject {
    public String getCode() {
        return getString("code");
    }
}
