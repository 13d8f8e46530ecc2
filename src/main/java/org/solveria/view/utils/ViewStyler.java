package org.solveria.view.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives text views the app's typeface, one view or a whole view tree at a time.
 */
public class ViewStyler {

	public static final Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
	public static final Typeface DEFAULT_STYLE = font;

	public static void applyStyle(View view, Typeface style) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(style);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyStyle(group.getChildAt(i), style);
			}
		}
	}
}
