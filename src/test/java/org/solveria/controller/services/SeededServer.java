/*
 * Test helper that talks to a local Parse Server through its REST API using the master key. Tests
 * use it to read record ids and to open or close the class-level permissions that the app's own
 * queries are subject to. call sends one request and parses the JSON reply, and objectIds and
 * setFindOpen are both built on it.
 */
package org.solveria.controller.services;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Parse Server that server/start.sh starts and seeds, reached through its REST API with the
 * master key.
 */
public class SeededServer {
    static final String URL = "http://localhost:1337/parse";
    static final String APP_ID = "medsyncApp";
    static final String MASTER_KEY = "medsyncMasterKey";

    /**
     * Sends one request with the app id, master key and JSON content-type headers and returns the
     * reply parsed as one JSON object. A null body sends nothing, which is what GET needs.
     */
    public static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", APP_ID);
        c.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies with status 400 and above are read from the error stream, so Parse's error JSON
        // comes back as the result and no IOException is raised. Callers must inspect the object
        // to spot a failure.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The object ids of every record of a class, or of those matching a where clause. */
    public static Set<String> objectIds(String className, String where) throws Exception {
        // keys=objectId trims each result to its id. With limit=1000, Parse returns at most 1000
        // records, so larger classes give a partial set. The where clause is URL-encoded JSON.
        String query = "?limit=1000&keys=objectId"
                + (where == null ? "" : "&where=" + java.net.URLEncoder.encode(where, "UTF-8"));
        JSONArray results = call("GET", "/classes/" + className + query, null).getJSONArray("results");
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < results.length(); i++) {
            ids.add(results.getJSONObject(i).getString("objectId"));
        }
        return ids;
    }

    /** Lets only signed-in users (none here) or everyone find records of a class. */
    public static void setFindOpen(String className, boolean open) throws Exception {
        // Closed means find requires authentication. No user is signed in here, so queries on the
        // class then fail.
        String find = open ? "{\"*\":true}" : "{\"requiresAuthentication\":true}";
        // Every other operation is set open to everyone in the same request, so the two states
        // differ only in find.
        call("PUT", "/schemas/" + className, "{\"classLevelPermissions\":{\"find\":" + find
                + ",\"count\":{\"*\":true},\"get\":{\"*\":true},\"create\":{\"*\":true},\"update\":{\"*\":true},"
                + "\"delete\":{\"*\":true},\"addField\":{\"*\":true},\"protectedFields\":{\"*\":[]}}}");
    }
}
