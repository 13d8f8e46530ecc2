package org.solveria.model.data.remote;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A usage, known by its code.
 */
@ParseClassName("Usage")
public class UsageRemote extends ParseObject {
    public String getCode() {
        return getString("code");
    }
}
