package org.solveria.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.solveria.solveria.R;

/**
 * A box showing one country of the from/to pair; the highlighted box is the side being shown.
 */
public class CountryBox extends LinearLayout {

	private final TextView text;

	public CountryBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.country_box, this);
		setBackgroundResource(R.drawable.countrybox_background);
		text = (TextView) findViewById(R.id.country_box_text);
	}

	public void setCountryText(String country) {
		text.setText(country);
	}

	public void setHighlight(boolean highlight) {
		setSelected(highlight);
	}
}
