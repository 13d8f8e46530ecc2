package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A usage's name in one language.
 */
@ParseClassName("UsageName")
public class UsageNameRemote extends ParseObject {
    public String getName() {
        return getString("name");
    }

    /**
     * A language code such as "en-US".
     */
    public String getLanguage() {
        return getString("language");
    }

    public UsageRemote getUsage() {
        return (UsageRemote) getParseObject("usage");
    }
}
