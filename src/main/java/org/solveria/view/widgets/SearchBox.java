package org.solveria.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import org.solveria.solveria.R;

/**
 * The query input with its suggestions and a search button, which calls the hosting activity's
 * onSearchIconClick(View).
 */
public class SearchBox extends LinearLayout {

	private final AutoCompleteTextView input;

	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.search_box, this);
		input = (AutoCompleteTextView) findViewById(R.id.search_bar_input);
	}

	public AutoCompleteTextView getTextView() {
		return input;
	}

	public String getInputText() {
		return input.getText().toString();
	}

	public void setHintText(String hint) {
		input.setHint(hint);
	}
}
