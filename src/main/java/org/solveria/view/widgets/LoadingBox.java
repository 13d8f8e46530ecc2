/*
 * Inflates the spinner layout with one text view whose colour callers can set, and shows or hides
 * the whole box. Because hide uses GONE rather than INVISIBLE, the hidden box also gives up its
 * space in the layout.
 */
package org.solveria.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.solveria.solveria.R;

/**
 * A spinner with a "Loading…" text.
 */
public class LoadingBox extends LinearLayout {

	private final TextView text;

	public LoadingBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.loading_box, this);
		text = (TextView) findViewById(R.id.loading_box_text);
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
