/*
 * Toggles the handler's main menu open or closed on each click of the button that
 * MainMenuEventHandler.setupSwipeButton wires it to.
 */
package org.solveria.view;

import android.view.View;

class MainMenuSwipeClickListener implements View.OnClickListener {

	final MainMenuEventHandler menuHandler;
	
	MainMenuSwipeClickListener(MainMenuEventHandler eventHandler) {
		this.menuHandler = eventHandler;
	}

	@Override
	public void onClick(View v) {
		menuHandler.mainMenu.toggle();
	}
}
