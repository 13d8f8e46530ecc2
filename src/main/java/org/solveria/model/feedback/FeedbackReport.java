/*
 * A problem report with a keyword, content and the from and to values. It gets a random id when
 * built, and a JSON round trip keeps that id so a stored report can be restored as the same one.
 */
package org.solveria.model.feedback;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Problem report sent by FeedbackSubmitTask; queued as its JSON when sending fails.
 */
public class FeedbackReport implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String keyword;
	private final String content;
	private final String from;
	private final String to;

	public FeedbackReport(String keyword, String content, String from, String to) {
		// The random UUID is set only here; the JSON constructor reads the id back rather than
		// making a new one.
		this.id = UUID.randomUUID().toString();
		this.keyword = keyword;
		this.content = content;
		this.from = from;
		this.to = to;
	}

	public FeedbackReport(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// getString throws JSONException when the id is absent, while the keyword, content, from
		// and to default to null.
		this.id = o.getString("id");
		this.keyword = o.optString("keyword", null);
		this.content = o.optString("content", null);
		this.from = o.optString("from", null);
		this.to = o.optString("to", null);
	}

	public String getId() {
		return id;
	}

	public String toJson() {
		try {
			// A null field is removed by put rather than stored, so from and to left null vanish
			// from the JSON and read back as null.
			return new JSONObject()
					.put("id", id)
					.put("keyword", keyword)
					.put("content", content)
					.put("from", from)
					.put("to", to)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
