package org.solveria.view.utils;

import android.view.View;

/**
 * Receives the clicks of a group of views, such as the buttons of the main menu.
 */
public interface GroupEventListener {
	void onEvent(View view);
}
