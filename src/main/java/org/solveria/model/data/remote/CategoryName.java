package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A category's name in one language.
 */
@ParseClassName("CategoryName")
public class CategoryName extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public Category getCategory() {
        return (Category) getParseObject("category");
    }
}
