/*
 * Forwards a click to the owning ProblemFragment's toggleDropdown, passing the clicked view.
 */
package org.solveria.view.fragment;

import android.view.View;

class FirstDropdownClickListener implements View.OnClickListener {
	final ProblemFragment owner;

	FirstDropdownClickListener(ProblemFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.toggleDropdown(v);
	}
}
