/*
 * Inflates the menu layout, registers this view as click listener on every id in BUTTONS, and
 * passes each clicked button view on to one GroupEventListener, so the receiver tells buttons
 * apart by the view's id. toggle flips the menu's visibility and moves the registered destination
 * layout right by the menu width while the menu is open, back to zero when it closes. After
 * setToggleable(false), toggle leaves both the menu and the destination as they are.
 */
package org.solveria.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.solveria.solveria.R;
import org.solveria.view.utils.GroupEventListener;

/**
 * The side menu: search, recommend, notes, map and settings buttons, each click passed to the
 * listener. A toggleable menu opens beside its destination layout, which moves aside.
 */
public class MainMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * Each id must exist in main_menu, because the constructor calls setOnClickListener on
	 * findViewById's result for every one of them.
	 */
	private static final int[] BUTTONS = { R.id.menu_search_button, R.id.menu_recommend_button,
			R.id.menu_mymedygo_button, R.id.menu_geo_button, R.id.menu_settings_button };

	private GroupEventListener listener;
	private View destinationLayout;
	private boolean toggleable = true;

	public MainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.main_menu, this);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setOnButtonClickedListener(GroupEventListener listener) {
		this.listener = listener;
	}

	public void setButtonSelected(int id, boolean selected) {
		findViewById(id).setSelected(selected);
	}

	public void setDestinationLayout(View destinationLayout) {
		this.destinationLayout = destinationLayout;
	}

	public void setToggleable(boolean toggleable) {
		this.toggleable = toggleable;
	}

	public void toggle() {
		if (!toggleable) {
			return;
		}
		// Any state other than VISIBLE, including INVISIBLE, counts as closed, so toggling from
		// INVISIBLE opens the menu.
		boolean open = getVisibility() != VISIBLE;
		setVisibility(open ? VISIBLE : GONE);
		if (destinationLayout != null) {
			// Without a destination layout only the menu's own visibility changes.
			destinationLayout.setTranslationX(open ? getResources().getDimension(R.dimen.main_menu_width) : 0);
		}
	}

	@Override
	public void onClick(View button) {
		// Clicks that come before a listener is set are dropped.
		if (listener != null) {
			listener.onEvent(button);
		}
	}
}
