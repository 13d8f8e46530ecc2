/*
 * A feedback message with a title, content and keyword. It gets a random id when built and can be
 * turned to JSON and back, so it can be kept as text and restored with the same id.
 */
package org.solveria.model.feedback;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback sent by SubmitController; queued as its JSON when sending fails.
 */
public class FeedbackMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String title;
	private final String content;
	private final String keyword;

	public FeedbackMessage(String title, String content, String keyword) {
		// A new random UUID per message, which the JSON constructor keeps unchanged when the
		// message is read back.
		this.id = UUID.randomUUID().toString();
		this.title = title;
		this.content = content;
		this.keyword = keyword;
	}

	public FeedbackMessage(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// The id is required, so getString throws JSONException when it is missing; the other
		// fields fall back to null.
		this.id = o.getString("id");
		this.title = o.optString("title", null);
		this.content = o.optString("content", null);
		this.keyword = o.optString("keyword", null);
	}

	public String getId() {
		return id;
	}

	public String toJson() {
		try {
			// put with a null value removes the key, so a null field is left out of the JSON and
			// comes back as null through optString.
			return new JSONObject()
					.put("id", id)
					.put("title", title)
					.put("content", content)
					.put("keyword", keyword)
					.toString();
		} catch (JSONException e) {
			// put throws only for a null key or a non-finite number, and neither can happen with
			// these string values.
			throw new IllegalStateException(e);
		}
	}
}
